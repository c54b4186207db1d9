/*
 * Room message with id 0 that carries only the room id.
 */
package entity.message.room;

public class WritingMessage extends RoomMessage {
    private static final long serialVersionUID = 3839007691182284264L;

    public WritingMessage(long roomId) {
        super(roomId);
    }
}
