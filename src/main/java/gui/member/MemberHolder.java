package gui.member;

import entity.member.Member;

/**
 * メンバーを保持するビュー。<br>
 */
public interface MemberHolder extends MemberViewer {

	/**
	 * メンバーを参加させる。<br>
	 * 
	 * @param member 参加させるメンバー。
	 */
	void join(Member member);

	/**
	 * メンバーから脱退させる。<br>
	 * 
	 * @param member 脱退させるメンバー。
	 */
	void leave(Member member);
}
