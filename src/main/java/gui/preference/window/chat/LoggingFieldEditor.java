/*
 * Check box bound to the logging flag of the MessageMapper held by the message logging node page.
 * Its default comes from DEFAULT_LOGGING.
 */
package gui.preference.window.chat;

import gui.preference.parts.CheckFieldEditor;
import gui.preference.window.chat.MessageLoggingNodePage.MessageLoggingPage;

import org.eclipse.swt.widgets.Composite;

final class LoggingFieldEditor extends CheckFieldEditor {
	
	final MessageLoggingPage page;
	
	LoggingFieldEditor(MessageLoggingPage page, String name, Composite parent) {
		super(name, parent);
		this.page = page;
	}
	protected void doStore() {
		((MessageMapper) page.nodePage.param).setLogging(getBooleanValue());
	}
	protected void doLoad() {
		// nodePage.param must be a MessageMapper, or the casts here and in doStore throw.
		setBooleanValue(((MessageMapper) page.nodePage.param).isLogging());
	}
	protected void doLoadDefault() {
		setBooleanValue(MessageMapper.DEFAULT_LOGGING);
	}
}
