/*
 * Opens Help > About from the main window's menu bar. A handler registered beforehand for the
 * version dialog records the shell and its version label and presses OK, so the test checks both
 * once choose returns.
 */
package gui.main;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.LanguageConstants;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.Program;
import support.Ui;

/** Help > About opens the about box, and OK closes it. */
class AboutBoxTest implements LanguageConstants {

	@AfterEach
	void forgetDialogs() {
		Ui.forgetDialogs();
	}

	@Test
	void helpAboutShowsTheVersionAndClosesWithOk() throws Exception {
		Program program = new Program(Program.base("alice", Program.freePort()));
		try {
			// One-element arrays let the handler lambda hand values back, because captured locals
			// must be effectively final.
			Shell[] about = new Shell[1];
			Label[] version = new Label[1];
			Ui.whenDialog(DIALOG.VERSION, shell -> {
				about[0] = shell;
				version[0] = Ui.find(shell, Label.class, l -> l.getText().startsWith("a la carte Version"), 0);
				Ui.press(shell, IDialogConstants.OK_ID);
			});
			Ui.choose(program.window.getShell().getMenuBar(), MENU.HELP, MENU.ABOUT);
			assertNotNull(version[0], "the version in the title area");
			// A disposed shell shows that OK closed the dialog.
			assertTrue(about[0].isDisposed());
		} finally {
			program.exit();
		}
	}
}
