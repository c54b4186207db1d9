/*
 * Multi-select form of the same prompts: opens an SWT FileDialog with SWT.MULTI added, builds a
 * File for each chosen name under the dialog's filter path, and checks each in order. Any refusal
 * or missing-file error returns null for the whole selection, even after earlier files in the loop
 * have already been deleted through a "No" answer. The setters forward to the inner dialog and
 * must be called before open.
 */
package gui.parts;

import gui.LanguageConstants;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class CMultiFileDialog implements LanguageConstants {
	
	private FileDialog dialog;
	private boolean createPrompt;
	private Boolean overwritePrompt;
	private boolean mustExists;
	private Shell parentShell;
	
	public CMultiFileDialog(Shell parentShell, int style, boolean createPrompt, Boolean overwritePrompt, boolean mustExists) {
		// MULTI is always added so getFileNames can return several names.
		this.dialog = new FileDialog(parentShell, style | SWT.MULTI);
		this.createPrompt = createPrompt;
		this.overwritePrompt = overwritePrompt;
		this.mustExists = mustExists;
		this.parentShell = parentShell;
	}
	
	public File[] open() {
		if (dialog.getFilterExtensions() == null || dialog.getFilterExtensions().length == 0) {
			dialog.setFilterNames(new String[] {FILTER.NONE});
			dialog.setFilterExtensions(new String[] {"*.*"});
		}
		// The returned path is only tested for null (cancel); the names come from getFileNames and
		// are taken relative to getFilterPath.
		String path = dialog.open();
		if (path != null) {
			String[] names = dialog.getFileNames();
			if (names != null) {
				File dir = new File(dialog.getFilterPath());
				int size = names.length;
				File[] files = new File[size];
				File file;
				Object[] param;
				// One slot reused for each file's message; it holds the File itself, so the
				// message shows its toString form.
				param = new Object[1];
				for (int i = 0; i < size; i ++) {
					file = new File(dir, names[i]);
					files[i] = file;
					param[0] = file;
					if (file.exists()) {
						if (overwritePrompt != null) {
							if (overwritePrompt == true) {
								if (!MessageDialog.openQuestion(
									parentShell, DIALOG.CONFIRM, MessageFormat.format(MESSAGE.NORMAL.OVERWRITE_FILE, param))) {
									return null;
								}
							} else {				
								MessageDialog diag = new MessageDialog(
									parentShell, DIALOG.CONFIRM, null, MessageFormat.format(
										MESSAGE.NORMAL.RESUME_FILE, param), MessageDialog.QUESTION, new String[] {
										IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
										IDialogConstants.CANCEL_LABEL}, 0);
								// 0 keeps the file, 1 deletes it (warning on failure, loop
								// continues), and anything else abandons the whole selection.
								switch (diag.open()) {
									case 0:
										break;
									case 1:
										if (!file.delete()) {
											MessageDialog.openWarning(parentShell, DIALOG.ERROR, MessageFormat.format(
												MESSAGE.ERROR.OVERWRITE_FILE, param));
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
				}
				// Reached only when every file passed its checks; files keeps the order of the
				// names.
				return files;
			}
		}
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
