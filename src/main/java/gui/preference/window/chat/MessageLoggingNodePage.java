package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/**
 * Logging of the messages to files, a flag of the MessageMapper.
 */
public class MessageLoggingNodePage extends DefaultNodePage {

	public MessageLoggingNodePage(MessageMapper mapper) {
		// The page edits the same MessageMapper as its parent map node.
		super("logging", mapper);
	}

	protected String getTitle() {
		return LanguageConstants.SETTING.LOG.LOG;
	}

	protected String getMessage() {
		return LanguageConstants.SETTING.LOG.MESSAGE;
	}

	protected DefaultPage createPageInstance() {
		return new MessageLoggingPage();
	}

	/**
	 * Page with the logging flag and a button opening the log folder.
	 */
	static class MessageLoggingPage extends DefaultPage {

		protected void createFieldEditors() {
			addField(new LoggingFieldEditor(this, LanguageConstants.SETTING.LOG.SAVE_LOG, getFieldEditorParent()));
			// The button is not a field editor, so it loads and stores nothing. Created before the
			// super call, it sits above the message.
			Button button = new Button(getFieldEditorParent(), SWT.PUSH);
			button.setText(LanguageConstants.SETTING.LOG.OPEN_DIR);
			button.addSelectionListener(new OpenLogFolderListener(this));
			// Last, so the message follows the button.
			super.createFieldEditors();
		}
	}
}
