/*
 * Drives the main window's member tree with SWT events sent through notifyListeners and the Ui
 * helpers. Each test starts alice from a MemberList base that holds the given members and groups,
 * and registers handlers for the dialogs a menu choice opens. It then checks both the tree items
 * and the MemberTreeNode or Members model behind them. The last test also starts a Peer, bob, and
 * runs link and nameOf in bob's copy, so that alice's stale entry for him can be refreshed with
 * F5.
 */
package gui.member;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.MemberList.group;
import static support.MemberList.member;
import static support.MemberList.names;

import entity.member.Member;
import entity.member.Members;
import gui.LanguageConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.MemberList;
import support.Peer;
import support.Program;
import support.Ui;

/** Editing the main window's member tree: its context menu, Ctrl + drag and F5. */
class MemberTreeTest implements LanguageConstants {

	/**
	 * Set by start, and exited after each test that got that far.
	 */
	Program program;

	@AfterEach
	void exit() {
		Ui.forgetDialogs();
		if (program != null) {
			program.exit();
		}
	}

	/** Starts a program whose root group holds these members; its members are unreachable. */
	private Tree start(String members) throws Exception {
		program = new Program(MemberList.base("alice", members));
		return MemberList.tree(program);
	}

	/** The middle of the shown item with that text, once the tree finds it there. */
	private static Point at(Tree tree, String text) {
		TreeItem item = Ui.item(tree, text);
		Rectangle r = item.getBounds();
		Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
		// The bounds can be read before the tree has placed the item there, so this waits until a
		// hit test at that point returns the item.
		Ui.pumpUntil(text + " laid out", () -> tree.getItem(p) == item);
		return p;
	}

	/** Presses and releases the mouse button over the shown item with that text. */
	private static void click(Tree tree, int button, String text) {
		// Tests send button 3 before choosing from the tree's menu, and button 1 to select.
		Point p = at(tree, text);
		Ui.mouseDown(tree, button, p.x, p.y);
	}

	/** Ctrl + left drag from one item to another. */
	private static void drag(Tree tree, String from, String to) {
		// A left click on the source starts the gesture; the move and the release then go to the
		// target's point.
		click(tree, 1, from);
		Point p = at(tree, to);
		Event e = new Event();
		e.x = p.x;
		e.y = p.y;
		// The move reports button 1 and Ctrl as held, which marks it as a Ctrl drag.
		e.stateMask = SWT.BUTTON1 | SWT.CTRL;
		tree.notifyListeners(SWT.MouseMove, e);
		e.button = 1;
		tree.notifyListeners(SWT.MouseUp, e);
	}

	private static MemberTreeNode node(Tree tree, String text) {
		return (MemberTreeNode) Ui.item(tree, text).getData();
	}

