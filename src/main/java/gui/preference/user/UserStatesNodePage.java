/*
 * Builds the settings node that picks the local user's login and logout states. The page lists the
 * MemberStates of the UserContext in a combo, labelled by each state's detail text. Two editors of
 * one class share that list and that MemberStates object, told apart by a login flag that decides
 * which of the two states each one loads, resets and stores.
 */
package gui.preference.user;

import entity.member.MemberState;
import entity.member.MemberStates;
import entity.member.UserContext;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;
import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.widgets.Composite;

/**
 * Node for the member states of the local user: which of them is taken at login and which is
 * sent at logout.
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
        return new UserStatesPage();
    }
    
    /**
     * Page choosing the login and logout states among the user's states, listed by their detail.
     */
    static class UserStatesPage extends DefaultNodePage.DefaultPage {
        @Override
        protected void createFieldEditors() {
            final MemberStates memberStates = ((UserContext) this.nodePage.param).getMemberStates();
            // details and states are parallel arrays: the combo shows details[i] and yields
            // states[i] as its value.
            final Object[] states = memberStates.toArray();
            final String[] details = new String[states.length];
            for (int i = 0; i < states.length; i++) {
                details[i] = ((MemberState) states[i]).getDetail();
            }
            final Composite parent = this.getFieldEditorParent();
            // Both editors write into the same MemberStates object, the first into its login state
            // and the second into its logout state.
            this.addField(new StateComboEditor(LanguageConstants.SETTING.STATE.START, parent, details, states, memberStates, true));
            this.addField(new StateComboEditor(LanguageConstants.SETTING.STATE.END, parent, details, states, memberStates, false));
            super.createFieldEditors();
        }
    }
    
    /**
     * Combo editor for the login state, or for the logout state when login is false.
     */
    static final class StateComboEditor extends ComboFieldEditor {
        private final MemberStates memberStates;
        private final boolean login;
        
        StateComboEditor(final String name, final Composite parent, final String[] details, final Object[] states,
                final MemberStates memberStates, final boolean login) {
            super(name, parent, details, states);
            this.memberStates = memberStates;
            this.login = login;
        }
        
        @Override
        protected void doLoad() {
            // Selects the combo entry whose value is the state currently set in the shared
            // MemberStates.
            this.setSelectedValue(this.login ? this.memberStates.getLoginState() : this.memberStates.getLogoutState());
        }
        
        @Override
        protected void doLoadDefault() {
            // Defaults come from the shared DEFAULT_MEMBER_STATES rather than the user's object,
            // which stays unchanged until doStore.
            final MemberStates defaults = MemberStates.DEFAULT_MEMBER_STATES;
            this.setSelectedValue(this.login ? defaults.getLoginState() : defaults.getLogoutState());
        }
        
        @Override
        protected void doStore() {
            // Every value in the states array was already cast to MemberState when the details
            // were built, so the cast here holds.
            if (this.login) {
                this.memberStates.setLoginState((MemberState) this.getSelectedValue());
            } else {
                this.memberStates.setLogoutState((MemberState) this.getSelectedValue());
            }
        }
    }
}
