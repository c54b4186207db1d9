/*
 * Room message with id 0 that carries only the room id.
 */
package entity.message.room;

public class RoomLeftMessage extends RoomMessage {
    private static final long serialVersionUID = -4874739573068702106L;

    public RoomLeftMessage(long roomId) {
        super(roomId);
    }
}