	private static boolean okEnabled(Shell shell) {
		// JFace dialogs store each button's id as its data, so OK is the button whose data is
		// OK_ID.
		return Ui.find(shell, Button.class, b -> Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData()), 0)
				.isEnabled();
	}

	@Test
	void editAMemberPutsItUnderItsNewAddress() throws Exception {
		// Three distinct free ports: the member's current one, one taken by bert, and the new one.
		int old = Program.freePort(), taken = Program.freePort(), port = Program.freePort();
		Tree tree = start(member(null, old) + member("bert", taken));
		Member member = node(tree, "127.0.0.1:" + old).getMember();
		boolean[] takenRefused = new boolean[1];
		Ui.whenDialog(DIALOG.MEMBER, shell -> {
			Text txtPort = Ui.find(shell, Text.class, t -> true, 2);
			txtPort.setText(String.valueOf(taken));
			// OK must be off while the port would clash with bert's address.
			takenRefused[0] = !okEnabled(shell);
			txtPort.setText(String.valueOf(port));
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		click(tree, 3, "127.0.0.1:" + old);
		Ui.choose(tree.getMenu(), MENU.EDIT.UPDATE_INFO);
		assertTrue(takenRefused[0], "bert's address is taken");
		assertNotNull(Ui.item(tree, "127.0.0.1:" + port));
		Members members = program.manager.getMemberManager().getMembers();
		// The same Member object now answers to its new define, and the count stays 2, so the edit
		// re-keys the member rather than adding one.
		assertSame(member, members.get(member.getMemberDefine()));
		assertEquals(2, members.size());
	}

	@Test
	void createAGroupAndASubgroup() throws Exception {
		Tree tree = start("");
		// The first CREATE dialog gets Work and the second gets Team; a third dialog would find
		// the deque empty and fail.
		Deque<String> names = new ArrayDeque<>(List.of("Work", "Team"));
		Ui.whenDialog(GROUP.CREATE, shell -> {
			Ui.find(shell, Text.class, t -> true, 0).setText(names.remove());
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		Ui.mouseDown(tree, 3, 1, tree.getClientArea().height - 1); // empty space: the root group
		Ui.choose(tree.getMenu(), MENU.EDIT.CREATE_GROUP);
		click(tree, 3, "Work");
		Ui.choose(tree.getMenu(), MENU.EDIT.CREATE_SUB_GROUP);
		// Team is not among these names, because it was created under Work.
		assertEquals(List.of("Work"), names(tree));
		MemberTreeNode work = node(tree, "Work");
		assertEquals("group.ico", work.getImageFileName());
		assertEquals("Team", work.getChildren()[0].getName());
		assertTrue(work.getChildren()[0].isGroup());
	}

	@Test
	void editAGroupsNameAndIcon() throws Exception {
		Tree tree = start(group("Friends", ""));
		Path icons = program.base.toPath().resolve("GroupIcons");
		// Adds a second icon file, so the group can be set to an icon other than group.ico.
		Files.copy(icons.resolve("group.ico"), icons.resolve("other.ico"));
		boolean[] unchangedRefused = new boolean[1];
		Ui.whenDialog(GROUP.EDIT, shell -> {
			unchangedRefused[0] = !okEnabled(shell);
			Ui.find(shell, Text.class, t -> true, 0).setText("Pals");
			Combo icon = Ui.find(shell, Combo.class, c -> true, 0);
			icon.setText("other.ico");
			// Combo.setText sends no Selection event, so the event is sent by hand for the dialog
			// to take the new icon.
			icon.notifyListeners(SWT.Selection, new Event());
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		click(tree, 3, "Friends");
		Ui.choose(tree.getMenu(), MENU.EDIT.UPDATE_INFO);
		assertTrue(unchangedRefused[0], "OK is off while nothing changed");
		assertEquals(List.of("Pals"), names(tree));
		assertEquals("other.ico", node(tree, "Pals").getImageFileName());
	}

	@Test
	void deleteAMemberAndAGroupWithItsMembers() throws Exception {
		Tree tree = start(member("anna", Program.freePort()) + group("Friends", member("bert", Program.freePort())));
		List<String> questions = new ArrayList<>();
		Ui.whenDialog(DIALOG.CONFIRM, shell -> {
			// The first label with text holds the dialog's question.
			questions.add(Ui.find(shell, Label.class, l -> !l.getText().isEmpty(), 0).getText());
			Ui.press(shell, 0); // Yes
		});
		click(tree, 3, "anna");
		Ui.choose(tree.getMenu(), MENU.EDIT.DELETE);
		click(tree, 3, "Friends");
		Ui.choose(tree.getMenu(), MENU.EDIT.DELETE);
		assertEquals(List.of(MessageFormat.format(MESSAGE.NORMAL.DELETE_MEMBER, "anna"),
				MessageFormat.format(MESSAGE.NORMAL.DELETE_GROUP, "Friends")), questions);
		assertEquals(List.of(), names(tree));
		// Deleting the group also removed bert from Members.
		assertTrue(program.manager.getMemberManager().getMembers().isEmpty());
	}

	@Test
	void ctrlDragMovesANodeButNeverIntoItselfOrItsSubtree() throws Exception {
		Tree tree = start(member("anna", Program.freePort()) + group("Work", group("Team", "")));
		drag(tree, "anna", "Team");
		// anna has moved both in the model and, as an item, in the widget.
		assertSame(node(tree, "Team"), node(tree, "anna").getParent());
		assertEquals("Team", Ui.item(tree, "anna").getParentItem().getText());
		drag(tree, "Work", "Work"); // onto itself: refused
		drag(tree, "Work", "Team"); // into its own subtree: refused
		assertEquals(List.of("Work"), names(tree));
		// After both refused drags, Work is still the only top-level name and Team still sits
		// under it.
		assertSame(node(tree, "Work"), node(tree, "Team").getParent());
	}

	@Test
	void f5UpdatesTheSelectedMembersInfoFromThePeer() throws Exception {
		Peer bob = new Peer("bob");
		try {
			// alice knows bob under a stale name; bob learns alice by his own add-member job,
			// which alice accepts silently as she knows him, so her entry stays stale
			Tree tree = start(member("someone", bob.port));
			bob.call(MemberTreeTest.class, "link", String.valueOf(program.port()));
			// Waits until bob's side knows alice by name, so the link is done before F5 is sent.
			bob.await("alice", MemberTreeTest.class, "nameOf", String.valueOf(program.port()));
			assertNotNull(Ui.item(tree, "someone"));
			click(tree, 1, "someone");
			Event f5 = new Event();
			f5.keyCode = SWT.F5;
			// F5 goes to the tree while someone is selected by the left click.
			tree.notifyListeners(SWT.KeyDown, f5);
			// The refreshed entry shows bob's own name and his Online state.
			Ui.pumpUntil("bob's info", () -> Ui.item(tree, "bob") != null);
			assertEquals("Online", node(tree, "bob").getMember().getMemberState().getDetail());
		} finally {
			bob.close();
		}
	}

	/** In bob's copy: adds the member on 127.0.0.1:port by mutual link, through bob's menu. */
	static String link(Program program, String port) {
		MemberList.addMember(program, Integer.parseInt(port));
		return "";
	}

	/** In bob's copy: the name of the member on that port, or none. */
	static String nameOf(Program program, String port) {
		// Scans bob's members for the port; "none" instead of null gives await a string to
		// compare.
		for (Object o : program.manager.getMemberManager().getMembers().values()) {
			Member m = (Member) o;
			if (m.getMemberDefine().getPort() == Integer.parseInt(port)) {
				return m.getName();
			}
		}
		return "none";
	}
}
