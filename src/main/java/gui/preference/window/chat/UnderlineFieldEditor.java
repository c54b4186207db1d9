/*
 * Check box bound to the underline flag of the message style page's font data. Its default comes
 * from MessageMapper.DEFAULT_UNDERLINE, which is false.
 */
package gui.preference.window.chat;

import gui.preference.parts.CheckFieldEditor;
import gui.preference.window.chat.MessageStyleNodePage.MessageStylePage;

import org.eclipse.swt.widgets.Composite;

final class UnderlineFieldEditor extends CheckFieldEditor {
	
	final MessageStylePage page;
	
	UnderlineFieldEditor(MessageStylePage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		page.getFontData().setUnderlined(getBooleanValue());
	}
	protected void doLoad() {
		setBooleanValue(page.getFontData().isUnderlined());
	}
	protected void doLoadDefault() {
		setBooleanValue(MessageMapper.DEFAULT_UNDERLINE);
	}
}
