/*
 * Runs chat rooms end to end between alice, driven in this JVM through her widgets, and bob and
 * carol as Peers. Peer.call and Peer.await run the static (Program, String) methods below inside
 * the peer, and each returns a String for comparison. The tests run in order and build on one
 * another: the room opened in test 1 gets carol in test 2; "hello" is typed in test 3 and sent in
 * test 4; the tab opened in test 5 gets the remark in test 6; bob's log is read in tests 10 and
 * 11. User input is simulated by firing SWT events directly at the widgets.
 */
package gui.room;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.room.Room;
import gui.LanguageConstants;
import gui.member.MemberTreeNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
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

/**
 * Three peers: alice (this JVM) opens a room with bob, invites carol, types, sends, browses the
 * history, gets notified, uses the input's tools and view options, and leaves; bob logs the room.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChatRoomTest implements LanguageConstants {

	/**
	 * These three are shared by all ordered tests and by the teardown.
	 */
	static Program alice;

	static Peer bob;

	static Peer carol;

	@BeforeAll
	static void start() throws Exception {
		File base = Program.base("alice", Program.freePort());
		// The config text is edited before the first start: the assist "hi" feeds test 8, and
		// alerted remark notices for the online and active states feed test 6. Each replace
		// silently does nothing if its placeholder tag is missing.
		Path xml = base.toPath().resolve("alacarte.xml.txt");
		String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8)
				.replace("<assists/>", "<assists><assist key=\"hi\">Hello there</assist></assists>")
				.replace("<sounds/>", "<notices type=\"online\"><notice type=\"remark\" alert=\"true\"/></notices>"
						+ "<notices type=\"active\"><notice type=\"remark\" alert=\"true\"/></notices><sounds/>");
		Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
		alice = new Program(base);
		bob = new Peer("bob");
		carol = new Peer("carol");
		// The peers answer confirmations before the link requests arrive; only bob logs, for test
		// 10.
		bob.call(ChatRoomTest.class, "acceptLinks", "log");
		carol.call(ChatRoomTest.class, "acceptLinks", "");
		link(bob);
		link(carol);
	}

	@AfterAll
	static void stop() throws Exception {
		// Drops any answer left from the tests before the exit's confirmation is registered.
		Ui.forgetDialogs();
		// the timer that resets the wait cursor after an open must run before the tree is disposed
		Ui.pumpUntil("the wait cursor cleared", () -> MemberList.tree(alice).getCursor() == null);
		// Leaving the open rooms at exit asks for confirmation; button 0 answers it.
		Ui.whenDialog(DIALOG.CONFIRM, shell -> Ui.press(shell, 0));
		alice.exit();
		bob.close();
		carol.close();
		Ui.forgetDialogs();
	}

	/** Alice adds the peer as a member; the peer says yes to the mutual link. */
	private static void link(Peer peer) {
		MemberList.addMember(alice, peer.port);
		// The link is done once the peer shows up in alice's tree.
		Ui.pumpUntil(peer.name + " in alice's tree", () -> Ui.item(MemberList.tree(alice), peer.name) != null);
		Ui.forgetDialogs();
	}

	/** In a peer: says yes to every confirmation (link requests, leaving on exit); "log" turns logging on. */
	static String acceptLinks(Program program, String argument) {
		Ui.whenDialog(DIALOG.CONFIRM, shell -> Ui.press(shell, 0));
		// Logging is on only for the argument "log" and off for anything else.
		program.manager.getWindowConfig().getMessageMapper().setLogging("log".equals(argument));
		return "";
	}

	/**
	 * Set in the peer's copy of this class.
	 */
	static ByteArrayOutputStream errors;

	/** In a peer: from the first call on keeps what the copy prints as errors; whether a widget was touched off the UI thread. */
	static String threadErrors(Program program, String argument) {
		// The first call installs a tee of System.err into `errors`; later calls only search it,
		// so it has to be called before the action under test.
		if (errors == null) {
			errors = new ByteArrayOutputStream();
			PrintStream err = System.err;
			// Autoflush is on; every byte still goes to the old stream as well.
			System.setErr(new PrintStream(new OutputStream() {
				public void write(int b) {
					err.write(b);
					errors.write(b);
				}
			}, true));
		}
		// Returns "true" or "false" as text.
		return String.valueOf(errors.toString().contains("Invalid thread access"));
	}

	/** In a peer: the names in the room of that tab, or "none". */
	static String members(Program program, String tab) {
		RoomTabFolder folder = program.window.getChatWindow().getRoomTabFolder();
		int index = Integer.parseInt(tab);
		// Covers a chat window with no folder yet and a tab index that does not exist.
		if (folder == null || folder.getItemCount() <= index) {
			return "none";
		}
		// The names come sorted and space-joined, for example "alice carol".
		return names(((RoomComposite) folder.getItem(index).getControl()).getRoom());
	}

	/** In a peer: the log of the first tab, newlines shown as "|". */
	static String log(Program program, String argument) {
		// Newlines become "|" so the whole log fits in one comparable line.
		return log(program.window.getChatWindow(), 0).getText().replace('\n', '|');
	}

	/** In a peer: whether the word in the first tab's log is shown bold. */
	static String style(Program program, String word) {
		StyledText log = log(program.window.getChatWindow(), 0);
		// The last occurrence, so an older copy of the word does not decide the answer; the style
		// is read at its first character.
		int at = log.getText().lastIndexOf(word);
		if (at < 0) {
			return "absent";
		}
		StyleRange range = log.getStyleRangeAtOffset(at);
		// A missing style range counts as plain.
		return range != null && (range.fontStyle & SWT.BOLD) != 0 ? "bold" : "plain";
	}

	static String seenStatus = "";

	/** In a peer: from now on records every text shown in the chat status line. */
	static String watchStatus(Program program, String argument) {
		ChatWindow chat = program.window.getChatWindow();
		// The status line control is reached through the chat window's statusLineManager, read
		// with Program.field.
		Composite line = (Composite) ((StatusLineManager) Program.field(chat, "statusLineManager")).getControl();
		// Polls every 20 ms on the UI thread and reschedules itself until the status line is
		// disposed.
		Ui.display().timerExec(20, new Runnable() {
			public void run() {
				if (!line.isDisposed()) {
					CLabel label = Ui.find(line, CLabel.class, l -> l.getText() != null && !l.getText().isEmpty(), 0);
					// Only a non-empty label is kept, so a status that clears later does not erase
					// what was seen.
					if (label != null) {
						seenStatus = label.getText();
					}
					Ui.display().timerExec(20, this);
				}
			}
		});
		return "";
	}

	static String seenStatus(Program program, String argument) {
		return seenStatus;
	}

	/** In a peer: types the text into its last tab's room and presses Enter. */
	static String say(Program program, String text) {
		ChatWindow chat = program.window.getChatWindow();
		// The last tab is chosen first, so the message goes to the most recently opened room.
		selectTab(chat.getRoomTabFolder(), chat.getRoomTabFolder().getItemCount() - 1);
		StyledText input = chat.getInputComposite().getTextWidget();
		type(input, text);
		key(input, SWT.CR, 0);
		// The input left after Enter is returned: empty if it was sent.
		return input.getText();
	}

	/** In a peer: the first tab's log file under BASE/Logs, named for the room id, or "missing". */
	static String logFile(Program program, String argument) throws Exception {
		Room room = ((RoomComposite) program.window.getChatWindow().getRoomTabFolder().getItem(0).getControl()).getRoom();
		// The file name is the room id read as a timestamp, in the yyyy-MM-dd_HH-mm-ss.SSS form
		// plus ".txt".
		File file = new File(new File(program.base, "Logs"),
				new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS").format(new Date(room.getId())) + ".txt");
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace('\n', '|') : "missing";
	}

	/** In a peer: Log > Clear in the chat window. */
	static String clearLog(Program program, String argument) {
		Ui.choose(program.window.getChatWindow().getShell().getMenuBar(), MENU.LOG.LOG, MENU.LOG.CLEAR);
		// Returns the view's text after the clear, which the test expects to be empty.
		return log(program, argument);
	}

	private static String names(Room room) {
		// The room's children as seen by that program: alice's room with bob lists "bob", and
		// bob's lists "alice".
		return Arrays.stream(room.getRootNode().getChildren()).map(MemberTreeNode::getName).sorted()
				.collect(Collectors.joining(" "));
	}

	private static StyledText log(ChatWindow chat, int tab) {
		return ((RoomComposite) chat.getRoomTabFolder().getItem(tab).getControl()).getLogViewer().getTextWidget();
	}

	/** A key press on the widget as its listeners see it; plain keys type their character. */
	private static void key(StyledText text, int keyCode, int stateMask) {
		Event event = new Event();
		event.keyCode = keyCode;
		// A key with a modifier carries no character, so Ctrl+A is not typed as "a"; a plain key's
		// keyCode is also its character.
		event.character = stateMask == 0 ? (char) keyCode : 0;
		event.stateMask = stateMask;
		text.notifyListeners(SWT.KeyDown, event);
	}

	private static void type(StyledText text, String chars) {
		for (char c : chars.toCharArray()) {
			// One KeyDown per character; no KeyUp is sent.
			key(text, c, 0);
		}
	}

	/** Selects a tab as a click on it does. */
	private static void selectTab(RoomTabFolder folder, int index) {
		Event event = new Event();
		// The item is set because the folder's listeners read it from the event; setSelection
		// alone fires nothing.
		event.item = folder.getItem(index);
		folder.setSelection(index);
		folder.notifyListeners(SWT.Selection, event);
	}

	private static ChatWindow chat() {
		return alice.window.getChatWindow();
	}

	private static RoomTabFolder folder() {
		return chat().getRoomTabFolder();
	}

	private static StyledText input() {
		return chat().getInputComposite().getTextWidget();
	}

	/** Double-clicks the member in alice's main tree. */
	private static void open(String name) {
		Tree tree = MemberList.tree(alice);
		TreeItem item = Ui.item(tree, name);
		tree.setSelection(item);
		Event event = new Event();
		event.item = item;
		// DefaultSelection is what a double-click sends.
		tree.notifyListeners(SWT.DefaultSelection, event);
	}

	@Test
	@Order(1)
	void doubleClickOnAMemberOpensTheRoomOnBothSides() throws Exception {
		open("bob");
		Ui.pumpUntil("alice's room tab", () -> folder() != null && folder().getItemCount() == 1);
		assertTrue(chat().getShell().isVisible());
		assertEquals("bob", names(((RoomComposite) folder().getItem(0).getControl()).getRoom()));
		assertTrue(log(chat(), 0).getText().contains("bob joined"));
		// bob's first tab must list alice.
		bob.await("alice", ChatRoomTest.class, "members", "0");
	}

	@Test
	@Order(2)
	void inviteBringsAThirdMemberIntoTheRoom() throws Exception {
		// Talk > Invite > carol, from the chat window's menu bar.
		Ui.choose(chat().getShell().getMenuBar(), MENU.ROOM.TALK, MENU.ROOM.INVITE, "carol");
		Ui.pumpUntil("carol in alice's room",
				() -> "bob carol".equals(names(((RoomComposite) folder().getItem(0).getControl()).getRoom())));
		carol.await("alice bob", ChatRoomTest.class, "members", "0");
		bob.await("alice carol", ChatRoomTest.class, "members", "0");
	}

	@Test
	@Order(3)
	void typingShowsTheWritingNoticeAtThePeer() throws Exception {
		// Watching starts before typing so that the notice is not missed.
		bob.call(ChatRoomTest.class, "watchStatus", "");
		// "hello" stays in the input; test 4 sends it.
		type(input(), "hello");
		bob.await("alice is writing...", ChatRoomTest.class, "seenStatus", "");
	}

	@Test
	@Order(4)
	void enterSendsTheStyledMessage() throws Exception {
		// Ctrl+A selects "hello" so the bold button applies to the whole text.
		key(input(), 'a', SWT.CTRL); // select all
		Button bold = Ui.find(chat().getFontDataConfigComposite(), Button.class, b -> "B".equals(b.getText()), 0);
		bold.setSelection(true);
		bold.notifyListeners(SWT.Selection, new Event());
		key(input(), SWT.CR, 0);
		// The input empties once the message is sent.
		assertEquals("", input().getText());
		assertTrue(log(chat(), 0).getText().contains("hello"));
		bob.await("bold", ChatRoomTest.class, "style", "hello");
		carol.await("bold", ChatRoomTest.class, "style", "hello");
	}

	@Test
	@Order(5)
	void ctrlUpRecallsTheSentMessageAndEachTabKeepsItsDraft() throws Exception {
		// Ctrl+Up brings the sent message back with its bold style.
		key(input(), SWT.ARROW_UP, SWT.CTRL);
		assertEquals("hello", input().getText());
		assertEquals(SWT.BOLD, input().getStyleRangeAtOffset(0).fontStyle & SWT.BOLD);
		// Ctrl+Down past the newest entry gives an empty input.
		key(input(), SWT.ARROW_DOWN, SWT.CTRL); // past the newest entry
		assertEquals("", input().getText());

		// A second tab for alice's room with carol alone; tab 0 stays selected.
		open("carol");
		Ui.pumpUntil("a second tab", () -> folder().getItemCount() == 2);
		type(input(), "draft");
		selectTab(folder(), 1);
		assertEquals("", input().getText());
		selectTab(folder(), 0);
		assertEquals("draft", input().getText());
		// Cleared so later tests start from an empty input.
		input().setText("");
	}

	@Test
	@Order(6)
	void aRemarkInAnUnselectedTabAlertsAndBlinksIt() throws Exception {
		// Carol's last tab is the room alice opened with her, so the remark lands in alice's tab
		// 1, which is not selected.
		CTabItem second = folder().getItem(1);
		Object blinker = Program.field(second, "tabBlinker");
		carol.call(ChatRoomTest.class, "say", "knock knock");
		Ui.pumpUntil("the alert", () -> alertShows("knock knock"));
		// The blink counts once tabBlinker has been replaced and the tab's font has turned italic.
		Ui.pumpUntil("the blink", () -> Program.field(second, "tabBlinker") != blinker
				&& (second.getFont().getFontData()[0].getStyle() & SWT.ITALIC) != 0);
		assertTrue(log(chat(), 1).getText().contains("knock knock"));
	}

	private static boolean alertShows(String text) {
		for (Shell shell : Ui.display().getShells()) {
			// The alert is a visible TOOL-style shell with a label containing the text.
			if (!shell.isDisposed() && shell.isVisible() && (shell.getStyle() & SWT.TOOL) != 0
					&& Ui.find(shell, Label.class, l -> l.getText().contains(text), 0) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	@Order(7)
	void quotePasteQuotesEachLine() {
		// Puts two lines with a trailing newline on the system clipboard and disposes it after the
		// paste.
		Clipboard clipboard = new Clipboard(Ui.display());
		clipboard.setContents(new Object[] { "a\nb\n" }, new Transfer[] { TextTransfer.getInstance() });
		Ui.choose(input().getMenu(), MENU.EDIT.QUOTE_PASTE);
		clipboard.dispose();
		// Each line gets "> " and the trailing newline adds no empty quoted line.
		assertEquals("> a\n> b", input().getText());
		input().setText("");
	}

	@Test
	@Order(8)
	void ctrlSpaceProposesTheAssistsAndInsertsTheChosenOne() {
		// Ctrl+Space opens the proposals; the first visible shell holding a table is taken as the
		// list.
		key(input(), ' ', SWT.CTRL);
		Table table = null;
		for (Shell shell : Ui.display().getShells()) {
			if (table == null && shell.isVisible()) {
				table = Ui.find(shell, Table.class, t -> true, 0);
			}
		}
		assertNotNull(table, "the proposal list");
		// The one assist comes from the config edited in start().
		assertEquals(1, table.getItemCount());
		assertEquals("hi", table.getItem(0).getText());
		table.setSelection(0);
		table.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("Hello there", input().getText());
		input().setText("");
	}

	@Test
	@Order(9)
	void viewOptionsChangeTheWindowAndTheConfig() {
		ChatWindow chat = chat();
		// Each choice flips a default that is on, as the asserts on widgets and config below show.
		Ui.choose(chat.getShell().getMenuBar(), MENU.VIEW, MENU.ROOM.SHOW_CLOSE);
		Ui.choose(chat.getShell().getMenuBar(), MENU.VIEW, MENU.ROOM.SHOW_SIMPLE);
		Ui.choose(chat.getShell().getMenuBar(), MENU.VIEW, MENU.ROOM.SHOW_STYLE);
		Ui.choose(chat.getShell().getMenuBar(), MENU.VIEW, MENU.ROOM.SHOW_BUTTON);
		assertEquals(2, folder().getItemCount());
		assertFalse(folder().getItem(0).getShowClose() || folder().getItem(1).getShowClose());
		assertFalse(folder().getSimple());
		assertFalse(chat.getFontDataConfigComposite().getChildren()[0].getVisible());
		assertFalse(Ui.find(chat.getInputComposite(), Button.class, b -> MENU.SEND.equals(b.getText()), 0).getVisible());
		assertFalse(chat.getChatWindowConfig().getTabConfig().isClose());
		assertFalse(chat.getChatWindowConfig().getTabConfig().isSimple());
		assertFalse(chat.getChatWindowConfig().getInputConfig().isShowFont());
		assertFalse(chat.getChatWindowConfig().getInputConfig().isShowButton());
	}

	@Test
	@Order(10)
	void theRoomLogIsWrittenUnderBaseAndClearEmptiesTheView() throws Exception {
		// bob's file must hold both joins and "hello" as a line of its own between "|" marks.
		String file = bob.call(ChatRoomTest.class, "logFile", "");
		assertTrue(file.contains("alice joined") && file.contains("carol joined") && file.contains("|hello|"), file);
		assertEquals("", bob.call(ChatRoomTest.class, "clearLog", ""));
		// Clearing empties the view but leaves the file as it was.
		assertEquals(file, bob.call(ChatRoomTest.class, "logFile", ""));
	}

	@Test
	@Order(11)
	void leaveClosesTheTabAndThePeerSeesTheLeave() throws Exception {
		// Leaving asks for confirmation; button 0 answers it.
		Ui.whenDialog(DIALOG.CONFIRM, shell -> Ui.press(shell, 0));
		Ui.choose(chat().getShell().getMenuBar(), MENU.ROOM.TALK, MENU.ROOM.LEAVE);
		Ui.forgetDialogs();
		// Tab 0 was selected, so the room with bob closes and only carol's room is left.
		assertEquals(1, folder().getItemCount());
		assertEquals("carol", names(((RoomComposite) folder().getItem(0).getControl()).getRoom()));
		bob.await("carol", ChatRoomTest.class, "members", "0");
		// Test 10 cleared bob's log, so the leave notice comes first.
		assertTrue(bob.call(ChatRoomTest.class, "log", "").startsWith("alice left"));
	}

	@Test
	@Order(12)
	void aSecondInvitationToARoomThatIsOpenIsAnswered() throws Exception {
		// This first call installs the error tee in bob before the invitations.
		bob.call(ChatRoomTest.class, "threadErrors", "");
		Ui.choose(chat().getShell().getMenuBar(), MENU.ROOM.TALK, MENU.ROOM.INVITE, "bob");
		// Alice's event loop stands still, so her room does not list bob yet and the menu offers him again.
		long end = System.currentTimeMillis() + 20000;
		// Sleeping instead of pumping keeps alice's event loop still while bob opens a second tab
		// with alice and carol.
		while (!"alice carol".equals(bob.call(ChatRoomTest.class, "members", "1"))) {
			assertTrue(System.currentTimeMillis() < end, "bob's second tab");
			Thread.sleep(50);
		}
		// The second invitation goes to a room that bob already has open.
		Ui.choose(chat().getShell().getMenuBar(), MENU.ROOM.TALK, MENU.ROOM.INVITE, "bob");
		// Waits until no live thread named MessageClient remains in alice's JVM.
		Ui.pumpUntil("alice's messages sent", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && "MessageClient".equals(t.getName())));
		// Answering the second invitation must not touch bob's widgets off his UI thread, and must
		// open no third tab.
		assertEquals("false", bob.call(ChatRoomTest.class, "threadErrors", ""));
		assertEquals("none", bob.call(ChatRoomTest.class, "members", "2"));
		Ui.pumpUntil("bob in alice's room", () -> "bob carol".equals(names(((RoomComposite) folder().getItem(0).getControl()).getRoom())));
	}
}
