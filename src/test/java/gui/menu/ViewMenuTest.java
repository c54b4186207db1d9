package gui.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static support.MemberList.group;
import static support.MemberList.member;
import static support.MemberList.names;

import gui.LanguageConstants;

import java.io.File;
import java.util.List;

import javax.xml.xpath.XPathFactory;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import support.MemberList;
import support.Program;
import support.Ui;

/** View > Sort and View > Filter of the main window: the member tree follows, the config saved at exit keeps the choice. */
class ViewMenuTest implements LanguageConstants {

	Program program;

	@AfterEach
	void exit() {
		// saved() has already exited, and after exit the shell is gone, so this skips a second
		// exit; program stays null if the constructor threw.
		if (program != null && program.window.getShell() != null) {
			program.exit();
		}
	}

	/** Starts a program whose root group holds these members; its members are all unreachable. */
	private Tree start(String members) throws Exception {
		program = new Program(MemberList.base("alice", members));
		return MemberList.tree(program);
	}

	/** Exits and reads an XPath from the saved config. */
	private String saved(String path) throws Exception {
		program.exit();
		// The file exit writes in the program's base folder.
		File xml = new File(program.base, "alacarte.xml");
		return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource(xml.toURI().toString()));
	}

	@Test
	void sortReordersTheTreeAndIsSaved() throws Exception {
		Tree tree = start(member("anna", Program.freePort()) + member("bert", Program.freePort()) + group("Work", ""));
		// By default groups come first and names ascend.
		assertEquals(List.of("Work", "anna", "bert"), names(tree));
		Menu bar = program.window.getShell().getMenuBar();
		Ui.choose(bar, MENU.VIEW, MENU.SORT.SORT, MENU.SORT.MEMBER, MENU.SORT.DESC);
		assertEquals(List.of("Work", "bert", "anna"), names(tree));
		Ui.choose(bar, MENU.VIEW, MENU.SORT.SORT, MENU.SORT.GROUP_FIRST);
		// With group-first off, the group follows the members.
		assertEquals(List.of("bert", "anna", "Work"), names(tree));
		// One XPath reads both attributes joined by a space: the priority left by the last choice
		// and the member order, descending.
		assertEquals("member false", saved("concat(//sort/@prior, ' ', //sort_member/@asc)"));
	}

	@Test
	void filterHidesEmptyGroupsAndOfflineMembersAndIsSaved() throws Exception {
		Tree tree = start(member("anna", Program.freePort()) + group("Friends", member("bert", Program.freePort()))
				+ group("Work", ""));
		assertEquals(List.of("Friends", "Work", "anna"), names(tree));
		Menu bar = program.window.getShell().getMenuBar();
		Ui.choose(bar, MENU.VIEW, MENU.FILTER.FILTER, MENU.FILTER.EMPTY);
		assertEquals(List.of("Friends", "anna"), names(tree));
		// no one is online: the members go, and Friends with its only member
		Ui.choose(bar, MENU.VIEW, MENU.FILTER.FILTER, MENU.FILTER.OFFLINE);
		// Both filters now apply: offline hides every member, which leaves Friends empty, and the
		// empty filter then hides it too.
		assertEquals(List.of(), names(tree));
		assertEquals("true true", saved("concat(//filter/@empty, ' ', //filter/@offline)"));
	}
}
