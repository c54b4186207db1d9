/*
 * Member message that carries a whole Member and sets the sender to that member's definition.
 */
package entity.message.member;

import entity.member.Member;

public class MemberInfoMessage extends MemberMessage implements MemberGainable {
    private static final long serialVersionUID = -496562543087746239L;
    protected Member member;

    /**
     * The member must be non-null, because its definition is read here at once.
     */
    public MemberInfoMessage(long id, Member member) {
        super(id);

        this.member = member;
        setSender(member.getMemberDefine());
    }

    /**
     * Leaves the message id at 0.
     */
    public MemberInfoMessage(Member member) {
        this(0, member);
    }

    public final Member getMember() {
        return member;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(", member=").append(member).toString();
    }

    /**
     * Drops the member after the base class has cleared the sender.
     */
    public void release() {
        super.release();
        member = null;
    }
}
