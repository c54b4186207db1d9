/*
 * Menu action that opens a fixed web address through Program.launch, which uses the operating
 * system's default handler.
 */
package gui.menu.action;

import gui.LanguageConstants;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.program.Program;

/**
 * ホームページを開くアクション
 */
public class HomepageAction extends Action implements LanguageConstants
{

	public HomepageAction() {
		super(MENU.HOMEPAGE);
	}

	public void run() {
		Program.launch("http://www.author-site.example/");
	}
	
}
