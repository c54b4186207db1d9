package support;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.widgets.Display;

/**
 * A second copy of the program in its own JVM (its statics, such as the base path, are its own),
 * with its own base folder and port on 127.0.0.1. The test calls static methods
 * {@code String name(Program, String)} of its own classes inside that copy, on its UI thread.
 */
public final class Peer implements AutoCloseable {

	public final String name;

	public final int port;

	public final File base;

	private final Process process;

	private final PrintWriter commands;

	private final BufferedReader answers;

	public Peer(String name) throws Exception {
		this.name = name;
		port = Program.freePort();
		base = Program.base(name, port);
		// Same Java and class path as this JVM, running Peer.main with the peer's base folder.
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dorg.eclipse.swt.internal.SessionManagerDBus.disable=true",
				"-cp", System.getProperty("java.class.path"), Peer.class.getName(), base.getPath())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		commands = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
		answers = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		// Waits for "= ready", so the peer's window is open once the constructor returns.
		read();
	}

	/** Runs owner.method(program, argument) in the peer and returns its result. */
	public String call(Class<?> owner, String method, String argument) throws Exception {
		// One line: class, method, argument. The peer splits it into three parts, so the argument
		// may hold spaces but no line break.
		commands.println(owner.getName() + " " + method + " " + argument);
		return read();
	}

	/** Waits, pumping this side's event loop, until the peer's method returns the expected text. */
	public void await(String expected, Class<?> owner, String method, String argument) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		String last;
		// Each try is a full round trip; between tries this side's event loop runs so the messages
		// the peer sends here get answered.
		while (!expected.equals(last = call(owner, method, argument))) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(name + "'s " + method + ": expected " + expected + " but was " + last);
			}
			Ui.pump(100);
		}
	}

	private String read() throws Exception {
		String line;
		// Lines without an answer prefix are skipped.
		while ((line = answers.readLine()) != null) {
			if (line.startsWith("= ")) {
				return line.substring(2);
			}
			if (line.startsWith("! ")) {
				throw new AssertionError(name + ": " + line.substring(2));
			}
		}
		throw new AssertionError(name + " has ended");
	}

	/** Exits the peer as Connect > Exit does. */
	public void close() throws Exception {
		if (process.isAlive()) {
			// "-" fills the argument slot, which the peer's three-part split requires.
			commands.println(Peer.class.getName() + " exit -");
			// This side's event loop runs meanwhile: it answers the messages the peer sends at exit.
			Ui.pumpUntil(name + " to end", () -> !process.isAlive());
		}
	}

	static String exit(Program program, String argument) {
		program.exit();
		return "";
	}

	/** Inside the peer's JVM: starts the program and serves the test's calls. */
	public static void main(String[] args) throws Exception {
		// Keeps the real standard output for answers before System.out is sent to standard error,
		// so the program's own prints cannot be taken for answers.
		PrintStream out = new PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8");
		System.setOut(System.err);
		Program program = new Program(new File(args[0]));
		Display display = Ui.display();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					String[] part = line.split(" ", 3);
					// Each call runs on the peer's UI thread, in the order the lines arrive.
					display.asyncExec(() -> out.println(serve(program, part[0], part[1], part[2])));
				}
				// The test's JVM has ended without closing this copy (a crash): so does this JVM, whatever
				// its windows show, lest it hold the build's output open.
				Runtime.getRuntime().halt(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		reader.setDaemon(true);
		reader.start();
		out.println("= ready");
		// The shell is gone once the window has closed, as after exit.
		while (program.window.getShell() != null) {
			if (!display.readAndDispatch()) {
				Ui.sleep(10);
			}
		}
		// As Main does: the JVM ends once the messages sent at exit are out.
		display.dispose();
	}

	private static String serve(Program program, String owner, String method, String argument) {
		try {
			// The method must be static, declared in that class itself and take (Program, String);
			// setAccessible lets package-private methods such as exit be called.
			Method m = Class.forName(owner).getDeclaredMethod(method, Program.class, String.class);
			m.setAccessible(true);
			// The result is joined as text, so null comes back as "null"; a result must be a
			// single line.
			return "= " + m.invoke(null, program, argument);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			// The method's own exception is reported, not the reflective wrapper.
			return "! " + e.getCause();
		} catch (Exception e) {
			return "! " + e;
		}
	}
}
