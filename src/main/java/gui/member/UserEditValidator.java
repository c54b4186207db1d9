/*
 * Checks dialog input in the order name, address, port and returns the first error message. It
 * returns an empty string when the values match the edited member, and null when the input is
 * valid and changed.
 */
package gui.member;

import entity.member.Member;
import entity.member.MemberDefine;

import gui.LanguageConstants;

/**
 * UserEditDialogの入力チェッククラス
 */
public class UserEditValidator implements LanguageConstants
{

	private Member user;
	
	/**
	 * コンストラクタ
	 * @param user 編集対象のユーザー
	 */
	public UserEditValidator(Member user) {
		this.user = user;
	}
	
	/**
	 * 指定された名前、アドレス、ポートが有効かチェックする
	 * @param name 名前
	 * @param addr アドレス
	 * @param port ポート
	 * @return エラーメッセージ 有効な値ならばnull
	 */
	public String isValid(String name, String addr, String port) {

		String error = null;
		name = name != null ? name.trim() : null;
		addr = addr != null ? addr.trim() : null;
		port = port != null ? port.trim() : null;
		
		if (name == null || name.length() == 0) {
			error = MESSAGE.ERROR.NO_NAME;
		}
		else if (addr == null || addr.length() == 0) {
			error = MESSAGE.ERROR.NO_ADDR;
		}
		else if (port == null || port.length() == 0) {
			error = MESSAGE.ERROR.NO_PORT;
		}
		else if (!port.matches("[0-9]+") || Integer.parseInt(port) > 65535) {
			error = MESSAGE.ERROR.INVALID_PORT;
		}
		else if (Integer.parseInt(port) == 0) {
			error = MESSAGE.ERROR.PORT_0;
		}
		else {
			MemberDefine memberDefine = new MemberDefine();
			memberDefine.setAddr(addr);
			memberDefine.setPort(port);
			// 変更がない場合はメッセージなしでOKボタンを無効にする
			if (name.equals(user.getName()) && memberDefine.equals(user.getMemberDefine())) {
				error = "";
			}
		}
		
		return error;
	}
	
}
