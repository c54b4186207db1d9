/*
 * Builds the notification node of the preference tree: it hands the shared NotifyConfig to its
 * alert/sound and blink child pages, and its own page is non-editable, showing only a title and
 * message.
 */
package gui.preference.notify;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

public class NotifyNodePage extends DefaultNodePage
{

  public NotifyNodePage(NotifyConfig notifyConfig)
  {
    super("notification", notifyConfig);
    add(new AlertSoundNodePage(notifyConfig));
    add(new BlinkNodePage(notifyConfig));
  }

  protected String getTitle()
  {
    return LanguageConstants.SETTING.NOTIFY.NOTIFY;
  }
  
  protected String getMessage()
  {
    return LanguageConstants.SETTING.NOTIFY.MESSAGE;
  }
  protected DefaultPage createPageInstance()
  {
    return new DefaultNodePage.UnEditablePage();
  }

}
