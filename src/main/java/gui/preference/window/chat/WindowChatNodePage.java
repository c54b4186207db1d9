package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;
import gui.preference.window.WindowPositionNodePage;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;

/**
 * Settings of the chat window: position and size as for the main window, plus tab position and
 * input method; the contents assist node is its child.
 */
public class WindowChatNodePage extends WindowPositionNodePage {

	public WindowChatNodePage(ChatWindowConfig config) {
		super("chat", config);
		// The contents assist node gets the input config of this same ChatWindowConfig, so both
		// pages edit one object.
		add(new ContentsAssistNodePage(config.getInputConfig()));
	}

	protected String getTitle() {
		return LanguageConstants.SETTING.WINDOW.CHAT;
	}

	protected DefaultNodePage.DefaultPage createPageInstance() {
		return new WindowChatPage();
	}

	/**
	 * Page editing the ChatWindowConfig held by the node.
	 */
	static class WindowChatPage extends WindowPositionNodePage.WindowPositionPage {

		protected void createWindowFieldEditors() {
			super.createWindowFieldEditors();
			// The cast holds only while this node is built with a ChatWindowConfig, as the
			// constructor requires.
			final ChatWindowConfig config = (ChatWindowConfig) nodePage.param;

			// Every field editor replaces its parent's layout, so the group layouts are set last.
			final Group group = createGroup(LanguageConstants.SETTING.CHAT.OTHER);
			// Two columns, not of equal width; the editor gets this object and the group gets it
			// last.
			final GridLayout layout = new GridLayout(2, false);
			// The top label maps to TRUE and the bottom label to FALSE.
			addField(new ChatTabPositionEditor(this, LanguageConstants.SETTING.CHAT.TAB, group,
					new String[] {LanguageConstants.SETTING.CHAT.TOP, LanguageConstants.SETTING.CHAT.BOTTOM},
					new Object[] {Boolean.TRUE, Boolean.FALSE}, config, layout));
			group.setLayout(layout);

			final Group imeGroup = createGroup(LanguageConstants.SETTING.CHAT.IME);
			final GridLayout imeLayout = new GridLayout(2, false);
			// Null: never set; FALSE: set once when the window loads; TRUE: set on every focus.
			addField(new ImeAutoEditor(this, LanguageConstants.SETTING.CHAT.AUTO, imeGroup,
					new String[] {LanguageConstants.SETTING.CHAT.NEVER, LanguageConstants.SETTING.CHAT.ON_LOAD, LanguageConstants.SETTING.CHAT.ON_FOCUS},
					new Object[] {null, Boolean.FALSE, Boolean.TRUE}, config, imeLayout));
			// This editor gets the same imeLayout as the auto editor, so both lie in one grid set
			// after both are added.
			addField(new ImeKanaEditor(this, LanguageConstants.SETTING.CHAT.CONVERSION, imeGroup,
					new String[] {LanguageConstants.SETTING.CHAT.ROMAN, LanguageConstants.SETTING.CHAT.KANA},
					new Object[] {Boolean.FALSE, Boolean.TRUE}, config, imeLayout));
			imeGroup.setLayout(imeLayout);
		}
	}
}
