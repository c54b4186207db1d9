/*
 * Preference node "main" that edits the main window's ShellConfig, handing it to
 * WindowPositionNodePage and building a WindowPositionPage as its page.
 */
package gui.preference.window;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

public class WindowMainNodePage extends WindowPositionNodePage {
    public WindowMainNodePage(final ShellConfig shellConfig) {
        super("main", shellConfig);
    }
    
    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.WINDOW.MAIN;
    }
    
    @Override
    protected DefaultNodePage.DefaultPage createPageInstance() {
        return new WindowPositionNodePage.WindowPositionPage();
    }
}
