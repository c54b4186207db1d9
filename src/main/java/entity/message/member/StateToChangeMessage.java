/*
 * A StateMessage subtype with no fields; only its default constructor exists, so the id stays 0.
 */
package entity.message.member;

public class StateToChangeMessage extends StateMessage {
    private static final long serialVersionUID = -8424773598418641558L;
}
