/*
 * Adds an entry to the system tray whose tooltip is the main shell's title. Its context menu
 * offers about, homepage, the user info submenu and exit. Selecting the entry restores the main
 * shell if it is hidden and activates it. A menu-detect event, such as a right-click, pops up the
 * menu. The image and the disposal are passed straight through to the tray item.
 */
package gui.main;

import gui.menu.Separatable;
import gui.menu.action.AboutAction;
import gui.menu.action.ExitAction;
import gui.menu.action.HomepageAction;
import gui.menu.member.UserInfoMenuManager;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TrayItem;

/**
 * アプリケーションのトレイアイコンです。
 *
 *
 */
public class TrayIcon implements Separatable {
	/**
	 * トレイアイコンです。
	 */
	private TrayItem trayItem;

	/**
	 * インスタンスを構築します。
	 *
	 * @param shell メインシェル
	 * @param userInfoMenuManager ユーザー情報の管理を行うメニューです。
	 * @param exitAction 終了するアクションです。
	 */
	public TrayIcon(final Shell shell, UserInfoMenuManager userInfoMenuManager, ExitAction exitAction) {
		trayItem = new TrayItem(shell.getDisplay().getSystemTray(), SWT.NULL);
		trayItem.setToolTipText(shell.getText());

		MenuManager mm = new MenuManager();
		mm.add(new AboutAction(shell));
		mm.add(new HomepageAction());
		mm.add(SEPARATOR);
		mm.add(userInfoMenuManager);
		mm.add(SEPARATOR);
		mm.add(exitAction);

		// The context menu is built once, with the main shell as its parent, and reused for every
		// menu-detect event.
		final Menu menu = mm.createContextMenu(shell);
		trayItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (! shell.isVisible()) {
					//最大化を解除してから表示する
					shell.setMaximized(false);
					shell.setVisible(true);
				}
				// Activation happens even when the shell is already visible, which brings it to
				// the front.
				shell.setActive();
			}
		});

		trayItem.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				menu.setVisible(true);
			}
		});
	}

	/**
	 * イメージを設定します。
	 *
	 * @param image イメージです。
	 */
	public void setImage(Image image) {
		trayItem.setImage(image);
	}

	/**
	 * トレイアイコンをdisposeします。
	 */
	public void dispose() {
		trayItem.dispose();
	}
}
