package support;

import gui.LanguageConstants;
import gui.member.EditableMemberTreeViewer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Base folders whose member list already holds members and groups, and the main window's tree. */
public final class MemberList {

	private MemberList() {
	}

	/** A base for name on a free port whose root group holds the given member and group elements. */
	public static File base(String name, String members) throws IOException {
		// A fresh base on a free port; its root group is filled in below.
		File dir = Program.base(name, Program.freePort());
		Path xml = dir.toPath().resolve("alacarte.xml.txt");
		// Relies on the template writing the root group as a self-closing element named Members;
		// if that text changes, nothing is replaced and the base has no members.
		String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8)
				.replace("name=\"Members\"/>", "name=\"Members\">" + members + "</group>");
		Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	/** A member on 127.0.0.1:port; without a name the tree shows its address. */
	public static String member(String name, int port) {
		return "<member" + (name != null ? " name=\"" + name + "\"" : "") + "><address host=\"127.0.0.1\" port=\""
				+ port + "\"/></member>";
	}

	public static String group(String name, String members) {
		// The name is put in unescaped, so it must not hold quotes or markup.
		return "<group icon=\"group.ico\" name=\"" + name + "\">" + members + "</group>";
	}

	/** The member tree of the program's main window. */
	public static Tree tree(Program program) {
		// Reads MainWindow's private field by reflection; the field name must match the one in
		// MainWindow.
		return ((EditableMemberTreeViewer) Program.field(program.window, "editableMemberTreeViewer")).getTree();
	}

	/**
	 * Right-click on the tree's empty space (the root group) > Add member, with the dialog answered
	 * for 127.0.0.1:port; the registration goes out to that port.
	 */
	public static void addMember(Program program, int port) {
		// Set up before the click, since choose may not return until the dialog has closed.
		Ui.whenDialog(LanguageConstants.DIALOG.MEMBER, shell -> {
			// The second and third text fields of the dialog, counted depth first, take host and
			// port.
			Ui.find(shell, Text.class, t -> true, 1).setText("127.0.0.1");
			Ui.find(shell, Text.class, t -> true, 2).setText(String.valueOf(port));
			Ui.press(shell, IDialogConstants.OK_ID);
		});
		Tree tree = tree(program);
		// Button 3 is the right button; the bottom row of the client area lies below the items as
		// long as they do not fill the tree.
		Ui.mouseDown(tree, 3, 1, tree.getClientArea().height - 1);
		Ui.choose(tree.getMenu(), LanguageConstants.MENU.EDIT.ADD_MEMBER);
	}

	/** The texts of the tree's top-level items, in shown order. */
	public static List<String> names(Tree tree) {
		List<String> names = new ArrayList<>();
		for (TreeItem item : tree.getItems()) {
			names.add(item.getText());
		}
		return names;
	}
}
