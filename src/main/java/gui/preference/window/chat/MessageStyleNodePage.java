package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.parts.CFontData;
import gui.preference.DefaultNodePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * Font style and colours of the messages, kept in the font data of the MessageMapper.
 */
public class MessageStyleNodePage extends DefaultNodePage {

	/**
	 * List colours of the system; CFontData stores these as null (no colour of its own).
	 */
	static final RGB FOREGROUND = StaticRegistry.getColor(SWT.COLOR_LIST_FOREGROUND).getRGB();
	/**
	 * Both colours are read once when the class loads, so later changes to the system colours are
	 * not picked up.
	 */
	static final RGB BACKGROUND = StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND).getRGB();

	public MessageStyleNodePage(MessageMapper mapper) {
		super("style", mapper);
	}

	protected String getTitle() {
		return LanguageConstants.SETTING.STYLE.STYLE;
	}

	protected String getMessage() {
		return LanguageConstants.SETTING.STYLE.MESSAGE;
	}

	protected DefaultPage createPageInstance() {
		return new MessageStylePage();
	}

	/**
	 * Page editing the MessageMapper's font data.
	 */
	static class MessageStylePage extends DefaultPage {

		protected void createFieldEditors() {
			Composite parent = getFieldEditorParent();
			addField(new BoldFieldEditor(this, LanguageConstants.FONT.BOLD, parent));
			addField(new ItalicFieldEditor(this, LanguageConstants.FONT.ITALIC, parent));
			addField(new UnderlineFieldEditor(this, LanguageConstants.FONT.UNDER_LINED, parent));
			addField(new StrikeThroughFieldEditor(this, LanguageConstants.FONT.STRIKE_OUTED, parent));
			addField(new ForegroundColorFieldEditor(this, LanguageConstants.FONT.FOREGROUND_COLOR, parent));
			addField(new BackgroundColorFieldEditor(this, LanguageConstants.FONT.BACKGROUND_COLOR, parent));
			// Last, so the message follows the six style editors.
			super.createFieldEditors();
		}

		/**
		 * Read from the node on each call; the style editors reach the mapper's font data through
		 * this.
		 */
		CFontData getFontData() {
			return ((MessageMapper) nodePage.param).getFontData();
		}
	}
}
