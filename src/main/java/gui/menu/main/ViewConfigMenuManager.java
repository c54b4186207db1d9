/*
 * Builds the View menu from the application window and ApplicationManager. It holds sort and
 * filter submenus that share the member manager's sorter and filter, an always-on-top toggle when
 * WIN32.isWIN32() returns true, and an item that opens ConfigDialog.
 */
package gui.menu.main;

import gui.LanguageConstants;
import gui.member.MemberViewer;
import gui.menu.Separatable;
import gui.menu.action.OnTopAction;
import gui.preference.ConfigDialog;

import manager.ApplicationManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.window.ApplicationWindow;

import util.win32.WIN32;

/**
 * メインメニューの｢表示｣メニューを表すクラス
 */
public class ViewConfigMenuManager extends MenuManager implements Separatable, LanguageConstants
{

	/**
	 * コンストラクタ
	 * @param applicationWindow アプリケーションウィンドウ
	 * @param applicationManager {@link ApplicationManager}インスタンス
	 */
	public ViewConfigMenuManager(ApplicationWindow applicationWindow, ApplicationManager applicationManager) {
		super(MENU.VIEW);
		
		// The window is cast to MemberViewer, so the window passed in must implement it or
		// construction throws ClassCastException.
		add(new SortConfigMenuManager(
						applicationManager.getMemberManager().getMemberSorter(),
						(MemberViewer)applicationWindow));
		
		add(new FilterConfigMenuManager(
						applicationManager.getMemberManager().getMemberFilter(),
						(MemberViewer)applicationWindow));
		
		if (WIN32.isWIN32()) {
			add(SEPARATOR);
			OnTopAction onTopAction = new OnTopAction(applicationManager.getWindowConfig().getMainWindowConfig());
			add(onTopAction);
			// As a menu listener, the toggle resyncs its check mark each time this menu is about
			// to show.
			addMenuListener(onTopAction);
		}
		
		add(SEPARATOR);
		
		add(new AppConfigACtion(this, applicationWindow, applicationManager));
	}

	/**
	 * メニューが選択されたら呼ばれる処理(AppConfig用)
	 */
	protected static class AppConfigACtion extends Action
	{
		private ApplicationWindow window;
		private ApplicationManager applicationManager;
		final ViewConfigMenuManager owner;
		
		public AppConfigACtion(ViewConfigMenuManager manager, ApplicationWindow window, ApplicationManager applicationManager) {
			super(MENU.CONFIG);
			owner = manager;
			this.window = window;
			this.applicationManager = applicationManager;
		}

		public void run() {
			// Each run opens a new ConfigDialog, parented to the window's current shell.
			new ConfigDialog(window.getShell(), applicationManager).open();
		}
	}

}
