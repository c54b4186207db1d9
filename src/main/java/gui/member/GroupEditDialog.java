/*
 * Dialog for creating a member group or editing an existing group's name and icon. Each text
 * change or combo selection runs validateInput, which updates the icon preview and asks
 * GroupEditValidator whether OK may be enabled. In create mode the node passed in is the parent.
 * On OK a new group is obtained from the member manager, added under that parent, and then named.
 * In edit mode the passed node itself is changed, and getMemberTreeNode returns the created or
 * edited group.
 */
package gui.member;

import gui.LanguageConstants;
import gui.StaticRegistry;

import manager.MemberManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * member groupを編集するダイアログ。<br>
 */
public class GroupEditDialog extends Dialog implements LanguageConstants {

	/**
	 * Scratch node used only to load the chosen image for the preview, so the real group is not
	 * touched before OK.
	 */
	private MemberTreeNode dummy;
	/**
	 * In create mode this holds the parent until OK replaces it with the newly created group.
	 */
	private MemberTreeNode memberTreeNode;
	private MemberManager memberManager;
	private boolean isCreate;

	private Text txtName;
	private Button okButton;
	private Label errorMessageText;
	private GroupEditValidator validator;
	private Combo cmbImage;
	private Label lblIcon;

	/**
	 * インスタンスを生成する。
	 * 
	 * @param shell Org-eclipseのシェル。
	 * @param memberTreeNode 編集対象のMember Group。
	 * @param memberManager メンバーマネージャー。
	 * @param isCreate 新規作成時trueを設定する。
	 */
	public GroupEditDialog(Shell shell, MemberTreeNode memberTreeNode, MemberManager memberManager, boolean isCreate) {
		super(shell);
		this.memberTreeNode = memberTreeNode;
		this.memberManager = memberManager;
		this.isCreate = isCreate;
		this.dummy = new MemberTreeNode(null);
		// The validator keeps the original node so it can report "nothing changed" in edit mode;
		// in create mode the comparison is skipped.
		validator = new GroupEditValidator(memberTreeNode, isCreate);
	}

	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) c.getLayout();
		// Three columns: name label plus a two-column text field, icon label plus preview plus
		// combo, and an error label across all three.
		layout.numColumns = 3;

		DialogAction listener = new DialogAction(this);

		Label lblName = new Label(c, SWT.NONE);
		lblName.setText(NAME);

		txtName = new Text(c, SWT.BORDER);
		// A new group starts with an empty name, so the validator reports NO_NAME and OK stays
		// disabled until a name is typed.
		txtName.setText(isCreate ? "" : memberTreeNode.getName());
		GridData gdName = new GridData(GridData.FILL_BOTH);
		gdName.horizontalSpan = 2;
		txtName.setLayoutData(gdName);
		txtName.addModifyListener(listener);

		Label lblImage = new Label(c, SWT.NONE);
		lblImage.setText(ICON);

		lblIcon = new Label(c, SWT.NONE);
		lblIcon.setLayoutData(new GridData());

		cmbImage = new Combo(c, SWT.BORDER | SWT.READ_ONLY);
		// The image names come from the node passed in, which in create mode is the parent group.
		cmbImage.setItems(memberTreeNode.getAvailableImages());
		if (isCreate) {
			// Create mode preselects the first image, while edit mode shows the group's current
			// file name.
			cmbImage.select(0);
		}
		else {
			cmbImage.setText(memberTreeNode.getImageFileName());
		}
		cmbImage.addSelectionListener(listener);
		cmbImage.setLayoutData(new GridData(GridData.FILL_BOTH));

		errorMessageText = new Label(c, SWT.NONE);
		GridData gdErr = new GridData(GridData.FILL_BOTH);
		gdErr.horizontalSpan = 3;
		gdErr.widthHint = 300;
		errorMessageText.setLayoutData(gdErr);

		return c;
	}

	/**
	 * Sends both name edits and combo selections to validateInput, so either change re-checks the
	 * input.
	 */
	protected static class DialogAction extends SelectionAdapter implements ModifyListener {

		final GroupEditDialog dialog;

		protected DialogAction(GroupEditDialog dialog) {
			this.dialog = dialog;
		}

		public void modifyText(ModifyEvent e) {
			dialog.validateInput();
		}

		public void widgetSelected(SelectionEvent e) {
			dialog.validateInput();
		}
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(isCreate ? LanguageConstants.GROUP.CREATE : LanguageConstants.GROUP.EDIT);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
		// Validation runs here, not in createDialogArea, because setErrorMessage uses okButton,
		// which exists only after createButton.
		txtName.setFocus();
		validateInput();
	}

	/**
	 * 入力値を検査する。<br>
	 */
	protected void validateInput() {
		String imageName = cmbImage.getText();
		Image image = null;
		if (imageName != null && imageName.length() > 0) {
			dummy.loadImageData(imageName);
			image = StaticRegistry.getImage(dummy.getImageData());
		}
		GridData gd = (GridData) lblIcon.getLayoutData();
		if (image != null) {
			Rectangle rect = image.getBounds();
			gd.widthHint = rect.width;
			gd.heightHint = rect.height;
		}
		else {
			// With no image, the preview keeps a 16x16 slot so the row does not collapse.
			gd.heightHint = 16;
			gd.widthHint = 16;
		}
		lblIcon.setImage(image);
		// Re-lays out the parent so the new size hints and image take effect.
		lblIcon.getParent().layout();

		String errorMessage = null;
		if (validator != null) {
			errorMessage = validator.isValid(txtName.getText(), imageName);
		}
		// An empty string from the validator means nothing changed. No text is shown, but OK is
		// still disabled because the value is not null.
		setErrorMessage(errorMessage);
	}

	/**
	 * エラーメッセージを表示する。<br>
	 * エラーメッセージを設定すると、OKボタンのenable状態をfalseとする。
	 * 
	 * @param errorMessage エラーメッセージ。
	 */
	public void setErrorMessage(String errorMessage) {
		errorMessageText.setText(errorMessage != null ? errorMessage : "");
		// OK is enabled only for a null message, so both real errors and the empty "unchanged"
		// string block it.
		okButton.setEnabled(errorMessage == null);
		errorMessageText.getParent().update();
	}

	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// The name is trimmed to match how the validator checked it, so surrounding spaces are
			// never stored.
			String name = txtName.getText().trim();
			if (isCreate) {
				MemberTreeNode parent = memberTreeNode;
				memberTreeNode = memberManager.createMemberGroup();
				// The new group is attached to the parent before it is named, and memberTreeNode
				// then points at the new group for getMemberTreeNode.
				parent.add(memberTreeNode);
			}
			memberTreeNode.setName(name);
			memberTreeNode.loadImageData(cmbImage.getText());
		}
		// The superclass closes the dialog with the OK or cancel return code after the group has
		// been updated.
		super.buttonPressed(buttonId);
	}

	/**
	 * 入力内容を編集したグループを取得する。<br>
	 * 
	 * @return 入力内容を編集したグループ。
	 */
	public final MemberTreeNode getMemberTreeNode() {
		return memberTreeNode;
	}
}
