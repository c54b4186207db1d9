/*
 * Button handler that tries to create the Logs folder under the application base path and opens it
 * with the platform's default program. It shows a warning on the page's shell if the folder still
 * does not exist.
 */
package gui.preference.window.chat;

import entity.ImageDataHolder;

import gui.LanguageConstants;
import gui.preference.window.chat.MessageLoggingNodePage.MessageLoggingPage;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

final class OpenLogFolderListener extends SelectionAdapter {
	
	final MessageLoggingPage page;
	
	OpenLogFolderListener(MessageLoggingPage page) {
		this.page = page;
	}
	public void widgetSelected(SelectionEvent e) {
		final File file = new File(ImageDataHolder.BASE_PATH, MessageMapper.LOG_FOLDER_NAME);
		// The result of mkdir is not used; the folder's existence is checked instead, so a folder
		// that is already there also passes.
		file.mkdir();
		if (file.exists())
			Program.launch(file.getPath());
		else
			MessageDialog.openWarning(page.getShell(), LanguageConstants.DIALOG.WARNING, LanguageConstants.MESSAGE.ERROR.FAIL_LOG_DIR);
	}
}
