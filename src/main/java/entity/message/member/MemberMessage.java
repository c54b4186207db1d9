/*
 * Base for member and state messages. It gives them level 2 and adds no fields of its own.
 */
package entity.message.member;

import entity.message.AbstractMessage;

public abstract class MemberMessage extends AbstractMessage {
    private static final long serialVersionUID = -6980679315132031532L;

    public MemberMessage() {
        super();
    }

    public MemberMessage(long id) {
        super(id);
    }

    public int getLevel() {
        return 2;
    }
}
