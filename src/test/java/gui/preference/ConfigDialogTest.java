/*
 * Tests the preference dialog opened from View > Settings, in two ordered tests that share the
 * restarted program in `again`. The first test walks every page in tree order, checks what each
 * page shows, changes one value per page with fired SWT events, and presses OK. It then checks the
 * manager's values, exits, reads the saved XML, restarts from the same base and checks the values
 * again. The second test restores defaults on every page of that restarted program, first with
 * Cancel, which must keep the changed values, then with OK, which must store the fallbacks. The
 * VALUES table drives both checks.
 */
package gui.preference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.LanguageConstants;
import gui.preference.notify.Notification;
import gui.preference.window.ShellConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import manager.ApplicationManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.Program;
import support.Ui;

/** The settings dialog from View > Settings: each page shows its config, OK stores it, exit saves it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigDialogTest implements LanguageConstants {

	/** JFace's title of the preference dialog. */
	static final String TITLE = JFaceResources.getString("PreferenceDialog.title");

	/**
	 * Passing the temp directory through File gives its path form; the receive page gets this
	 * string typed in, and the config must return it unchanged.
	 */
	static final String FOLDER = new File(System.getProperty("java.io.tmpdir")).getPath();

	/** A config value: as the first test's change on its page leaves it, and as Restore Defaults does. */
	record Value(String page, Function<ApplicationManager, Object> read, Object changed, Object fallback) {
	}

	/**
	 * One entry per page that the first test changes. Ping reads 7 in both columns because the
	 * second test skips the connection page. The main window's position uses Arrays.asList because
	 * List.of rejects the null "remember" of the default. The blink entry's changed value is null:
	 * combo index 2 leaves no tab blink setting.
	 */
	static final List<Value> VALUES = List.of(
			new Value(SETTING.CONNECT.CONNECT, m -> m.getUserContext().getPing(), 7, 7), // the second test leaves it
			new Value(SETTING.STATE.STATE, m -> m.getUserContext().getMemberStates().getLoginState().getId(), "id1", "id0"),
			new Value(SETTING.WINDOW.MAIN, m -> position(m.getWindowConfig().getMainWindowConfig()),
					Arrays.asList(true, 40, 50, 300, 350), Arrays.asList(null, 0, 0, 400, 400)),
			new Value(SETTING.WINDOW.CHAT, m -> m.getWindowConfig().getChatWindowConfig().getTabConfig().isTop(), false, true),
			new Value(SETTING.ASSIST.ASSIST, m -> m.getWindowConfig().getChatWindowConfig().getInputConfig().getMapContentsAssist(),
					Map.of("hi", "good\nmorning"), Map.of()),
			new Value(SETTING.MAP.MAP, m -> m.getWindowConfig().getMessageMapper().get("logout"), "bye %name\n!", "%name logged out"),
			new Value(SETTING.STYLE.STYLE, m -> m.getWindowConfig().getMessageMapper().getFontData().isItalic(), true, false),
			new Value(SETTING.LOG.LOG, m -> m.getWindowConfig().getMessageMapper().isLogging(), true, false),
			new Value(SETTING.ALERT_SOUND.ALERT_SOUND, m -> {
				// Reads the "login" entry of the online notifications as [alert, sound]; the cell
				// click in the first test turns the alert from true to false, while sound stays
				// true.
				Notification login = (Notification) m.getWindowConfig().getNotifyConfig().getMapOnline().get("login");
				return List.of(login.getAlert(), login.getSound());
			}, List.of(false, true), List.of(true, true)),
			new Value(SETTING.BLINK.BLINK, m -> m.getWindowConfig().getNotifyConfig().getTabBlink(), null, false),
			new Value(SETTING.FILE.RECEIVE.RECEIVE, m -> m.getWindowConfig().getFileConfig().getDefaultReceiveDir(), FOLDER, null));

	/** The program after the first test's change, exit and second start. */
	static Program again;

	@AfterEach
	void forgetDialogs() {
		// Done after each test so a dialog answer registered in one test is not left for the next.
		Ui.forgetDialogs();
	}

	@AfterAll
	static void stop() {
		// `again` stays null if the first test failed before its restart, and then there is
		// nothing to exit.
		if (again != null) {
			again.exit();
		}
	}

	@Test
	@Order(1)
	void eachPageShowsItsValueAndOkStoresItForTheNextStart() throws Exception {
		// The same port goes into the base config and is expected back as the connection page's
		// second text field.
		int port = Program.freePort();
		File base = Program.base("alice", port);
		// Per page: check what it shows, then change one value as a user would.
		Map<String, Consumer<Composite>> pages = new LinkedHashMap<>();
		// The connection page has the address in field 0, the port in field 1 and the ping minutes
		// in field 2; 7 matches VALUES.
		pages.put(SETTING.CONNECT.CONNECT, page -> {
			assertEquals("127.0.0.1", text(page, 0).getText());
			assertEquals(String.valueOf(port), text(page, 1).getText());
			type(text(page, 2), "7"); // ping minutes
		});
		pages.put(SETTING.STATE.STATE, page -> {
			assertEquals(MEMBER.STATE.ONLINE, combo(page, 0).getText());
			assertEquals(MEMBER.STATE.OFFLINE, combo(page, 1).getText());
			// Index 1 stores login state "id1", which is checked below in the saved XML text.
			select(combo(page, 0), 1); // away at login
		});
		// The four position fields stay disabled until combo index 1 is chosen; the typed numbers
		// become [true, 40, 50, 300, 350] in VALUES.
		pages.put(SETTING.WINDOW.MAIN, page -> {
			assertEquals(SETTING.POS.UNSPECIFIED, combo(page, 0).getText());
			assertFalse(text(page, 0).isEnabled()); // position fields only for "specified"
			select(combo(page, 0), 1);
			assertTrue(text(page, 0).isEnabled());
			type(text(page, 0), "40");
			type(text(page, 1), "50");
			type(text(page, 2), "300");
			type(text(page, 3), "350");
		});
		pages.put(SETTING.WINDOW.CHAT, page -> {
			assertEquals(SETTING.CHAT.TOP, combo(page, 1).getText());
			select(combo(page, 1), 1); // tabs at the bottom
		});
		pages.put(SETTING.ASSIST.ASSIST, page -> {
			assertEquals("5", text(page, 0).getText());
			// The answer is registered before the Add press, since pressing Add opens the entry
			// dialog; its two text fields take the key and the value.
			Ui.whenDialog(SETTING.ASSIST.ASSIST, shell -> {
				Ui.find(shell, Text.class, t -> true, 0).setText("hi");
				Ui.find(shell, Text.class, t -> true, 1).setText("good\nmorning");
				Ui.press(shell, IDialogConstants.OK_ID);
			});
			press(Ui.find(page, Button.class, b -> JFaceResources.getString("ListEditor.add").equals(b.getText()), 0));
			assertEquals("hi", table(page, 0).getItem(0).getText(0));
		});
		// Row 1 of the mapping table is "logout"; the cell editor opens on column 1 and
		// DefaultSelection commits it.
		pages.put(SETTING.MAP.MAP, page -> {
			Table table = table(page, 0);
			assertEquals("logout", table.getItem(1).getText(0));
			Text cell = edit(table, 1, 1);
			assertEquals("%name logged out", cell.getText());
			// The page shows a line break as a backslash and n, so the config must store "bye
			// %name" + newline + "!".
			cell.setText("bye %name\\n!"); // a line break as the page shows it
			cell.notifyListeners(SWT.DefaultSelection, new Event());
			assertEquals("bye %name\\n!", table.getItem(1).getText(1));
		});
		pages.put(SETTING.STYLE.STYLE, page -> {
			// Bold starts checked; toggling italic makes isItalic true.
			assertTrue(check(page, FONT.BOLD).getSelection());
			press(check(page, FONT.ITALIC));
		});
		pages.put(SETTING.LOG.LOG, page -> press(check(page, SETTING.LOG.SAVE_LOG)));
		pages.put(SETTING.ALERT_SOUND.ALERT_SOUND, page -> {
			Table alerts = table(page, 0);
			assertEquals("login", alerts.getItem(0).getText(0));
			assertEquals("o", alerts.getItem(0).getText(1));
			// The alert cell has no text editor, so edit returns nothing here; the click alone
			// turns "o" into "x".
			edit(alerts, 0, 1); // a click toggles the check cell
			assertEquals("x", alerts.getItem(0).getText(1));
		});
		pages.put(SETTING.BLINK.BLINK, page -> {
			assertEquals(SETTING.BLINK.UNSELECTED, combo(page, 0).getText());
			select(combo(page, 0), 2); // tab never blinks
		});
		pages.put(SETTING.FILE.RECEIVE.RECEIVE, page -> {
			// The field starts empty, matching the null fallback.
			assertEquals("", text(page, 0).getText());
			type(text(page, 0), FOLDER);
		});

		Program program = new Program(base);
		// Every page label is recorded, including pages with no entry in `pages`, which get a
		// no-op.
		List<String> visited = new ArrayList<>();
		try {
			settings(program, shell -> {
				visit(shell, (label, page) -> {
					visited.add(label);
					pages.getOrDefault(label, p -> { }).accept(page);
				});
				Ui.press(shell, IDialogConstants.OK_ID);
			});
			// Fifteen labels in depth-first order, parents before their child pages, as items()
			// flattens the tree.
			assertEquals(List.of(SETTING.USER.USER, SETTING.CONNECT.CONNECT, SETTING.STATE.STATE, SETTING.VIEW.VIEW,
					SETTING.WINDOW.MAIN, SETTING.WINDOW.CHAT, SETTING.ASSIST.ASSIST, SETTING.MAP.MAP, SETTING.STYLE.STYLE,
					SETTING.LOG.LOG, SETTING.NOTIFY.NOTIFY, SETTING.ALERT_SOUND.ALERT_SOUND, SETTING.BLINK.BLINK,
					SETTING.FILE.FILE, SETTING.FILE.RECEIVE.RECEIVE), visited);
			// Checked after OK and before exit: OK alone must have stored the values in the
			// manager.
			assertValues(program, true);
		} finally {
			program.exit();
		}
		// The config file is read only once the main shell is gone, because it is written at exit.
		Ui.pumpUntil("exit", () -> program.window.getShell() == null);
		String saved = new String(Files.readAllBytes(new File(base, "alacarte.xml").toPath()), StandardCharsets.UTF_8);
		// A raw text check of the saved file, independent of how the manager reads it back.
		assertTrue(saved.contains("<states login=\"id1\" logout=\"id2\">"), saved);
		// A restart from the same base must load what exit saved; the second test keeps using this
		// program.
		again = new Program(base);
		assertValues(again, true);
		// The main window shows the login state in a label starting with " ("; after the change it
		// must read the SILENT state's text.
		assertEquals(" (" + MEMBER.STATE.SILENT + ")", Ui.find(again.window.getShell(), Label.class,
				l -> l.getText().startsWith(" ("), 0).getText());
	}

	/**
	 * Order 2 depends on `again` and on the values the first test left behind.
	 */
	@Test
	@Order(2)
	void restoreDefaultsThenCancelKeepsTheConfigAndThenOkStoresTheDefaults() {
		// The connection page is left alone: its default, empty address is refused.
		BiConsumer<String, Composite> restoreDefaults = (label, page) -> {
			// Pages without a Restore Defaults button give null and are skipped; the connection
			// page is skipped on purpose.
			Button button = Ui.find(page, Button.class, b -> JFaceResources.getString("defaults").equals(b.getText()), 0);
			if (button != null && !label.equals(SETTING.CONNECT.CONNECT)) {
				press(button);
			}
			if (label.equals(SETTING.WINDOW.MAIN)) {
				// After a restore, the position fields must be disabled again.
				assertFalse(text(page, 0).isEnabled()); // "not set" again
			}
		};
		// Cancel after restoring must discard the restore, so the changed values remain.
		settings(again, shell -> {
			visit(shell, restoreDefaults);
			Ui.press(shell, IDialogConstants.CANCEL_ID);
		});
		assertValues(again, true);
		settings(again, shell -> {
			visit(shell, restoreDefaults);
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		// OK after restoring stores every fallback in VALUES.
		assertValues(again, false);
	}

	private static void assertValues(Program program, boolean changed) {
		for (Value value : VALUES) {
			// The page label is the assertion message, so a failure names its page.
			assertEquals(changed ? value.changed : value.fallback, value.read.apply(program.manager), value.page);
		}
	}

	private static List<Object> position(ShellConfig config) {
		// Arrays.asList, since getRemember can be null.
		return Arrays.asList(config.getRemember(), config.getLeft(), config.getTop(), config.getWidth(), config.getHeight());
	}

	/**
	 * Opens the dialog from View > Settings and answers it from the event loop; a failure in the
	 * answer closes the dialog and is thrown here.
	 */
	static void settings(Program program, Consumer<Shell> answer) {
		// A one-slot array, because the lambda cannot assign a local variable; it carries a
		// failure out of the dialog's event loop.
		Throwable[] failure = new Throwable[1];
		// Registered before the menu choice, because the dialog opens and runs during Ui.choose;
		// the failure is checked only after choose returns.
		Ui.whenDialog(TITLE, shell -> {
			try {
				answer.accept(shell);
				// The answer has to end the dialog with OK or Cancel itself.
				assertTrue(shell.isDisposed(), "the dialog closes");
			} catch (Throwable t) {
				failure[0] = t;
				// Closing on failure lets Ui.choose return instead of waiting on an open dialog.
				shell.close();
			}
		});
		Ui.choose(program.window.getShell().getMenuBar(), MENU.VIEW, MENU.CONFIG);
		Ui.forgetDialogs();
		if (failure[0] != null) {
			// Wrapped so that any Throwable, checked ones included, can be rethrown from a method
			// without a throws clause.
			throw new AssertionError(failure[0]);
		}
	}

	/** Clicks each node of the dialog's tree in turn and hands its label and shown page to the visitor. */
	static void visit(Shell shell, BiConsumer<String, Composite> visitor) {
		Tree tree = Ui.find(shell, Tree.class, t -> true, 0);
		for (TreeItem item : items(tree.getItems(), new ArrayList<>())) {
			IPreferenceNode node = (IPreferenceNode) item.getData();
			// Tree.setSelection fires no event, so the Selection that JFace reacts to is sent by
			// hand with the item set.
			tree.setSelection(item);
			Event event = new Event();
			event.item = item;
			tree.notifyListeners(SWT.Selection, event);
			// Waits until the node has a page and its control is visible.
			Ui.pumpUntil(item.getText() + " page", () -> node.getPage() != null && node.getPage().getControl().isVisible());
			visitor.accept(item.getText(), (Composite) node.getPage().getControl());
			// Leaving an invalid page would stop at JFace's message box.
			assertTrue(node.getPage().isValid(), item.getText() + " is valid");
		}
	}

	/**
	 * Pre-order: each item comes before its children, and `all` is filled and returned.
	 */
	private static List<TreeItem> items(TreeItem[] items, List<TreeItem> all) {
		for (TreeItem item : items) {
			all.add(item);
			items(item.getItems(), all);
		}
		return all;
	}

	private static Text text(Composite page, int index) {
		return Ui.find(page, Text.class, t -> true, index);
	}

	private static Combo combo(Composite page, int index) {
		return Ui.find(page, Combo.class, c -> true, index);
	}

	private static Table table(Composite page, int index) {
		return Ui.find(page, Table.class, t -> true, index);
	}

	private static Button check(Composite page, String label) {
		// Only a check box whose text equals the label; the first match, or whatever Ui.find gives
		// when none matches.
		return Ui.find(page, Button.class, b -> (b.getStyle() & SWT.CHECK) != 0 && label.equals(b.getText()), 0);
	}

	/** Types the text: the editors check it on key release or on leaving the field. */
	private static void type(Text field, String text) {
		field.setText(text);
		field.notifyListeners(SWT.KeyUp, new Event());
		// Both events are sent so that either kind of check runs.
		field.notifyListeners(SWT.FocusOut, new Event());
	}

	private static void select(Combo combo, int index) {
		combo.select(index);
		// Combo.select fires no Selection event, so listeners are told by hand.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks a push button or toggles a check box. */
	private static void press(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0) {
			// notifyListeners does not change a check box's state, so the box is flipped first;
			// push buttons only get the event.
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Selects the row and clicks the cell, which starts its cell editor; returns the editor's text field, if any. */
	private static Text edit(Table table, int row, int column) {
		table.setSelection(row);
		Rectangle cell = table.getItem(row).getBounds(column);
		// A button-1 mouse down at the cell's centre, for example x + 40 for a cell 80 wide.
		Ui.mouseDown(table, 1, cell.x + cell.width / 2, cell.y + cell.height / 2);
		// Only a visible Text counts, so a table whose cell has no text editor gives none.
		return Ui.find(table, Text.class, t -> t.isVisible(), 0);
	}
}
