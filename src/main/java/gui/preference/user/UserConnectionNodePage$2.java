/*
 * Binds an integer field on the user-definition page to a MemberDefine's port, loading from
 * getPort and storing through setPort; the limit argument goes unchanged to IntFieldEditor.
 */
package gui.preference.user;

import entity.member.MemberDefine;

import gui.preference.parts.IntFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class UserConnectionNodePage$2 extends IntFieldEditor {
    final UserConnectionNodePage.UserDefinePage userDefinePage;
    private final MemberDefine memberDefine;

    UserConnectionNodePage$2(final UserConnectionNodePage.UserDefinePage page, final String labelText, final Composite parent, final int limit, final MemberDefine memberDefine) {
        super(labelText, parent, limit);
        this.userDefinePage = page;
        this.memberDefine = memberDefine;
    }
    
    @Override
    public void doStore() {
        this.memberDefine.setPort(this.getIntValue());
    }
    
    @Override
    public void doLoad() {
        this.setIntValue(this.memberDefine.getPort());
    }
    
    /**
     * The default port value is 8931; it only fills the field and reaches the MemberDefine on the
     * next store.
     */
    @Override
    public void doLoadDefault() {
        this.setIntValue(8931);
    }
}
