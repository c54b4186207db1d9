/*
 * Edits the ping value of a UserContext through an integer field with a unit label. Load puts
 * getPing into the field, and store writes the field back with setPing.
 */
package gui.preference.user;

import entity.member.UserContext;

import gui.preference.parts.UnitIntFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class UserConnectionNodePage$3 extends UnitIntFieldEditor {
    final UserConnectionNodePage.UserDefinePage userDefinePage;
    private final UserContext userContext;

    UserConnectionNodePage$3(final UserConnectionNodePage.UserDefinePage page, final String labelText, final Composite parent, final int limit, final String unit, final UserContext userContext) {
        super(labelText, parent, limit, unit);
        this.userDefinePage = page;
        this.userContext = userContext;
    }
    
    @Override
    protected void doLoad() {
        this.setIntValue(this.userContext.getPing());
    }
    
    /**
     * Zero is the default; like the other loads here, it changes only the field until doStore
     * runs.
     */
    @Override
    protected void doLoadDefault() {
        this.setIntValue(0);
    }
    
    @Override
    protected void doStore() {
        this.userContext.setPing(this.getIntValue());
    }
}
