/*
 * A MemberInfoMessage subtype with no state of its own; only its class sets it apart.
 */
package entity.message.member;

import entity.member.Member;

public class LoginMessage extends MemberInfoMessage {
    private static final long serialVersionUID = -3959864432108202556L;

    public LoginMessage(long id, Member member) {
        super(id, member);
    }
}
