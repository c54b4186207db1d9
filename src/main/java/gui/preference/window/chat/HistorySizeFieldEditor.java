/*
 * Integer field for the input history size. It reads and writes the History of the InputConfig
 * held by the contents-assist node page, and takes its default from History.
 */
package gui.preference.window.chat;

import entity.room.History;

import gui.preference.parts.IntFieldEditor;
import gui.preference.window.chat.ContentsAssistNodePage.ContentsAssistPage;

import org.eclipse.swt.widgets.Composite;

final class HistorySizeFieldEditor extends IntFieldEditor {
	
	final ContentsAssistPage page;
	
	HistorySizeFieldEditor(ContentsAssistPage page, String name, Composite parent, int textLimit) {
		super(name, parent, textLimit);
		this.page = page;
	}
	/**
	 * page.nodePage.param must be an InputConfig, or the cast in this method and in doLoad throws.
	 */
	protected void doStore() {
		int history = getIntValue();
		((InputConfig) page.nodePage.param).getHistory().setSize(history);
	}
	protected void doLoad() {
		setIntValue(((InputConfig) page.nodePage.param).getHistory().getSize());
	}
	protected void doLoadDefault() {
		setIntValue(History.DEFAULT_HISTORY_SIZE);
	}
	/**
	 * Forces three columns whatever count is requested, the same as the contents-assist column
	 * editor.
	 */
	protected void adjustForNumColumns(int numColumns) {
		super.adjustForNumColumns(3);
	}
}
