/*
 * A dialog cell editor for the sound file column. It opens a file chooser that offers WAV files
 * and all files, starting at the path the table editor last recorded.
 */
package gui.preference.notify;

import gui.LanguageConstants;
import gui.parts.CFileDialog;

import java.io.File;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * サウンドファイルを選択する
 */
final class SoundFileCellEditor extends DialogCellEditor {

    final AbstractAlertSoundTableFieldEditor editor;

    SoundFileCellEditor(AbstractAlertSoundTableFieldEditor editor, Composite composite) {
        super(composite);
        this.editor = editor;
    }

    @Override
    protected Object openDialogBox(Control cellEditorWindow) {
        // The shell comes from the cell's control, so the dialog is parented to the preference
        // window.
        CFileDialog diag = new CFileDialog(cellEditorWindow.getShell(), SWT.OPEN, false, null, true);
        diag.setFilterExtensions(new String[] { "*.wav", "*.*" });
        diag.setFilterNames(new String[] { LanguageConstants.FILTER.WAV, LanguageConstants.FILTER.NONE });
        // filterPath is set by the cell modifier's getValue and is still null if no row with a
        // file has been read.
        diag.setFilterPath(editor.filterPath);
        File file = diag.open();

        // The chosen File is returned, or null when the dialog is cancelled.
        return file;
    }
}
