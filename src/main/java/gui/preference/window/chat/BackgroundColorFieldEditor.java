/*
 * Colour editor for the background of a message style page's font data. Choosing the page's
 * BACKGROUND colour stores null rather than the colour, so picking the default clears the setting.
 */
package gui.preference.window.chat;

import gui.preference.parts.RGBFieldEditor;
import gui.preference.window.chat.MessageStyleNodePage.MessageStylePage;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

final class BackgroundColorFieldEditor extends RGBFieldEditor {
	
	final MessageStylePage page;
	
	BackgroundColorFieldEditor(MessageStylePage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		final RGB rgb = getColor();
		page.getFontData().setBgColor(MessageStyleNodePage.BACKGROUND.equals(rgb) ? null : rgb);
	}
	protected void doLoad() {
		RGB rgb = page.getFontData().getBgColor();
		// A stored null is shown as the default background, which is the reverse of what doStore
		// does.
		setColor((rgb != null) ? rgb : MessageStyleNodePage.BACKGROUND);
	}
	protected void doLoadDefault() {
		setColor(MessageStyleNodePage.BACKGROUND);
	}
}
