/*
 * Builds the Help menu: the homepage action, a separator, then the about action.
 */
package gui.menu.main;

import gui.LanguageConstants;
import gui.menu.Separatable;
import gui.menu.action.AboutAction;
import gui.menu.action.HomepageAction;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.window.ApplicationWindow;

/**
 * メインメニューの｢ヘルプ｣メニューを表すクラス
 */
public class HelpMenuManager extends MenuManager implements Separatable, LanguageConstants
{

	public HelpMenuManager(ApplicationWindow window) {
		super(MENU.HELP);
		add(new HomepageAction());
		add(SEPARATOR);
		// Passing the window lets AboutAction get its shell when it runs.
		add(new AboutAction(window));
	}
	
}
