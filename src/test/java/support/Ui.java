package support;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Drives the SWT event loop for tests and answers the dialogs that a job opens, as a user would.
 */
public final class Ui {

	private Ui() {
	}

	public static Display display() {
		return Display.getDefault();
	}

	/** Runs the event loop until the condition holds; fails after the timeout. */
	public static void pumpUntil(String what, BooleanSupplier condition) {
		// Fails after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		Display display = display();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// readAndDispatch returns false when nothing is queued; a short sleep, rather than
			// Display.sleep, lets a condition set by another thread be checked again.
			if (!display.readAndDispatch()) {
				sleep(10);
			}
		}
	}

	/** Runs the event loop for the given time. */
	public static void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display().readAndDispatch()) {
				sleep(10);
			}
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt visible to the caller.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * From now on, every JFace dialog titled title that opens is handed to answer on the UI
	 * thread, for as long as the event loop runs. The answer fills the dialog and presses a button.
	 */
	public static void whenDialog(String title, Consumer<Shell> answer) {
		Display display = display();
		// Captured so that this timer stops rescheduling itself once forgetDialogs has run, and an
		// earlier test's answer never fires in a later one.
		int generation = Ui.generation;
		// Timers run from any event loop, including a modal dialog's own, so dialogs that block
		// the caller still get answered.
		display.timerExec(50, new Runnable() {
			public void run() {
				if (generation != Ui.generation) {
					return;
				}
				for (Shell shell : display.getShells()) {
					// JFace sets a window's shell data to the Window itself, so only JFace windows
					// match.
					if (!shell.isDisposed() && shell.isVisible() && shell.getData() instanceof Window
							&& title.equals(shell.getText()) && shell.getData("answered") == null) {
						// Marked before the answer runs, so a dialog still open on a later tick,
						// or met again while the answer pumps events, is answered only once.
						shell.setData("answered", Boolean.TRUE);
						answer.accept(shell);
					}
				}
				display.timerExec(50, this);
			}
		});
	}

	private static volatile int generation;

	/** Stops every answer given to whenDialog so far. */
	public static void forgetDialogs() {
		generation++;
	}

	/** Presses the JFace dialog button with the given id (IDialogConstants.*_ID). */
	public static void press(Shell shell, int buttonId) {
		// JFace stores each dialog button's id as its data.
		Button button = find(shell, Button.class, b -> Integer.valueOf(buttonId).equals(b.getData()), 0);
		if (button == null) {
			fail("no button " + buttonId + " in " + shell.getText());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Chooses a menu item as a user would: shows each menu on the path, so that JFace fills it,
	 * and selects the last item. Texts are compared without mnemonics and accelerators.
	 */
	public static void choose(Menu menu, String... path) {
		MenuItem item = null;
		for (String text : path) {
			if (item != null) {
				menu = item.getMenu();
			}
			// JFace menus are filled only when shown, so Show is sent before the items are read.
			menu.notifyListeners(SWT.Show, new Event());
			item = null;
			for (MenuItem candidate : menu.getItems()) {
				// Drops mnemonic ampersands and the accelerator after the tab; with duplicate
				// texts the last item wins.
				if (text.equals(candidate.getText().replace("&", "").split("\t")[0])) {
					item = candidate;
				}
			}
			if (item == null) {
				fail("no menu item " + text);
			}
		}
		// A real click flips a check or radio item before its listeners run, and they read the new
		// selection.
		if ((item.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			item.setSelection(!item.getSelection());
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	/** A mouse press of the given button at x, y of the control, as the control's listeners see it. */
	public static void mouseDown(Control control, int button, int x, int y) {
		Event event = new Event();
		event.button = button;
		event.x = x;
		event.y = y;
		control.notifyListeners(SWT.MouseDown, event);
		control.notifyListeners(SWT.MouseUp, event);
	}

	/** The shown tree item with that text, or null. */
	public static TreeItem item(Tree tree, String text) {
		return item(tree.getItems(), text);
	}

	/**
	 * Depth first; the first match in that order wins.
	 */
	private static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			if (text.equals(item.getText())) {
				return item;
			}
			TreeItem found = item(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The index-th control of the type under parent that matches, depth first, or null. */
	public static <T extends Control> T find(Composite parent, Class<T> type,
			java.util.function.Predicate<T> match, int index) {
		// Held in an array so every level of the recursion counts down the same number.
		int[] left = { index };
		return find(parent, type, match, left);
	}

	private static <T extends Control> T find(Composite parent, Class<T> type,
			java.util.function.Predicate<T> match, int[] left) {
		for (Control child : parent.getChildren()) {
			// Only matching controls of the type are counted; index 0 is the first such control. A
			// match is returned before its own children are searched.
			if (type.isInstance(child) && match.test(type.cast(child)) && left[0]-- == 0) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, match, left);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
