/*
 * Check box bound to the bold flag of the message style page's font data. Loading reads the flag,
 * storing writes it back, and the default comes from MessageMapper.DEFAULT_BOLD.
 */
package gui.preference.window.chat;

import gui.preference.parts.CheckFieldEditor;
import gui.preference.window.chat.MessageStyleNodePage.MessageStylePage;

import org.eclipse.swt.widgets.Composite;

final class BoldFieldEditor extends CheckFieldEditor {
	
	final MessageStylePage page;
	
	BoldFieldEditor(MessageStylePage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		page.getFontData().setBold(getBooleanValue());
	}
	protected void doLoad() {
		setBooleanValue(page.getFontData().isBold());
	}
	protected void doLoadDefault() {
		setBooleanValue(MessageMapper.DEFAULT_BOLD);
	}
}
