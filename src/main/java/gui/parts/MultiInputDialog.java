package gui.parts;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Input dialog with a multi-line text field.
 */
public class MultiInputDialog extends InputDialog {

	public MultiInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
	}

	/**
	 * InputDialog creates its text with this style. MULTI and WRAP let the value span lines, and
	 * V_SCROLL keeps long input reachable.
	 */
	protected int getInputTextStyle() {
		return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP;
	}

	/**
	 * The text is made five lines tall; for example, a line height of 15 px gives a height hint of
	 * 75 px.
	 */
	protected Control createDialogArea(Composite parent) {
		Control c = super.createDialogArea(parent);
		// The text widget exists only after the parent builds the dialog area.
		((GridData) getText().getLayoutData()).heightHint = getText().getLineHeight() * 5;
		return c;
	}
}
