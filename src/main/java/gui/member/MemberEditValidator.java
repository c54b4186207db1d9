/*
 * Validates the member dialog's address, port and optional IP in order. It returns null when
 * valid, an error text otherwise, and an empty string when an edit changes nothing.
 */
package gui.member;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.Members;

import gui.LanguageConstants;

import java.text.MessageFormat;

import util.StringUtil;

/**
 * {@link MemberEditDialog}のバリデータ。<br>
 */
public class MemberEditValidator implements LanguageConstants {

	private Member old;
	private Members members;
	private Member user;

	/**
	 * インスタンスを生成する。<br>
	 * 
	 * @param member 編集対象メンバー。
	 * @param members 登録メンバー一覧。
	 * @param user ユーザー。
	 */
	public MemberEditValidator(Member member, Members members, Member user) {
		this.members = members;
		this.user = user;
		this.old = member;
	}

	/**
	 * 入力値を検査する。<br>
	 * 
	 * @param addr アドレス。
	 * @param port ポート文字列。
	 * @param ip IP(空文字列時は未設定)。
	 * @return エラーがなければnullが返される。エラーがあれば、エラーメッセージが返される。
	 */
	public String isValid(String addr, String port, String ip) {
		String error = null;

		addr = addr != null ? addr.trim() : null;
		port = port != null ? port.trim() : null;
		ip = ip != null && ip.length() > 0 ? ip : null;

		if (addr == null || addr.length() == 0) {
			error = LanguageConstants.MESSAGE.ERROR.NO_ADDR;
		}
		else if (port == null || port.length() == 0) {
			error = LanguageConstants.MESSAGE.ERROR.NO_PORT;
		}
		else if (!port.matches("[0-9]+") || Integer.parseInt(port) > 65535) {
			error = LanguageConstants.MESSAGE.ERROR.INVALID_PORT;
		}
		else if (Integer.parseInt(port) == 0) {
			error = LanguageConstants.MESSAGE.ERROR.PORT_0;
		}
		else {
			// Builds a temporary definition so it can be compared and looked up by the same key
			// the member list uses.
			MemberDefine memberDefine = new MemberDefine();
			memberDefine.setAddr(addr);
			memberDefine.setPort(port);
			if (old != null && memberDefine.equals(old.getMemberDefine())) {
				// Same address and port as the edited member: an unchanged IP gives "" and blocks
				// OK, while a changed IP is valid.
				error = StringUtil.equal(old.getIp(), ip) ? "" : null;
			}
			else {
				// Otherwise the key must not belong to another member or to the user's own
				// definition.
				Member member = members.get(memberDefine);
				if (member != null) {
					error = MessageFormat.format(LanguageConstants.MESSAGE.ERROR.ALREADY_EXISTS,
					member.getName());
				}
				else if (user.getMemberDefine().equals(memberDefine)) {
					error = LanguageConstants.MESSAGE.ERROR.YOURSELF;
				}
			}
		}
		return error;
	}
}
