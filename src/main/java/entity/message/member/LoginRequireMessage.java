/*
 * A MemberInfoMessage subtype with no fields of its own; only its class sets it apart.
 */
package entity.message.member;

import entity.member.Member;

public class LoginRequireMessage extends MemberInfoMessage {
    private static final long serialVersionUID = -3279151329609159435L;

    public LoginRequireMessage(long id, Member member) {
        super(id, member);
    }
}
