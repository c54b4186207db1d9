/*
 * Binds a combo box to the tab-position flag in the tab config of a ChatWindowConfig. Loading
 * selects the stored flag, the default selects true, and storing unboxes the selection, so every
 * combo value must be a non-null Boolean.
 */
package gui.preference.window.chat;

import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

final class ChatTabPositionEditor extends ComboFieldEditor{

	final WindowChatNodePage.WindowChatPage page;
	private final ChatWindowConfig chatWindowConfig;
	private final GridLayout layout;

	ChatTabPositionEditor(WindowChatNodePage.WindowChatPage page, String name, Composite parent, String[] labelNames,
			Object[] values, ChatWindowConfig config, GridLayout layout) {
		super(name, parent, labelNames, values);
		this.page = page;

		this.chatWindowConfig = config;
		this.layout = layout;
	}

	protected void doLoad() {
		setSelectedValue(chatWindowConfig.getTabConfig().isTop());
	}

	protected void doLoadDefault() {
		setSelectedValue(true);
	}

	protected void doStore() {
		chatWindowConfig.getTabConfig().setTop(((Boolean)getSelectedValue()).booleanValue());
	}
	protected void adjustForNumColumns(int numColumns) {
		// Ignores numColumns and uses the column count of the layout given at construction, then
		// moves the combo down 5 pixels; the cast needs the combo's layout data to be a GridData.
		super.adjustForNumColumns(layout.numColumns);
		((GridData) getComboBox().getLayoutData()).verticalIndent = 5;
	}
}
