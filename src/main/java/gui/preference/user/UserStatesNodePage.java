package gui.preference.user;

import entity.member.UserContext;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

/**
 * Node for the member states of the local user; its page only shows a message.
 */
public class UserStatesNodePage extends DefaultNodePage {
    public UserStatesNodePage(final UserContext userContext) {
        super("states", userContext);
    }
    
    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.STATE.STATE;
    }
    
    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.STATE.MESSAGE;
    }
    
    @Override
    protected DefaultPage createPageInstance() {
        return new DefaultNodePage.UnEditablePage();
    }
}
