/*
 * Colour editor for the text colour of a message style page's font data. Choosing the page's
 * FOREGROUND colour stores null rather than the colour, so picking the default clears the setting.
 */
package gui.preference.window.chat;

import gui.preference.parts.RGBFieldEditor;
import gui.preference.window.chat.MessageStyleNodePage.MessageStylePage;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

final class ForegroundColorFieldEditor extends RGBFieldEditor {
	
	final MessageStylePage page;
	
	ForegroundColorFieldEditor(MessageStylePage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		final RGB rgb = getColor();
		page.getFontData().setColor(MessageStyleNodePage.FOREGROUND.equals(rgb) ? null : rgb);
	}
	protected void doLoad() {
		RGB rgb = page.getFontData().getColor();
		// A stored null is shown as the default foreground, which is the reverse of what doStore
		// does.
		setColor((rgb != null) ? rgb : MessageStyleNodePage.FOREGROUND);
	}
	protected void doLoadDefault() {
		setColor(MessageStyleNodePage.FOREGROUND);
	}
}
