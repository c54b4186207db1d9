/*
 * Member message carrying a MemberState, optionally tied to the member it came from.
 */
package entity.message.member;

import entity.member.Member;
import entity.member.MemberState;

public class StateChangeMessage extends StateMessage {
    private static final long serialVersionUID = 1962372008394775397L;
    private MemberState state;

    /**
     * Id 0 and no sender set.
     */
    public StateChangeMessage(MemberState state) {
        this(0, state);
    }

    public StateChangeMessage(long id, MemberState state) {
        super(id);
        this.state = state;
    }

    /**
     * Takes the state from the member and sets the sender to the member's definition. The member
     * must be non-null.
     */
    public StateChangeMessage(long id, Member member) {
        this(id, member.getMemberState());
        setSender(member.getMemberDefine());
    }

    public final MemberState getState() {
        return state;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(", state=").append(state).toString();
    }

    /**
     * Clears the state after the sender is cleared.
     */
    public void release() {
        super.release();
        state = null;
    }
}
