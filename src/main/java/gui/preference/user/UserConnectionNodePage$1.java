/*
 * Binds a text field on the user-definition page to a MemberDefine's address. Loading copies
 * getAddr into the field, storing writes the field's string back through setAddr, and restoring
 * defaults empties the field without touching the MemberDefine until the next store.
 */
package gui.preference.user;

import entity.member.MemberDefine;

import gui.preference.parts.TextFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class UserConnectionNodePage$1 extends TextFieldEditor {
    final UserConnectionNodePage.UserDefinePage userDefinePage;
    private final MemberDefine memberDefine;

    /**
     * The boolean flag goes unchanged to TextFieldEditor, which decides what it means.
     */
    UserConnectionNodePage$1(final UserConnectionNodePage.UserDefinePage page, final String labelText, final Composite parent, final boolean flag, final MemberDefine memberDefine) {
        super(labelText, parent, flag);
        this.userDefinePage = page;
        this.memberDefine = memberDefine;
    }
    
    @Override
    protected void doStore() {
        this.memberDefine.setAddr(this.getStringValue());
    }
    
    @Override
    protected void doLoad() {
        this.setStringValue(this.memberDefine.getAddr());
    }
    
    @Override
    protected void doLoadDefault() {
        this.setStringValue("");
    }
}
