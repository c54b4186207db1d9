/*
 * Checks Room, Rooms and History without a UI: a room's name joins its members' names, an
 * invitation carries a room through Java serialization, a reserved id counts as empty, and a
 * negative history size drops entries.
 */
package entity.room;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.message.room.RoomInvitationMessage;
import gui.member.MemberTreeNode;
import io.Lock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class RoomTest {

	private static Member member(String name, int port) {
		MemberDefine define = new MemberDefine();
		define.setAddr("127.0.0.1");
		define.setPort(port);
		Member member = new Member(define);
		member.setName(name);
		return member;
	}

	@Test
	void nameAndEmptinessFollowTheMembers() {
		Room room = new Room();
		assertTrue(room.isEmpty());
		MemberTreeNode alice = new MemberTreeNode(member("alice", 9001));
		room.getRootNode().add(alice);
		room.getRootNode().add(new MemberTreeNode(member(null, 9002)));
		assertFalse(room.isEmpty());
		// Names are joined with ", " in the order they were added, and the unnamed member shows as
		// address:port.
		assertEquals("alice, 127.0.0.1:9002", room.getName());
		room.getRootNode().remove(alice);
		assertEquals("127.0.0.1:9002", room.getName());
	}

	@Test
	void travelsInsideAnInvitation() throws Exception {
		Room room = new Room();
		room.setId(1234L);
		room.getRootNode().add(new MemberTreeNode(member("bob", 9003)));
		room.getRootNode().children(); // an open iterator holds the read lock while it is sent
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new RoomInvitationMessage(room, member("me", 9004)));
		}
		RoomInvitationMessage msg = (RoomInvitationMessage) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		Room copy = msg.getRoom();
		assertEquals(1234L, copy.getId());
		assertEquals("bob", copy.getName());
		// If the copy's tree waited on a lock still marked as held, this add would hang; the
		// preemptive timeout fails it after five seconds instead.
		assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> copy.getRootNode().add(new MemberTreeNode(member("carol", 9005))));
		assertEquals("bob, carol", copy.getName());
	}

	@Test
	void aReservedRoomCountsAsEmptyAndLeavesTheMapFree() {
		Rooms rooms = new Rooms(new Lock());
		rooms.reserve(1L); // an invitation being answered: no composite yet
		assertTrue(rooms.isAllRoomIsEmpty());
		// Removing an id that has no composite must return rather than wait on the lock given to
		// Rooms.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> rooms.remove(1L));
	}

	@Test
	void aHistorySizeBelowZeroTurnsTheHistoryOff() {
		History history = new History();
		history.add("a");
		history.setSize(-1);
		history.add("b");
		assertFalse(history.canBack());
		history.setSize(5);
		history.add("c");
		// After size -1 neither a nor b is kept, so once the size is 5 again c is the only entry:
		// back gives c and nothing is left before it.
		assertEquals("c", history.back());
		assertFalse(history.canBack());
	}
}
