/*
 * Builds a right-click edit menu (cut, copy, paste, quoted paste, select all) for one StyledText
 * and decides which entries are enabled each time the menu opens. The actions are static nested
 * classes that reach back through their owner to the text widget and clipboard held here. The
 * clipboard is created from the widget's display in the constructor and released in dispose, so
 * dispose must run once the menu is no longer used. Quoted paste also hooks a key listener on the
 * widget when it is built, so Ctrl+Shift+V works while the menu is closed.
 */
package gui.menu.room;

import gui.LanguageConstants;
import gui.menu.Separatable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;

import util.StringUtil;

public class TextContextMenuManager extends MenuManager implements IMenuListener, Separatable, LanguageConstants {

	private StyledText styledText;
	private CopyAction copy;
	private CutAction cut;
	private PasteAction paste;
	private Clipboard clipboard;
	private QuotePasteAction quotePaste;

	public TextContextMenuManager(StyledText styledText) {
		super();
		this.styledText = styledText;
		// Shared by the paste check in menuAboutToShow and by QuotePasteAction.run.
		this.clipboard = new Clipboard(styledText.getDisplay());

		// Items are kept in fields so menuAboutToShow can toggle them; select all is never
		// disabled, so it needs no field.
		add(cut = new CutAction(this));
		add(copy = new CopyAction(this));
		add(SEPARATOR);
		add(paste = new PasteAction(this));
		add(quotePaste = new QuotePasteAction(this));
		add(SEPARATOR);
		add(new SelectAllAction(this));

		addMenuListener(this);
	}

	public void menuAboutToShow(IMenuManager manager) {
		Point range = styledText.getSelectionRange();
		// getSelectionRange gives the start in x and the length in y, so a length of 0 means only
		// a caret and disables copy and cut.
		boolean selected = (range.y > 0);
		copy.setEnabled(selected);
		if (styledText.getEditable()) {
			cut.setEnabled(selected);
			// Checked on every opening because the clipboard can change while the menu is closed;
			// paste and quoted paste need text content.
			boolean valid = clipboard.getContents(TextTransfer.getInstance()) != null;
			paste.setEnabled(valid);
			quotePaste.setEnabled(valid);
		} else {
			cut.setEnabled(false);
			paste.setEnabled(false);
			quotePaste.setEnabled(false);
		}
	}

	protected static class SelectAllAction extends Action {
		final TextContextMenuManager owner;
		public SelectAllAction(TextContextMenuManager manager) {
			super(MENU.EDIT.SELECT_ALL);
			this.owner = manager;
			this.setAccelerator(SWT.CTRL + 'A');
		}
		public void run() {
			owner.styledText.selectAll();
		}
	}

	protected static class PasteAction extends Action {
		final TextContextMenuManager owner;
		public PasteAction(TextContextMenuManager manager) {
			super(MENU.EDIT.PASTE);
			this.owner = manager;
			this.setAccelerator(SWT.CTRL + 'V');
		}
		public void run() {
			owner.styledText.paste();
		}
	}

	protected static class QuotePasteAction extends Action implements VerifyKeyListener {
		final TextContextMenuManager owner;
		public QuotePasteAction(TextContextMenuManager manager) {
			super(MENU.EDIT.QUOTE_PASTE);
			this.owner = manager;
			this.setAccelerator(SWT.CTRL + SWT.SHIFT + 'V');
			//add listener
			manager.styledText.addVerifyKeyListener(this);
		}
		public void run() {
			Transfer transfer = TextTransfer.getInstance();
			// Null when the clipboard holds no text, which the next check skips.
			String text = (String)owner.clipboard.getContents(transfer);
			if (text != null && text.length() > 0) {
				owner.styledText.insert(new StringBuffer(
							"> ").append(StringUtil.rTrim(text)
							.replaceAll("\\n", "\n> ")).toString()
							.replaceAll(" ttp://", " http://"));
			}
		}
		public void verifyKey (VerifyEvent e) {
			// SWT reports letter keys as lowercase characters, hence 'v'. Setting doit to false
			// stops the widget from also handling the keystroke itself.
			if ((e.stateMask & SWT.CTRL) != 0 && (e.stateMask & SWT.SHIFT) != 0 && e.keyCode == 'v') {
				run();
				e.doit = false;
			}
		}
	}

	protected static class CopyAction extends Action {
		final TextContextMenuManager owner;
		public CopyAction(TextContextMenuManager manager) {
			super(MENU.EDIT.COPY);
			this.owner = manager;
			this.setAccelerator(SWT.CTRL + 'C');
		}
		public void run() {
			owner.styledText.copy();
		}
	}

	protected static class CutAction extends Action {
		final TextContextMenuManager owner;
		public CutAction(TextContextMenuManager manager) {
			super(MENU.EDIT.CUT);
			this.owner = manager;
			this.setAccelerator(SWT.CTRL + 'X');
		}
		public void run() {
			owner.styledText.cut();
		}
	}

	/**
	 * Nulling the field makes a second dispose call skip the clipboard.
	 */
	public void dispose() {
		if (clipboard != null) {
			clipboard.dispose();
			clipboard = null;
		}
		super.dispose();
	}

}
