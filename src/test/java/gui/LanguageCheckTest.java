package gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The developer tool that lists every language constant with its text. */
class LanguageCheckTest {

	@Test
	void mainPrintsEachConstantWithItsText() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The buffer is UTF-8 and the old stream comes back in finally, so a failure in main
		// cannot leave later tests printing into it.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			LanguageCheck.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = bytes.toString(StandardCharsets.UTF_8);
		// nested interfaces and their constants are indented by depth
		assertTrue(text.contains("\n\t[gui.LanguageConstants$MENU]\n"), text);
		// A constant line is its name, a tab, "=", then its text.
		assertTrue(text.contains("\n\t\tEXIT\t=Exit\n"), text);
		assertTrue(text.contains("\n\t\t[gui.LanguageConstants$MESSAGE$NORMAL]\n"), text);
		assertTrue(text.contains("\t\t\tDELETE_MEMBER\t=Delete the member {0}?\n"), text);
	}
}
