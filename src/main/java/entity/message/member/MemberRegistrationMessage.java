/*
 * Registration message carrying a member, a parent node id and an optional reply.
 */
package entity.message.member;

import entity.member.Member;

public class MemberRegistrationMessage extends MemberInfoMessage {
    private static final long serialVersionUID = -7450659556997366440L;
    /**
     * A Boolean so it can be null. The two-argument constructor leaves it null, while the
     * four-argument one always sets it from ok, so null marks a message built without an ok value.
     */
    private Boolean reply;
    private int parentNodeId;

    public MemberRegistrationMessage(long id, Member member, int parentNodeId, boolean ok) {
        super(id, member);
        this.reply = Boolean.valueOf(ok);
        this.parentNodeId = parentNodeId;
    }

    /**
     * Uses id 0 and leaves reply null.
     */
    public MemberRegistrationMessage(Member member, int parentNodeId) {
        super(member);
        this.parentNodeId = parentNodeId;
    }

    public final Boolean getReply() {
        return reply;
    }

    public final int getParentNodeId() {
        return parentNodeId;
    }

    public boolean needsShowError() {
        return true;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(", reply=").append(reply).toString();
    }

    /**
     * Nulls reply after the member and sender are cleared, so getReply() returns null afterwards.
     */
    public void release() {
        super.release();
        reply = null;
    }
}
