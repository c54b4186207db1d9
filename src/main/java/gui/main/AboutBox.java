/*
 * Shows a JFace title-area dialog whose header holds the application title and license text, and
 * whose window uses the shared application icon and the localized version caption. Only the OK
 * button is created, so the dialog has a single button.
 */
package gui.main;

import gui.LanguageConstants;
import gui.StaticRegistry;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * バージョン情報を表示します。
 *
 *
 */
public class AboutBox extends TitleAreaDialog implements LanguageConstants {
	/**
	 * インスタンスを構築します。
	 *
	 * @param shell	親インスタンス
	 */
	public AboutBox(Shell shell) {
		super(shell);
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("a la carte Version 1.41");
		setMessage("Copyright(C) Sample Author\n\tThe license of this software is CPL(Common Public License).");
		// The title and message are set before the superclass builds the dialog area. The
		// superclass call returns the empty area that sits below the title header.
		return super.createDialogArea(parent);
	}
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(DIALOG.VERSION);
		shell.setImage(StaticRegistry.getImage("alacarte.ico"));
	}
	/* (非 Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButton(org.eclipse.swt.widgets.Composite, int, java.lang.String, boolean)
	 */
	@Override
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		// Dialog asks this method for both OK and Cancel. Returning null for every id other than
		// OK drops Cancel.
		return (id == Window.OK ? super.createButton(parent, id, label, defaultButton) : null);
	}
}
