/*
 * Root "window" preference node. Its children are the main-window, chat-window and message-map
 * pages, and each is given its own part of one WindowConfig.
 */
package gui.preference.window;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;
import gui.preference.window.chat.MessageMapNodePage;
import gui.preference.window.chat.WindowChatNodePage;

public class WindowNodePage extends DefaultNodePage {
    public WindowNodePage(final WindowConfig windowConfig) {
        super("window");
        this.add(new WindowMainNodePage(windowConfig.getMainWindowConfig()));
        this.add(new WindowChatNodePage(windowConfig.getChatWindowConfig()));
        this.add(new MessageMapNodePage(windowConfig.getMessageMapper()));
    }
    
    /**
     * The title and message use LanguageConstants.SETTING.VIEW, while the main child page takes
     * its title from SETTING.WINDOW.
     */
    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.VIEW.VIEW;
    }
    
    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.VIEW.MESSAGE;
    }
    
    @Override
    protected DefaultPage createPageInstance() {
        return new DefaultNodePage.UnEditablePage();
    }
}
