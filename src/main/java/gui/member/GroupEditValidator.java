/*
 * Checks the group dialog's input in order: a non-blank name, then a chosen icon, then, when
 * editing, whether anything differs from the current group. It returns null when valid, an error
 * text otherwise, and an empty string when an edit changes nothing.
 */
package gui.member;

import gui.LanguageConstants;

/**
 *  {@link gui.member.GroupEditDialog}のバリデータ。<br>
 */
public class GroupEditValidator implements LanguageConstants {

	private MemberTreeNode old;
	private boolean isCreate;

	/**
	 * インスタンスを生成する。<br>
	 * 
	 * @param memberTreeNode 編集対象のグループ。
	 * @param isCreate 登録時trueを設定する。
	 */
	public GroupEditValidator(MemberTreeNode memberTreeNode, boolean isCreate) {
		old = memberTreeNode;
		this.isCreate = isCreate;
	}

	/**
	 * 入力値の検査を行う。<br>
	 * 
	 * @param name 名前。
	 * @param imageName アイコン名。
	 * @return エラーがなければnullが返される。エラーがあれば、エラーメッセージが返される。
	 */
	public String isValid(String name, String imageName) {
		String error = null;
		name = name != null ? name.trim() : null;
		if (name == null || name.length() == 0) {
			error = LanguageConstants.MESSAGE.ERROR.NO_NAME;
		}
		else if (imageName == null || imageName.length() == 0) {
			error = LanguageConstants.MESSAGE.ERROR.NO_ICON;
		}
		else if (isCreate || !name.equals(old.getName()) || !imageName.equals(old.getImageFileName())) {
			// ok
		}
		else {
			error = ""; // 変更なし
		}
		return error;
	}
}
