/*
 * Binds the shared alert/sound table to the sound side of each AlertSound row. Every is...On hook
 * reads, and every set...On hook writes, the sound flag for the matching member state (online,
 * silent, offline or active). The parent class drives the table, and this class only chooses which
 * flag it touches.
 */
package gui.preference.notify;

import gui.LanguageConstants;

import org.eclipse.swt.widgets.Composite;

public class SoundTableFieldEditor
  extends AbstractAlertSoundTableFieldEditor
{

  public SoundTableFieldEditor(Composite parent)
  {
    super(LanguageConstants.SETTING.ALERT_SOUND.SOUND, parent);
  }

  protected boolean isOnlineOn(AlertSound alertSound)
  {
    return alertSound.getSoundOnline();
  }

  @Override
  protected boolean isSilentOn(AlertSound alertSound)
  {
    return alertSound.getSoundSilent();
  }

  @Override
  protected boolean isOfflineOn(AlertSound alertSound)
  {
    return alertSound.getSoundOffline();
  }

  protected void setOnlineOn(AlertSound alertSound, boolean on)
  {
    alertSound.setSoundOnline(on);
  }

  @Override
  protected void setSilentOn(AlertSound alertSound, boolean on)
  {
    alertSound.setSoundSilent(on);
  }

  @Override
  protected void setOfflineOn(AlertSound alertSound, boolean on)
  {
    alertSound.setSoundOffline(on);
  }

  /**
   * Reports the file row as editable to the parent table logic.
   */
  @Override
  protected boolean isFileEditable()
  {
    return true;
  }

  @Override
  protected boolean isActiveOn(AlertSound alertSound)
  {
    return alertSound.getSoundActive();
  }

  @Override
  protected void setActiveOn(AlertSound alertSound, boolean on)
  {
    alertSound.setSoundActive(on);
  }
}
