/*
 * Starts the SWT main window from a base directory chosen at launch. If java.application.name is
 * unset, it reads one character from standard input and uses ./lib/<digit>. Otherwise it tries
 * java.application.path, then user.dir, then the current directory. start builds and opens the
 * window, then disposes the current display; a StartupException that carries a message is shown in
 * an error dialog.
 */
import exception.StartupException;

import gui.LanguageConstants;
import gui.main.MainWindow;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class Main implements LanguageConstants {
    public static void main(final String[] args) {
	if (System.getProperty("java.application.name") == null) {
	    int val = 0;
	    System.out.println("choose [0-2]");
	    try {
		// Only the first byte is read, and subtracting '0' maps '0'..'9' to 0..9. Other input
		// gives other numbers: 'a' gives 49, and end of stream (-1) gives -49.
		val = System.in.read() - '0';
		Main.start("./lib/" + val);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	} else {
	    String base = System.getProperty("java.application.path");
	    if (base == null) {
		base = System.getProperty("user.dir");
	    }
	    Main.start(base != null ? base : new File("./").getAbsolutePath());
	}
    }

    private final static void start(final String base) {
	try {
	    final MainWindow mainWindow = new MainWindow(base);

	    mainWindow.open();

	    // disposes all associated windows and their components
	    Display.getCurrent().dispose();
	} catch (final StartupException e) {
	    // A StartupException without a message is dropped silently, with no dialog and no trace.
	    if (e.getMessage() != null) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), DIALOG.ERROR, e.getMessage());
	    }
	} catch (final Exception e) {
	    e.printStackTrace();
	}
    }
}
