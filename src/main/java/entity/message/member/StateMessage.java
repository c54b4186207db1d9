/*
 * Abstract base for state messages. It adds nothing to MemberMessage.
 */
package entity.message.member;

public abstract class StateMessage extends MemberMessage {
    public StateMessage() {
        super();
    }

    public StateMessage(long id) {
        super(id);
    }
}
