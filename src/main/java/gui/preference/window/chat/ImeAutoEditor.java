/*
 * Binds a combo box to the automatic IME setting in the chat window's input config. Loading
 * selects the stored value, the default comes from ImeConfig.DEFAULT_AUTO, and storing casts the
 * selection to Boolean, so the combo's values must be Boolean objects.
 */
package gui.preference.window.chat;

import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

final class ImeAutoEditor extends ComboFieldEditor{

	final WindowChatNodePage.WindowChatPage page;
	private final ChatWindowConfig chatWindowConfig;
	private final GridLayout imeLayout;

	ImeAutoEditor(WindowChatNodePage.WindowChatPage page, String name, Composite parent, String[] labelNames,
			Object[] values, ChatWindowConfig config, GridLayout layout) {
		super(name, parent, labelNames, values);
		this.page = page;

		this.chatWindowConfig = config;
		this.imeLayout = layout;
	}

	protected void doLoad() {
		setSelectedValue(chatWindowConfig.getInputConfig().getImeConfig().getAuto());
	}

	protected void doLoadDefault() {
		setSelectedValue(ImeConfig.DEFAULT_AUTO);
	}

	protected void doStore() {
		chatWindowConfig.getInputConfig().getImeConfig().setAuto((Boolean)getSelectedValue());
	}
	protected void adjustForNumColumns(int numColumns) {
		// Lays the editor out against the column count of the layout passed at construction, not
		// the numColumns argument.
		super.adjustForNumColumns(imeLayout.numColumns);
	}
}
