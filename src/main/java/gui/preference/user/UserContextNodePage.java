/*
 * Groups user settings under the node key "user". The connection page and the states page are its
 * children, and both receive the same UserContext, so edits on either page land in one object.
 */
package gui.preference.user;

import entity.member.UserContext;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

import io.xml.XmlConstants;

public class UserContextNodePage extends DefaultNodePage implements XmlConstants {
    public UserContextNodePage(final UserContext userContext) {
        super("user");
        this.add(new UserConnectionNodePage(userContext));
        this.add(new UserStatesNodePage(userContext));
    }
    
    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.USER.USER;
    }
    
    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.USER.MESSAGE;
    }
    
    /**
     * Returns an UnEditablePage, whereas WindowMainNodePage builds a WindowPositionPage for its
     * node.
     */
    @Override
    protected DefaultPage createPageInstance() {
        return new DefaultNodePage.UnEditablePage();
    }
}
