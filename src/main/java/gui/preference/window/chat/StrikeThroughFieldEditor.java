/*
 * Check box bound to the strike-through flag of the message style page's font data. Its default
 * comes from MessageMapper.DEFAULT_STRIKETHROUGH, which is false.
 */
package gui.preference.window.chat;

import gui.preference.parts.CheckFieldEditor;
import gui.preference.window.chat.MessageStyleNodePage.MessageStylePage;

import org.eclipse.swt.widgets.Composite;

final class StrikeThroughFieldEditor extends CheckFieldEditor {
	
	final MessageStylePage page;
	
	StrikeThroughFieldEditor(MessageStylePage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		page.getFontData().setStrikeThroughed(getBooleanValue());
	}
	protected void doLoad() {
		setBooleanValue(page.getFontData().isStrikeThroughed());
	}
	protected void doLoadDefault() {
		setBooleanValue(MessageMapper.DEFAULT_STRIKETHROUGH);
	}
}
