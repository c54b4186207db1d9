/*
 * Starts a Program from a prepared base folder and checks what exit saves. On the first start
 * alice is shown online; exit writes alacarte.xml, and a second start on the same base reads back
 * her name, port and root group. The test also checks that a chat window position given in the
 * config survives exit. A program built from Program.template asks for name, address and port in
 * the USER dialog.
 */
package gui.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.LanguageConstants;
import gui.member.MemberTreeNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.Program;
import support.Ui;

/** Start, the first-run user dialog, and exit with its saved config. */
class StartTest {

	@AfterEach
	void forgetDialogs() {
		Ui.forgetDialogs();
	}

	/**
	 * Reads the state label of the main window's user composite through Program.field, which takes
	 * fields by name.
	 */
	private static String stateText(Program program) {
		Object userComposite = Program.field(program.window, "userComposite");
		return ((Label) Program.field(userComposite, "lblState")).getText();
	}

	@Test
	void startShowsTheLoginStateAndExitWritesWhatTheNextStartReads() throws Exception {
		int port = Program.freePort();
		File base = Program.base("alice", port);
		Program program = new Program(base);
		// The main window is shown before its state is read.
		Ui.pumpUntil("main window", () -> program.window.getShell().isVisible());
		assertEquals("id0", program.manager.getUserContext().getMember().getMemberState().getId());
		assertEquals(" (Online)", stateText(program));
		// Once the program has started, the base no longer holds alacarte.xml.txt, and
		// alacarte.xml appears only after exit.
		assertFalse(new File(base, "alacarte.xml.txt").exists());

		program.exit();
		// Exit counts as done once the window no longer has a shell.
		Ui.pumpUntil("exit", () -> program.window.getShell() == null);
		assertTrue(new File(base, "alacarte.xml").exists());

		Program again = new Program(base);
		try {
			assertEquals("alice", again.manager.getUserContext().getMember().getName());
			assertEquals(port, again.port());
			MemberTreeNode root = again.manager.getMemberManager().getRootNode();
			assertEquals("Members", root.getName());
		} finally {
			again.exit();
		}
	}

	@Test
	void exitKeepsTheGivenPositionOfAChatWindowNeverShown() throws Exception {
		File base = Program.base("carol", Program.freePort());
		Path xml = base.toPath().resolve("alacarte.xml.txt");
		String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
		// Splitting at <chat> makes replaceFirst change only the first <position after it, the
		// chat window's, and leaves earlier windows' positions as they were.
		int chat = text.indexOf("<chat>");
		Files.write(xml, (text.substring(0, chat) + text.substring(chat).replaceFirst("<position ",
				"<position left=\"30\" top=\"40\" width=\"300\" height=\"200\" remember=\"false\" "))
				.getBytes(StandardCharsets.UTF_8));
		Program program = new Program(base);
		MemberTreeNode group = program.manager.getMemberManager().createMemberGroup();
		group.setName("Friends");
		program.manager.getMemberManager().getRootNode().add(group);
		program.exit();

		String saved = new String(Files.readAllBytes(base.toPath().resolve("alacarte.xml")), StandardCharsets.UTF_8);
		// The group added before exit must also reach the saved file.
		assertTrue(saved.contains("name=\"Friends\""), saved);
		String position = saved.substring(saved.indexOf("<chat>"));
		// The slice ends at the first "/>" after <chat>, so the four attributes must sit on an
		// element before it.
		position = position.substring(0, position.indexOf("/>"));
		for (String attribute : new String[] { "left=\"30\"", "top=\"40\"", "width=\"300\"", "height=\"200\"" }) {
			assertTrue(position.contains(attribute), position);
		}
	}

	@Test
	void aBlankAddressOpensTheUserDialogFirst() throws Exception {
		int port = Program.freePort();
		// Registered before the Program is built, because the dialog comes up while the program
		// starts; text fields 0, 1 and 2 take name, address and port.
		Ui.whenDialog(LanguageConstants.DIALOG.USER, shell -> {
			Ui.find(shell, Text.class, t -> true, 0).setText("bob");
			Ui.find(shell, Text.class, t -> true, 1).setText("127.0.0.1");
			Ui.find(shell, Text.class, t -> true, 2).setText(String.valueOf(port));
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		Program program = new Program(Program.template("bob"));
		try {
			assertEquals("bob", program.manager.getUserContext().getMember().getName());
			assertEquals("127.0.0.1", program.manager.getUserContext().getMember().getMemberDefine().getAddr());
			assertEquals(port, program.port());
		} finally {
			program.exit();
		}
	}
}
