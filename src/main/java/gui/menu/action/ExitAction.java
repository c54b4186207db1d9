/*
 * Menu action, labelled from MENU.EXIT, that closes the given application window when run.
 */
package gui.menu.action;

import gui.LanguageConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * ウィンドウを閉じるアクション
 */
public class ExitAction extends Action implements LanguageConstants
{

	private ApplicationWindow window;
	
	public ExitAction(ApplicationWindow window) {
		super(MENU.EXIT);
		this.window = window;
	}

	public void run() {
		window.close();
	}
	
}
