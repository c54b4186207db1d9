/*
 * Base for room messages. It adds a room id, level 2, and the room id in toString().
 */
package entity.message.room;

import entity.message.AbstractMessage;

public abstract class RoomMessage extends AbstractMessage {
    private static final long serialVersionUID = -8975615025925544800L;
    private long roomId;

    /**
     * Leaves the message id at 0.
     */
    public RoomMessage(long roomId) {
        this(0, roomId);
    }

    public RoomMessage(long id, long roomId) {
        super(id);
        this.roomId = roomId;
    }

    public final long getRoomId() {
        return roomId;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(", roomId=").append(roomId).toString();
    }

    public int getLevel() {
        return 2;
    }
}
