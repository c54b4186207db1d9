/*
 * Table cell editor whose button opens a multi-line input dialog, titled after the field editor's
 * page, for editing one contents-assist value.
 */
package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.parts.MultiInputDialog;
import gui.preference.window.chat.ContentsAssistNodePage.ContentsAssistPage.ContentsAssistFieldEditor;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import util.validator.SimpleValidator;

final class ContentsAssistValueEditor extends DialogCellEditor {
	
	final ContentsAssistFieldEditor fieldEditor;
	
	ContentsAssistValueEditor(ContentsAssistFieldEditor fieldEditor, Composite parent) {
		super(parent);
		this.fieldEditor = fieldEditor;
	}

	/**
	 * DialogCellEditor calls this when its button is pressed, and the returned object becomes the
	 * new cell value.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// The cell value must be a String, or this cast throws.
		String oldValue = (String) getValue();
		// The validator gets the old value; the cell keeps the old value unless the dialog is
		// closed with OK.
		final MultiInputDialog diag = new MultiInputDialog(cellEditorWindow.getShell(), fieldEditor.page.getTitle(), LanguageConstants.SETTING.ASSIST.EDIT, oldValue, new SimpleValidator(oldValue));
		return (diag.open() == Window.OK) ? diag.getValue() : oldValue;
	}
}
