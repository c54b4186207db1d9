/*
 * Menu action that opens the AboutBox dialog, parented to a shell given directly or taken from a
 * window.
 */
package gui.menu.action;

import gui.LanguageConstants;
import gui.main.AboutBox;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.widgets.Shell;

/**
 * バージョン情報ダイアログを開くアクション
 */
public class AboutAction extends Action implements LanguageConstants
{

	private Shell shell;
	private ApplicationWindow window;
	
	protected AboutAction() {
		super(MENU.ABOUT);
	}

	public AboutAction(Shell shell) {
		this();
		this.shell = shell;
	}
	
	public AboutAction(ApplicationWindow window) {
		this();
		this.window = window;
	}
	
	public void run() {
		// The window's shell is looked up at run time, and a window takes precedence over a shell.
		Shell parent = window != null ? window.getShell() : shell;
		new AboutBox(parent).open();
	}
	
}
