/*
 * Contents-assist field editor for a contents-assist page that always lays itself out over three
 * columns.
 */
package gui.preference.window.chat;

import gui.preference.window.chat.ContentsAssistNodePage.ContentsAssistPage;
import gui.preference.window.chat.ContentsAssistNodePage.ContentsAssistPage.ContentsAssistFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class ContentsAssistColumnFieldEditor extends ContentsAssistFieldEditor {
	
	final ContentsAssistPage page;
	
	ContentsAssistColumnFieldEditor(ContentsAssistPage page, Composite parent) {
		// The parent editor is an inner class of the page, so it needs this qualified super call
		// to get its enclosing instance.
		page.super(parent);
		this.page = page;
	}
	protected void adjustForNumColumns(int numColumns) {
		super.adjustForNumColumns(3);
	}
}
