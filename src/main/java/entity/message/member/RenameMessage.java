/*
 * Member message with id 0 carrying a new name. Its getLevel() returns 2, the same value
 * MemberMessage already returns.
 */
package entity.message.member;

public class RenameMessage extends MemberMessage {
    private static final long serialVersionUID = 6203443614994433919L;
    private String name;

    public RenameMessage(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(", name=").append(name).toString();
    }

    public int getLevel() {
        return 2;
    }

    public void release() {
        super.release();
        name = null;
    }
}
