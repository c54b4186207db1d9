package entity.room;

import gui.member.MemberTreeNode;

import java.io.Serializable;

import util.synchronize.SynchronizedIterator;

/**
 * A chat room: its id and a root group holding the other members as leaves.
 * It travels inside RoomInvitationMessage.
 */
public class Room implements Serializable {
    /**
     * Rooms are sent inside RoomInvitationMessage, so changing this value stops rooms serialized
     * with the old value from deserializing.
     */
    private static final long serialVersionUID = -3190284462113829384L;

    private long id;

    /**
     * Final, so every caller of getRootNode works on the same node for the room's whole life.
     */
    private final MemberTreeNode rootNode = new MemberTreeNode(0);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MemberTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * A room is empty when no other member is in it.
     */
    public boolean isEmpty() {
        return rootNode.getChildCount() == 0;
    }

    /**
     * The members' names joined by ", ".
     */
    public String getName() {
        StringBuffer sb = new StringBuffer();
        SynchronizedIterator iter = rootNode.children();
        while (iter.hasNext()) {
            // The separator goes only between names: members a and b give "a, b", and an empty
            // room gives "".
            if (sb.length() > 0) sb.append(", ");
            sb.append(((MemberTreeNode) iter.next()).getName());
        }
        return sb.toString();
    }
}
