package support;

import gui.main.MainWindow;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import manager.ApplicationManager;

/**
 * One running copy of the program, built as Main builds it, over a base folder copied from the
 * shipped template. The window opens without blocking; the caller pumps the event loop.
 */
public final class Program {

	public final File base;

	public final MainWindow window;

	public final ApplicationManager manager;

	public Program(File base) throws Exception {
		this.base = base;
		window = new MainWindow(base.getPath());
		// Otherwise open would run its own event loop and not return until the window closed.
		window.setBlockOnOpen(false);
		window.open();
		manager = (ApplicationManager) field(window, "applicationManager");
	}

	/** Exits as Connect > Exit does. */
	public void exit() {
		window.close();
	}

	public int port() {
		return manager.getUserContext().getMember().getMemberDefine().getPort();
	}

	/** A fresh base folder from src/main/base, for a user of that name on 127.0.0.1:port. */
	public static File base(String name, int port) throws IOException {
		// A fresh temporary copy per call, so copies of the program never share files.
		File dir = template(name);
		Path xml = dir.toPath().resolve("alacarte.xml.txt");
		String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8)
				.replace("name=\"\"", "name=\"" + name + "\"")
				.replace("host=\"\"", "host=\"127.0.0.1\"")
				.replace("port=\"8931\"", "port=\"" + port + "\"");
		Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	/** A plain copy of src/main/base. */
	public static File template(String name) throws IOException {
		// Relative to the working directory, so tests must run from the project folder.
		Path from = Paths.get("src/main/base");
		Path to = Files.createTempDirectory("alacarte-" + name);
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				// For the root itself the relative path is empty and target is the new temp
				// directory, which createDirectories accepts as already there.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		return to.toFile();
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system pick an unused port; the socket is closed on return so the
		// program can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Reads a private field, looking up the class hierarchy. */
	public static Object field(Object target, String name) {
		// The most derived class is searched first, so its field hides a superclass field of the
		// same name.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
