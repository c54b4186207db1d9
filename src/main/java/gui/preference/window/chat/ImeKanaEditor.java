/*
 * Binds a combo box to the kana setting in the IME config of the chat window's input config.
 * Loading selects the stored flag, the default selects false, and storing unboxes the selection
 * with booleanValue, so a null or non-Boolean value would throw.
 */
package gui.preference.window.chat;

import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

final class ImeKanaEditor extends ComboFieldEditor{

	final WindowChatNodePage.WindowChatPage page;
	private final ChatWindowConfig chatWindowConfig;
	private final GridLayout imeLayout;

	ImeKanaEditor(WindowChatNodePage.WindowChatPage page, String name, Composite parent, String[] labelNames,
			Object[] values, ChatWindowConfig config, GridLayout layout) {
		super(name, parent, labelNames, values);
		this.page = page;

		this.chatWindowConfig = config;
		this.imeLayout = layout;
	}

	protected void doStore() {
		chatWindowConfig.getInputConfig().getImeConfig().setKana(((Boolean)getSelectedValue()).booleanValue());
	}

	protected void doLoad() {
		setSelectedValue(chatWindowConfig.getInputConfig().getImeConfig().isKana());
	}

	protected void doLoadDefault() {
		setSelectedValue(false);
	}

	protected void adjustForNumColumns(int numColumns) {
		// The numColumns argument is ignored in favour of the column count of the layout given at
		// construction.
		super.adjustForNumColumns(imeLayout.numColumns);
	}
}
