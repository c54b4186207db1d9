/*
 * Check box action that flips the always-on-top setting of a ShellConfig.
 */
package gui.menu.action;

import gui.LanguageConstants;
import gui.preference.window.ShellConfig;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * 常前面表示のON/OFF
 */
public class OnTopAction extends Action implements IMenuListener, LanguageConstants
{
	
	private ShellConfig shellConfig;
	
	public OnTopAction(ShellConfig shellConfig) {
		super(MENU.ONTOP, AS_CHECK_BOX);
		this.shellConfig = shellConfig;
	}

	public void run() {
		 shellConfig.setOnTop(!shellConfig.isOnTop());
	}
	
	public void menuAboutToShow(IMenuManager menuManager) {
		// As a registered menu listener, it resyncs the check mark with the stored setting every
		// time the menu opens.
		setChecked(shellConfig.isOnTop());
	}

}
