/*
 * Pairs two flags for one notification event: whether to show an alert and whether to play a
 * sound. The constructor is private and there are no setters, so the four shared constants are the
 * only instances, and valueOf hands one of them back.
 */
package gui.preference.notify;

public class Notification
{
  private static final Notification ALERT_ON_SOUND_ON = new Notification(true, true);
  private static final Notification ALERT_ON_SOUND_OFF = new Notification(true, false);
  private static final Notification ALERT_OFF_SOUND_ON = new Notification(false, true);
  private static final Notification ALERT_OFF_SOUND_OFF = new Notification(false, false);

  private boolean sound;
  private boolean alert;

  /**
   * Arguments run alert first, then sound, the same order as the constructor.
   */
  public static final Notification valueOf(boolean alert, boolean sound)
  {
    if (alert)
    {
      return sound ? ALERT_ON_SOUND_ON : ALERT_ON_SOUND_OFF;
    }
    return sound ? ALERT_OFF_SOUND_ON : ALERT_OFF_SOUND_OFF;
  }

  private Notification(boolean alert, boolean sound)
  {
    this.alert = alert;
    this.sound = sound;
  }
  public final boolean getAlert()
  {
    return alert;
  }
  public final boolean getSound()
  {
    return sound;
  }

}
