/*
 * Ties a check box to the Debug switch rather than to a user object: storing calls
 * Debug.setEnabled with the box state, and loading reads Debug.isEnabled.
 */
package gui.preference.user;

import gui.preference.parts.CheckFieldEditor;

import org.eclipse.swt.widgets.Composite;

import util.Debug;

final class UserConnectionNodePage$5 extends CheckFieldEditor {
    final UserConnectionNodePage.UserDefinePage userDefinePage;

    UserConnectionNodePage$5(final UserConnectionNodePage.UserDefinePage page, final String labelText, final Composite parent) {
        super(labelText, parent);
        this.userDefinePage = page;
    }
    
    /**
     * This changes the Debug state that the whole program reads, not a per-user value.
     */
    @Override
    protected void doStore() {
        Debug.setEnabled(this.getBooleanValue());
    }
    
    @Override
    protected void doLoad() {
        this.setBooleanValue(Debug.isEnabled());
    }
    
    @Override
    protected void doLoadDefault() {
        this.setBooleanValue(false);
    }
}
