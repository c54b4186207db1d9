/*
 * Builds the Connection menu with the user info submenu, a separator and the exit action, in that
 * order.
 */
package gui.menu.main;

import gui.LanguageConstants;
import gui.menu.Separatable;
import gui.menu.action.ExitAction;
import gui.menu.member.UserInfoMenuManager;

import org.eclipse.jface.action.MenuManager;

/**
 * メインメニューの｢接続｣メニューを表すクラス
 */
public class ConnectionMenuManager extends MenuManager implements Separatable, LanguageConstants {

	public ConnectionMenuManager(UserInfoMenuManager userInfoMenuManager, ExitAction exitAction) {
		super(MENU.CONNECT);
		add(userInfoMenuManager);
		// The shared Separator instance from Separatable.
		add(SEPARATOR);
		add(exitAction);
	}
	
}
