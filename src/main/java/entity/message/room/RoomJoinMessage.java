/*
 * Room message with an explicit id that names the member joining the given room.
 */
package entity.message.room;

import entity.member.Member;
import entity.message.member.MemberGainable;

public class RoomJoinMessage extends RoomMessage implements MemberGainable {
    private static final long serialVersionUID = -7502112492222966552L;
    private Member member;

    public RoomJoinMessage(long id, long roomId, Member member) {
        super(id, roomId);

        this.member = member;
    }

    public final Member getMember() {
        return member;
    }

    /**
     * Drops the member after the sender is cleared.
     */
    public void release() {
        super.release();

        member = null;
    }
}
