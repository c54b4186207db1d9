/*
 * Runs alice in this JVM and bob as a Peer, and the ordered tests build on each other. The mutual
 * link made in the first test supplies the members that the state change, rename and offline tests
 * check from both sides. Bob's view is read by running shown in his copy and awaiting its text.
 * The fourth test sends alice a serializable object that is no message over her SSL port, and
 * checks that she closes the connection without deserializing it.
 */
package gui.member;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import entity.member.Member;
import gui.LanguageConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.MemberList;
import support.Peer;
import support.Program;
import support.Ui;

/** Two peers: add a member by mutual link; state changes, renames and the logout at exit reach the peer. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PresenceTest implements LanguageConstants {

	static Program alice;

	static Peer bob;

	@BeforeAll
	static void start() throws Exception {
		alice = new Program(Program.base("alice", Program.freePort()));
		bob = new Peer("bob");
		// Bob answers yes to confirm dialogs from the start, as the first test's link needs his
		// consent.
		bob.call(PresenceTest.class, "acceptLinks", "");
	}

	@AfterAll
	static void stop() throws Exception {
		Ui.forgetDialogs();
		bob.close();
		alice.exit();
	}

	/** In bob's copy: says yes to a mutual link request (a MessageDialog's Yes is button 0). */
	static String acceptLinks(Program program, String argument) {
		Ui.whenDialog(DIALOG.CONFIRM, shell -> Ui.press(shell, 0));
		return "";
	}

	/** In bob's copy: how bob's tree shows the member on that port. */
	static String shown(Program program, String port) {
		for (Object o : program.manager.getMemberManager().getMembers().values()) {
			Member m = (Member) o;
			if (m.getMemberDefine().getPort() == Integer.parseInt(port)) {
				// Gives "name detail", with null for a member that has no state, and "none" if no
				// member has that port.
				return m.getName() + " " + (m.getMemberState() == null ? null : m.getMemberState().getDetail());
			}
		}
		return "none";
	}

	/**
	 * Null until the first test has added bob.
	 */
	private static Member bobAtAlice() {
		for (Object o : alice.manager.getMemberManager().getMembers().values()) {
			if (((Member) o).getMemberDefine().getPort() == bob.port) {
				return (Member) o;
			}
		}
		return null;
	}

	@Test
	@Order(1)
	void addMemberByMutualLink() throws Exception {
		MemberList.addMember(alice, bob.port);
		Ui.pumpUntil("bob in alice's tree", () -> Ui.item(MemberList.tree(alice), "bob") != null);
		assertEquals("Online", bobAtAlice().getMemberState().getDetail());
		// Bob's side must show alice by name and as online.
		bob.await("alice Online", PresenceTest.class, "shown", String.valueOf(alice.port()));
	}

	@Test
	@Order(2)
	void stateChangeReachesThePeer() throws Exception {
		Ui.choose(alice.window.getShell().getMenuBar(), MENU.CONNECT, MENU.EDIT.CHANGE_INFO, "Away");
		assertEquals("Away", alice.manager.getUserContext().getMember().getMemberState().getDetail());
		bob.await("alice Away", PresenceTest.class, "shown", String.valueOf(alice.port()));
	}

	@Test
	@Order(3)
	void renameReachesThePeer() throws Exception {
		Ui.whenDialog(DIALOG.CHANGE_NAME, shell -> {
			Ui.find(shell, Text.class, t -> true, 0).setText("alice2");
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		Ui.choose(alice.window.getShell().getMenuBar(), MENU.CONNECT, MENU.EDIT.CHANGE_INFO, MENU.EDIT.CHANGE_NAME);
		// Away is kept from the previous test, so only the name changes.
		bob.await("alice2 Away", PresenceTest.class, "shown", String.valueOf(alice.port()));
	}

	/** A serializable object that is no message; reading it runs its readObject. */
	static class NotAMessage implements Serializable {
		/**
		 * Set only by readObject, so it stays false unless alice deserializes the object in this
		 * JVM.
		 */
		static volatile boolean read;

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			read = true;
		}
	}

	@Test
	@Order(4)
	void anObjectThatIsNoMessageIsRefusedUnread() throws Exception {
		// The static getSSLSocketFactory of SSLFactoryManager is reached by reflection with access
		// checks turned off; invoke(null) calls it as a static method.
		Method factory = Class.forName("io.network.SSLFactoryManager").getDeclaredMethod("getSSLSocketFactory");
		factory.setAccessible(true);
		try (Socket socket = ((SSLSocketFactory) factory.invoke(null)).createSocket("127.0.0.1", alice.port())) {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(new NotAMessage());
			out.flush();
			assertEquals(-1, socket.getInputStream().read()); // alice ends the connection
		}
		// The connection closed and the flag still false show that alice refused the object before
		// reading it.
		assertFalse(NotAMessage.read);
	}

	@Test
	@Order(5)
	void exitSendsTheLogoutToMembers() throws Exception {
		bob.close();
		// Needs bob from the first test, and waits until alice shows his state as Offline after he
		// closes.
		Ui.pumpUntil("bob offline at alice", () -> "Offline".equals(bobAtAlice().getMemberState().getDetail()));
	}
}
