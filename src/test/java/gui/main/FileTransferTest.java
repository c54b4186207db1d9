package gui.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import entity.member.Member;
import gui.LanguageConstants;
import gui.member.MemberTreeNode;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.MemberList;
import support.Peer;
import support.Program;
import support.Ui;

/** Bob drops a file on alice in his tree; alice receives the same bytes, or declines it. */
class FileTransferTest implements LanguageConstants {

	static Program alice;

	static Peer bob;

	static File received;

	/** In bob's copy: the texts of the DIALOG.CONFIRM dialogs he saw (each answered with button 0). */
	static final List<String> notices = new CopyOnWriteArrayList<>();

	static volatile boolean posting;

	@BeforeAll
	static void start() throws Exception {
		// This temporary folder becomes alice's receive folder.
		received = Files.createTempDirectory("received").toFile();
		File base = Program.base("alice", Program.freePort());
		Path xml = base.toPath().resolve("alacarte.xml.txt");
		Files.write(xml, new String(Files.readAllBytes(xml), StandardCharsets.UTF_8)
				.replace("<file/>", "<file recv_dir=\"" + received + "\"/>").getBytes(StandardCharsets.UTF_8));
		alice = new Program(base);
		bob = new Peer("bob");
		// Bob's confirm handler is in place before any notice can reach him.
		bob.call(FileTransferTest.class, "listen", "");
		// alice adds bob, bob confirms the mutual link (see PresenceTest)
		MemberList.addMember(alice, bob.port);
		Tree tree = MemberList.tree(alice);
		// bob adds alice before he answers, and alice ignores files from members she does not know
		Ui.pumpUntil("bob in alice's tree", () -> Ui.item(tree, "bob") != null);
		// Waits until bob sees alice online. Before that, his file messages would not reach her.
		bob.await("true", FileTransferTest.class, "aliceOnline", "");
	}

	@AfterEach
	void forgetDialogs() {
		Ui.forgetDialogs();
	}

	@AfterAll
	static void stop() throws Exception {
		bob.close();
		alice.exit();
	}

	static String listen(Program program, String argument) {
		Ui.whenDialog(DIALOG.CONFIRM, shell -> {
			// The message is read by reflection from the dialog kept in the shell's data. Button 0
			// answers it.
			notices.add((String) Program.field(shell.getData(), "message"));
			Ui.press(shell, 0);
		});
		return "";
	}

	static String refused(Program program, String name) {
		// Matches the exact FILE_REFUSED text with the name filled in.
		return String.valueOf(notices.contains(MessageFormat.format(MESSAGE.NORMAL.FILE_REFUSED, name)));
	}

	/** In bob's copy: alice is shown in his tree and online, so level-1 file messages reach her. */
	static String aliceOnline(Program program, String argument) {
		TreeItem item = Ui.item(MemberList.tree(program), "alice");
		Member member = item == null ? null : ((MemberTreeNode) item.getData()).getMember();
		// Following this method's doc comment, state type 0 counts as online here.
		return String.valueOf(member != null && member.getMemberState() != null && member.getMemberState().getType() == 0);
	}

	/**
	 * In bob's copy: drops the file on alice's item. The native drag itself is not simulated: the drop
	 * event is delivered to the tree's DropTarget as SWT delivers it (a DNDEvent, whose class is
	 * package-private), with the dropped paths and the display point of the item.
	 */
	static String drop(Program program, String path) throws Exception {
		Tree tree = MemberList.tree(program);
		Rectangle bounds = Ui.item(tree, "alice").getBounds();
		// The middle of alice's item in display coordinates, which is how a drop event carries its
		// point.
		Point point = tree.toDisplay(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		// Reflection is needed because DNDEvent is package-private.
		Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event event = (Event) dndEvent.newInstance();
		event.x = point.x;
		event.y = point.y;
		event.data = new String[] {path};
		((DropTarget) tree.getData(DND.DROP_TARGET_KEY)).notifyListeners(DND.Drop, event);
		return "";
	}

	private static File sent(String name) throws Exception {
		// 40 * 1024 + 7 = 40967 bytes. Seed 7 gives the same contents on every run.
		byte[] bytes = new byte[40 * 1024 + 7];
		new Random(7).nextBytes(bytes);
		File file = new File(Files.createTempDirectory("sent").toFile(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	@Test
	void anAcceptedFileArrivesWithTheSameBytes() throws Exception {
		File sent = sent("report.bin");
		File target = new File(received, sent.getName());
		Display display = Ui.display();
		// Enters that reach SWT (the native dialog not up yet) are swallowed, so they press nothing.
		Listener swallow = e -> {
			if (e.keyCode == SWT.CR) {
				e.doit = false;
				e.detail = SWT.TRAVERSE_NONE;
				e.type = SWT.None;
			}
		};
		display.addFilter(SWT.Traverse, swallow);
		display.addFilter(SWT.KeyDown, swallow);
		// Yes to RECEIVE_FILE, then the native GTK save dialog (no SWT shell) opens preset to the
		// receive folder and the offered name: it is accepted by posting Enter every 100 ms until the
		// receiver has created the file. The posts come from a UI-thread timer, which also runs in the
		// native dialog's loop: Display.post puts the event into GDK's queue, which is not thread-safe.
		Ui.whenDialog(DIALOG.QUESTION, shell -> {
			posting = true;
			display.timerExec(100, new Runnable() {
				public void run() {
					// The chain stops once the file exists or once posting is cleared.
					if (posting && !target.exists()) {
						for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
							Event key = new Event();
							key.type = type;
							key.keyCode = SWT.CR;
							key.character = SWT.CR;
							display.post(key);
						}
						display.timerExec(100, this);
					}
				}
			});
			// Yes is button 0. The timer is already running when the dialog closes.
			Ui.press(shell, 0);
		});
		try {
			bob.call(FileTransferTest.class, "drop", sent.getPath());
			// The wait is on the full length, not on the file existing, since the file exists
			// before all its bytes are written.
			Ui.pumpUntil("the received file", () -> target.length() == sent.length());
		} finally {
			// Stops the timer chain and removes both filters even if the drop or the wait fails.
			posting = false;
			display.removeFilter(SWT.Traverse, swallow);
			display.removeFilter(SWT.KeyDown, swallow);
		}
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(target.toPath()));
	}

	@Test
	void aDeclinedFileIsReportedToTheSenderAndNotWritten() throws Exception {
		File sent = sent("refused.bin");
		// Button 1 is No.
		Ui.whenDialog(DIALOG.QUESTION, shell -> Ui.press(shell, 1));
		bob.call(FileTransferTest.class, "drop", sent.getPath());
		// Alice's check below runs only after bob has seen the refusal notice.
		bob.await("true", FileTransferTest.class, "refused", "alice");
		assertFalse(new File(received, sent.getName()).exists());
	}
}
