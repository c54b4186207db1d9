/*
 * A StateMessage subtype with an explicit id and no fields of its own.
 */
package entity.message.member;

public class StateChangeRequireMessage extends StateMessage {
    private static final long serialVersionUID = 9142686910964632636L;

    public StateChangeRequireMessage(long id) {
        super(id);
    }
}
