/*
 * Wraps an SWT FileDialog that picks one file, then runs confirmation prompts chosen by the
 * constructor flags before returning the File, or null when the user backs out. An existing file
 * goes through the overwrite or resume prompt; a missing file is refused when mustExists is set,
 * or confirmed when createPrompt is set. The setters forward filter and name settings to the inner
 * dialog and take effect only if called before open.
 */
package gui.parts;

import gui.LanguageConstants;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class CFileDialog implements LanguageConstants {
	
	private FileDialog dialog;
	private boolean createPrompt;
	/**
	 * Three states: null means no prompt for an existing file, true asks a yes/no overwrite
	 * question, false asks yes/no/cancel about resuming.
	 */
	private Boolean overwritePrompt;
	private boolean mustExists;
	private Shell parentShell;
	
	public CFileDialog(Shell parentShell, int style, boolean createPrompt, Boolean overwritePrompt, boolean mustExists) {
		this.dialog = new FileDialog(parentShell, style);
		this.createPrompt = createPrompt;
		this.overwritePrompt = overwritePrompt;
		this.mustExists = mustExists;
		this.parentShell = parentShell;
	}
	
	public File open() {
		// With no filter set, a single catch-all "*.*" filter is installed.
		if (dialog.getFilterExtensions() == null || dialog.getFilterExtensions().length == 0) {
			dialog.setFilterNames(new String[] {FILTER.NONE});
			dialog.setFilterExtensions(new String[] {"*.*"});
		}
		String path = dialog.open();
		if (path != null) {
			File file = new File(path);
			Object[] param;
			param = new Object[] {path};
			if (file.exists()) {
				if (overwritePrompt != null) {
					if (overwritePrompt == true) {
						if (!MessageDialog.openQuestion(parentShell, DIALOG.CONFIRM, MessageFormat.format(MESSAGE.NORMAL.OVERWRITE_FILE, param))) {
							return null;
						}
					} else {				
						MessageDialog diag = new MessageDialog(
								parentShell, DIALOG.CONFIRM, null, MessageFormat.format(MESSAGE.NORMAL.RESUME_FILE, param),
								MessageDialog.QUESTION, new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL}, 0);
						// Button 0 (Yes) keeps the file as it is. Button 1 (No) deletes it; if the
						// delete fails a warning is shown but the file is still returned. Any
						// other result returns null.
						switch (diag.open()) {
							case 0:
								break;
							case 1:
								if (!file.delete()) {
									MessageDialog.openWarning(parentShell, DIALOG.ERROR, MessageFormat.format(MESSAGE.ERROR.OVERWRITE_FILE, param));
								}
								break;
							default:								
								return null;
						}
					}
				}
			} else if (mustExists) {
				MessageDialog.openWarning(parentShell, DIALOG.CONFIRM, MessageFormat.format(MESSAGE.ERROR.FILE_NOT_EXISTS, param));
				return null;
			} else if (createPrompt) {
				if (!MessageDialog.openQuestion(parentShell, DIALOG.CONFIRM, MessageFormat.format(MESSAGE.NORMAL.CREATE_NEW_FILE, param))) {
					return null;
				}
			}
			return file;
		}
		// The user closed the file dialog without choosing.
		return null;
	}
	
	public void setFilterExtensions(String[] extensions) {
		dialog.setFilterExtensions(extensions);
	}
	public void setFilterNames(String[] names) {
		dialog.setFilterNames(names);
	}
	public void setFilterPath(String filterPath) {
		dialog.setFilterPath(filterPath);
	}
	public void setFileName(String name) {
		dialog.setFileName(name);
	}
}
