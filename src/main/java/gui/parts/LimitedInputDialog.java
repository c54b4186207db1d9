/*
 * Input dialog that caps the text field at maxLength characters; a negative maxLength sets no
 * limit.
 */
package gui.parts;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class LimitedInputDialog extends InputDialog {
	
	private int maxLength;
	
	public LimitedInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, IInputValidator validator, int maxLength) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
		this.maxLength = maxLength;
	}
	
	protected Control createDialogArea(Composite parent) {
		// The text field exists only after the base class builds the area, so the limit is set
		// afterwards.
		Control c = super.createDialogArea(parent);
		if (maxLength >= 0) {
			this.getText().setTextLimit(maxLength);
		}
		return c;
	}
}
