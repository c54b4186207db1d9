package gui.preference.user;

import entity.member.MemberDefine;
import entity.member.UserContext;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

import org.eclipse.swt.widgets.Composite;

/**
 * Connection settings of the local user: address, port, ping interval, IP caching and debug mode.
 * No anonymous class may be declared directly in this class body: the names
 * UserConnectionNodePage$1..$5 are taken by the page's editor classes.
 */
public class UserConnectionNodePage extends DefaultNodePage {
    public UserConnectionNodePage(final UserContext userContext) {
        // The page casts param back to UserContext.
        super("connection", userContext);
    }
    
    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.CONNECT.CONNECT;
    }
    
    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.CONNECT.MESSAGE;
    }
    
    @Override
    protected DefaultPage createPageInstance() {
        return new UserDefinePage();
    }
    
    /**
     * Page editing the UserContext held by the node.
     */
    static class UserDefinePage extends DefaultNodePage.DefaultPage {
        @Override
        protected void createFieldEditors() {
            // createPage sets nodePage before the controls are built, so the UserContext is
            // already available here.
            final UserContext userContext = (UserContext) this.nodePage.param;
            // The address and port editors receive this MemberDefine, while the ping and cache
            // editors receive the UserContext itself.
            final MemberDefine memberDefine = userContext.getMember().getMemberDefine();
            final Composite parent = this.getFieldEditorParent();
            
            // The address is required, as in the first-run user dialog.
            this.addField(new UserConnectionNodePage$1(this, LanguageConstants.MEMBER.ADDR, parent, false, memberDefine));
            this.addField(new UserConnectionNodePage$2(this, LanguageConstants.MEMBER.PORT, parent, 5, memberDefine));
            // The ping interval is counted in minutes (see EditableMemberTreeViewer.PingAction).
            this.addField(new UserConnectionNodePage$3(this, LanguageConstants.SETTING.CONNECT.PING, parent, 3, LanguageConstants.TIME.MINUTES, userContext));
            this.addField(new UserConnectionNodePage$4(this, LanguageConstants.SETTING.CONNECT.CACHE, parent, userContext));
            this.addField(new UserConnectionNodePage$5(this, LanguageConstants.SETTING.CONNECT.DEBUG, parent));
            // Last, so the message label follows the five editors.
            super.createFieldEditors();
        }
    }
}
