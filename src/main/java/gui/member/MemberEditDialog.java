/*
 * Dialog for adding or editing a member's address, port and IP, with the name shown read-only.
 * Each change to the address, port or IP field reruns MemberEditValidator, which gets the member
 * list and the user's own member so it can reject duplicates and the user's own address. On OK the
 * member's definition is updated, or a new member is created when none was given. Because the
 * definition is the member list's key, an existing entry is removed before the change and put back
 * under the new key afterwards.
 */
package gui.member;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.Members;

import gui.LanguageConstants;

import manager.ApplicationManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Memberを編集するダイアログ。<br>
 */
public class MemberEditDialog extends Dialog implements LanguageConstants {

	private Member member;
	private Members members;
	private Text txtAddr;
	private Text txtPort;
	Text txtIp;
	private Button okButton;
	private Label errorMessageText;
	private MemberEditValidator validator;

	/**
	 * インスタンスを生成する。
	 * 
	 * @param shell Org-eclipseのシェル。
	 * @param member 編集対象メンバー。
	 * @param applicationManager アプリケーションマネージャー。
	 */
	public MemberEditDialog(Shell shell, Member member, ApplicationManager applicationManager) {
		super(shell);
		this.member = member;
		this.members = applicationManager.getMemberManager().getMembers();
		// The user's own member is passed so the validator can refuse the user's own address and
		// port.
		validator = new MemberEditValidator(member, applicationManager.getMemberManager().getMembers(),
		applicationManager.getUserContext().getMember());
	}

	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) c.getLayout();
		layout.numColumns = 3;

		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		};

		Label lblName = new Label(c, SWT.NONE);
		lblName.setText(NAME);

		Text txtName = new Text(c, SWT.BORDER | SWT.READ_ONLY);
		txtName.setText(member != null ? member.getName() : "");
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
		true, false, 2, 1));

		MemberDefine memberDefine = member != null ? member.getMemberDefine() : null;
		Label lblAddr = new Label(c, SWT.NONE);
		lblAddr.setText(LanguageConstants.MEMBER.ADDR);

		txtAddr = new Text(c, SWT.BORDER);
		txtAddr.setText(memberDefine != null ? memberDefine.getAddr() : "");
		// 255 characters for the address. The port allows 6 characters, so out-of-range numbers
		// such as "100000" reach the validator and are rejected there.
		txtAddr.setTextLimit(255);
		txtAddr.addModifyListener(listener);
		txtAddr.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		Label lblPort = new Label(c, SWT.NONE);
		lblPort.setText(LanguageConstants.MEMBER.PORT);

		txtPort = new Text(c, SWT.BORDER);
		txtPort.setTextLimit(6);
		// A new member starts with MemberDefine.DEFAULT_PORT.
		txtPort.setText(String.valueOf(memberDefine != null ? memberDefine.getPort() : MemberDefine.DEFAULT_PORT));
		txtPort.addModifyListener(listener);
		txtPort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		Label lblIp = new Label(c, SWT.NONE);
		lblIp.setText(LanguageConstants.MEMBER.IP);

		txtIp = new Text(c, SWT.BORDER | SWT.READ_ONLY);
		// The IP is read-only and can only be cleared by the button. Its modify listener
		// revalidates, so clearing it can turn an "unchanged" edit into a valid one.
		txtIp.setText(member != null && member.getIp() != null ? member.getIp() : "");
		txtIp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtIp.addModifyListener(listener);

		Button btn = new Button(c, SWT.PUSH);
		btn.setText("&Clear IP");
		btn.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Setting the text fires the modify listener above, which reruns validation.
				txtIp.setText("");
			}
		});

		errorMessageText = new Label(c, SWT.NONE);
		GridData gdErr = new GridData(GridData.FILL_BOTH);
		gdErr.horizontalSpan = 3;
		gdErr.widthHint = 300;
		errorMessageText.setLayoutData(gdErr);

		return c;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(LanguageConstants.DIALOG.MEMBER);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID,
		IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
		IDialogConstants.CANCEL_LABEL, false);
		// Validation runs after the buttons are created because setErrorMessage enables or
		// disables okButton.
		txtAddr.setFocus();
		validateInput();
	}

	protected void validateInput() {
		String errorMessage = null;
		if (validator != null) {
			errorMessage = validator.isValid(txtAddr.getText(), txtPort.getText(),
			txtIp.getText());
		}
		setErrorMessage(errorMessage);
	}

	/**
	 * エラーメッセージを表示する。<br>
	 * エラーメッセージが設定されている場合、OKボタンのenable状態をfalseとする。<br>
	 * 
	 * @param errorMessage エラーメッセージ。
	 */
	public void setErrorMessage(String errorMessage) {
		errorMessageText.setText(errorMessage != null ? errorMessage : "");//$NON-NLS-1$
		okButton.setEnabled(errorMessage == null);
		errorMessageText.getParent().update();
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			if (member == null) {
				// With no member given, a new one is created here, and getMember hands it back to
				// the caller.
				member = new Member();
			}
			MemberDefine memberDefine = member.getMemberDefine();

			// The old entry is removed before the address and port change, since they form its
			// key. Only a member already in the list is put back; a new member is not added to the
			// list here.
			boolean isExists = members.remove(memberDefine) != null;

			memberDefine.setAddr(txtAddr.getText().trim());
			memberDefine.setPort(txtPort.getText().trim());

			String ip = txtIp.getText();
			// An empty IP field is stored as null, meaning no IP is set.
			member.setIp(ip != null && ip.length() > 0 ? ip : null);

			if (isExists) {
				members.put(memberDefine, member);
			}
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * 編集内容が反映されたメンバを取得する。<br>
	 * 
	 * @return 編集内容が反映されたメンバ。
	 */
	public final Member getMember() {
		return member;
	}
}
