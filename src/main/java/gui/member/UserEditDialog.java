/*
 * Shows a form for a member's name, address and port, and rechecks it through UserEditValidator on
 * every edit. If OK is pressed, it writes the trimmed values back into the given Member.
 * createDialogArea builds the fields first, then createButtonsForButtonBar creates the OK button
 * and runs the first check. setErrorMessage enables OK only when the validator returns null.
 */
package gui.member;

import entity.member.Member;
import entity.member.MemberDefine;

import gui.LanguageConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * ユーザー編集ダイアログ
 */
public class UserEditDialog extends Dialog implements LanguageConstants
{

	private Member user;
	private Text txtName;
	private Text txtAddr;
	private Text txtPort;
	private Button okButton;
	private Label errorMessageText;
	private UserEditValidator validator;
	
	public UserEditDialog(Shell shell, Member user) {
		super(shell);
		this.user = user;
		validator = new UserEditValidator(user);
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite c = (Composite)super.createDialogArea(parent);
		
		// The cast relies on the base dialog area using a GridLayout. Two columns give one label
		// and one field per row.
		GridLayout layout = (GridLayout)c.getLayout();
		layout.numColumns = 2;
		
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		};
	
		Label lblName = new Label(c, SWT.NONE);
		lblName.setText(NAME);
		txtName = new Text(c, SWT.BORDER);
		txtName.setText(user != null ? user.getName() : "");
		// Each listener is added after setText, so filling in the initial values does not call
		// validateInput before okButton exists. setErrorMessage would fail on a null button.
		txtName.addModifyListener(listener);
		txtName.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		MemberDefine memberDefine = user != null ? user.getMemberDefine() : null;
		Label lblAddr = new Label(c, SWT.NONE);
		lblAddr.setText(MEMBER.ADDR);
		txtAddr = new Text(c, SWT.BORDER);
		txtAddr.setText(memberDefine != null ? memberDefine.getAddr() : "");
		txtAddr.setTextLimit(255);
		txtAddr.addModifyListener(listener);
		txtAddr.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label lblPort = new Label(c, SWT.NONE);
		lblPort.setText(MEMBER.PORT);
		txtPort = new Text(c, SWT.BORDER);
		txtPort.setTextLimit(6);
		// With no MemberDefine, the field starts at MemberDefine.DEFAULT_PORT instead of empty.
		txtPort.setText(String.valueOf(memberDefine != null ? memberDefine.getPort() : MemberDefine.DEFAULT_PORT));
		txtPort.addModifyListener(listener);
		txtPort.setLayoutData(new GridData(GridData.FILL_BOTH));

		errorMessageText = new Label(c, SWT.NONE);
		GridData gdErr = new GridData(GridData.FILL_BOTH);
		gdErr.horizontalSpan = 2;
		gdErr.widthHint = 300;
		errorMessageText.setLayoutData(gdErr);

		return c;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(DIALOG.USER);
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		txtName.setFocus();
		// This runs after createDialogArea, so all fields exist. For unchanged values the
		// validator returns an empty string, so OK starts disabled with no message.
		validateInput();
	}

	protected void validateInput()
	{
		String errorMessage = null;
		if (validator != null) {
			errorMessage = validator.isValid(txtName.getText(), txtAddr.getText(), txtPort.getText());
		}
		setErrorMessage(errorMessage);
	}

	/**
	 * エラーメッセージをセットする
	 * @param errorMessage エラーメッセージ
	 */
	public void setErrorMessage(String errorMessage) {
		// Null means valid: the message is cleared and OK is enabled. An empty string also shows
		// nothing but keeps OK disabled.
		errorMessageText.setText(errorMessage != null ? errorMessage : "");
		okButton.setEnabled(errorMessage == null);
		errorMessageText.getParent().update();
	}
	
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Values are trimmed the same way the validator trimmed them. super.buttonPressed then
			// closes the dialog.
			user.setName(txtName.getText().trim());
			MemberDefine memberDefine = user.getMemberDefine();
			memberDefine.setAddr(txtAddr.getText().trim());
			memberDefine.setPort(txtPort.getText().trim());
		}
		super.buttonPressed(buttonId);
	}
	
}
