/*
 * Check box bound to the italic flag of the message style page's font data. Its default comes from
 * MessageMapper.DEFAULT_ITALIC.
 */
package gui.preference.window.chat;

import gui.preference.parts.CheckFieldEditor;
import gui.preference.window.chat.MessageStyleNodePage.MessageStylePage;

import org.eclipse.swt.widgets.Composite;

final class ItalicFieldEditor extends CheckFieldEditor {
	
	final MessageStylePage page;
	
	ItalicFieldEditor(MessageStylePage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		page.getFontData().setItalic(getBooleanValue());
	}
	protected void doLoad() {
		setBooleanValue(page.getFontData().isItalic());
	}
	protected void doLoadDefault() {
		setBooleanValue(MessageMapper.DEFAULT_ITALIC);
	}
}
