/*
 * Shows the UserContext rowIpMode flag as a check box: load reads isRowIpMode, and store calls
 * setRowIpMode with the box state.
 */
package gui.preference.user;

import entity.member.UserContext;

import gui.preference.parts.CheckFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class UserConnectionNodePage$4 extends CheckFieldEditor {
    final UserConnectionNodePage.UserDefinePage userDefinePage;
    private final UserContext userContext;

    UserConnectionNodePage$4(final UserConnectionNodePage.UserDefinePage page, final String labelText, final Composite parent, final UserContext userContext) {
        super(labelText, parent);
        this.userDefinePage = page;
        this.userContext = userContext;
    }
    
    @Override
    protected void doStore() {
        this.userContext.setRowIpMode(this.getBooleanValue());
    }
    
    @Override
    protected void doLoad() {
        this.setBooleanValue(this.userContext.isRowIpMode());
    }
    
    /**
     * Restoring defaults unticks the box, but the UserContext keeps its flag until the next store.
     */
    @Override
    protected void doLoadDefault() {
        this.setBooleanValue(false);
    }
}
