/*
 * Map from room id to RoomComposite, built as a SynchronizedMap over a HashMap with a shared Lock.
 * Keys are boxed Long ids. Overloads accept an id, a Room or a composite, and each reduces to the
 * room's id. reserve() claims an id with a null value before its composite exists, so for a
 * reserved id get() returns null while contains() returns true.
 */
package entity.room;

import gui.room.RoomComposite;

import io.Lock;

import java.util.HashMap;

import util.synchronize.SynchronizedIterator;
import util.synchronize.SynchronizedMap;

public class Rooms extends SynchronizedMap {
    private static final long serialVersionUID = 7024010155284536806L;

    public Rooms(Lock lock) {
        super(new HashMap(), lock);
    }

    /**
     * The id is boxed so that it matches the Long keys that put() stores; Long equality goes by
     * value.
     */
    public RoomComposite get(long roomId) {
        return (RoomComposite) get(new Long(roomId));
    }

    public RoomComposite get(Room room) {
        return get(room.getId());
    }

    public RoomComposite remove(long roomId) {
        return (RoomComposite) remove(new Long(roomId));
    }

    public RoomComposite remove(Room room) {
        return remove(room.getId());
    }

    public RoomComposite remove(RoomComposite roomComposite) {
        return remove(roomComposite.getRoom());
    }

    /**
     * Keys by the composite's room id, so getRoom() must be non-null. Returns the previous value,
     * which is null both for a new id and for a reserved one.
     */
    public RoomComposite put(RoomComposite roomComposite) {
        return (RoomComposite) put(new Long(roomComposite.getRoom().getId()), roomComposite);
    }

    public boolean contains(long roomId) {
        return containsKey(new Long(roomId));
    }

    public boolean contains(Room room) {
        return contains(room.getId());
    }

    public boolean contains(RoomComposite roomComposite) {
        return contains(roomComposite.getRoom());
    }

    public boolean reserve(long roomId) {
        return reserve(new Long(roomId));
    }

    /**
     * Returns false for any id already present, whether reserved or filled. Otherwise it claims
     * the id with a null value.
     */
    public boolean reserve(Long roomId) {
        if (containsKey(roomId)) {
            return false;
        }
        put(roomId, null);
        return true;
    }

    public boolean isAllRoomIsEmpty() {
        if (isEmpty()) {
            return true;
        }

        // The cast gives access to release(), which is called before the early return below.
        SynchronizedIterator iter = (SynchronizedIterator) values().iterator();
        while (iter.hasNext()) {
            RoomComposite roomComposite = (RoomComposite) iter.next();
            // A reserved room has no composite yet.
            Room room = roomComposite != null ? roomComposite.getRoom() : null;
            if (room != null && !room.isEmpty()) {
                iter.release();
                return false;
            }
        }
        // Reserved rooms and rooms with a null room count as empty.
        return true;
    }
}
