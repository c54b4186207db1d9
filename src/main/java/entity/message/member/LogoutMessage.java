/*
 * A StateChangeMessage subtype that carries a member state, with id 0 and no sender set.
 */
package entity.message.member;

import entity.member.MemberState;

public class LogoutMessage extends StateChangeMessage {
    private static final long serialVersionUID = -2017911534259928795L;

    public LogoutMessage(MemberState state) {
        super(state);
    }
}
