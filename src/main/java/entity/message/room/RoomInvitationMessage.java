/*
 * Room message with id 0 that carries a whole Room and the member it concerns. Errors are shown
 * for it.
 */
package entity.message.room;

import entity.member.Member;
import entity.message.member.MemberGainable;
import entity.room.Room;

public class RoomInvitationMessage extends RoomMessage implements MemberGainable {
    private static final long serialVersionUID = 5666905601618133931L;
    private Room room;
    private Member member;

    /**
     * The room must be non-null, because its id becomes the room id.
     */
    public RoomInvitationMessage(Room room, Member member) {
        super(room.getId());

        this.room = room;
        this.member = member;
    }

    public final Room getRoom() {
        return room;
    }

    public boolean needsShowError() {
        return true;
    }

    public final Member getMember() {
        return member;
    }

    public void release() {
        super.release();

        room = null;
        member = null;
    }

    /**
     * Level 1, the same as file messages, instead of the 2 that RoomMessage returns.
     */
    public int getLevel() {
        return 1;
    }
}
