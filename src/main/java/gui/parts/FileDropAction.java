/*
 * Accepts files dragged onto a control and sends them as one FileSendMessage to online members
 * under the tree node where they land. Subclasses supply that node and say whether a lone
 * recipient gets the files at once. Otherwise a popup menu lists each recipient: drop calls init
 * to store the members and files just before showing it. The menu consumes and clears the member
 * list while building itself.
 */
package gui.parts;

import entity.member.Member;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.message.file.FileSendMessage;

import gui.LanguageConstants;
import gui.member.MemberTreeNode;
import gui.menu.Separatable;
import gui.menu.action.DummyAction;

import io.network.MessageDispatcher;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;

public abstract class FileDropAction extends DropTargetAdapter	implements MemberStateConstants, LanguageConstants {

	private FileSendMenuManager fileSendMenuManager;
	protected MessageDispatcher messageDispatcher;

	protected FileDropAction(Control target, MessageDispatcher messageDispatcher) {
		super();
		this.messageDispatcher = messageDispatcher;
		this.fileSendMenuManager = new FileSendMenuManager(this);
		// The menu is made on the target control, and its shell is also used as the parent of the
		// missing-file warning.
		this.fileSendMenuManager.createContextMenu(target);
		// Only FileTransfer is registered, so e.data arrives as an array of file paths.
		DropTarget dropTarget = new DropTarget(target, DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE);
		dropTarget.setTransfer(new Transfer[] {FileTransfer.getInstance()});
		dropTarget.addDropListener(this);
	}

	public final void drop(DropTargetEvent e) {
		String[] pathes = (String[])e.data;
		if (pathes != null && pathes.length > 0) {

			MemberTreeNode node = getMemberTreeNode(e);
			if (node == null) {
				// No node under the drop point means the drop is ignored.
				return;
			}

			// check that every dropped file exists
			int count = pathes.length;
			File[] files = new File[count];
			for (int i = 0; i < count; i ++) {
				files[i] = new File(pathes[i]);
				// A single missing path aborts the whole drop after a warning.
				if (!files[i].exists()) {
					MessageDialog.openWarning(fileSendMenuManager.getMenu().getShell(), DIALOG.CONFIRM,
							MessageFormat.format(MESSAGE.ERROR.FILE_NOT_EXISTS, new File[] {files[i]}));
					return;
				}
			}

			// pick all friend node
			Collection col = new ArrayList();
			this.pickMember(col, node);

			// If no online member is found, the drop does nothing.
			if (!col.isEmpty()) {
				// shortcut when 1 member
				if (canShortCut() && col.size() == 1) {
					messageDispatcher.dispatch((Member)col.iterator().next(), new FileSendMessage(files));
				} else {
					fileSendMenuManager.init(col, files);
					fileSendMenuManager.getMenu().setVisible(true);
				}
			}
		}
	}

	private void pickMember(Collection col, MemberTreeNode node) {
		// Groups recurse into their children; a leaf member is added only when its state is known
		// and not offline, so a null state is skipped.
		if (node.isGroup()) {
			for (Iterator iter = node.children(); iter.hasNext(); ) {
				MemberTreeNode child = (MemberTreeNode)iter.next();
				this.pickMember(col, child);
			}
		} else {
			Member member = node.getMember(); 
			MemberState memberState = member.getMemberState();
			if (memberState != null && memberState.getType() != MEMBER_STATE_OFFLINE) {
				col.add(member);
			}
		}
	}

	/**
	 * Returns the node at the drop location, or null to ignore the drop.
	 */
	protected abstract MemberTreeNode getMemberTreeNode(DropTargetEvent e);

	protected abstract boolean canShortCut();

	public static class FileSendMenuManager extends MenuManager implements Separatable, IMenuListener {
		private Collection col;
		private File[] files;
		final FileDropAction fileDropAction;
		public FileSendMenuManager(FileDropAction action) {
			super();
			fileDropAction = action;
			// Items are removed and rebuilt from col on each showing.
			this.setRemoveAllWhenShown(true);
			this.addMenuListener(this);
		}
		public final void init(Collection col, File[] files) {
			this.col = col;
			this.files = files;
		}
		/**
		 * The list is a title entry, one send entry per member, and a cancel entry. col is cleared
		 * and nulled after use, so a second showing without init lists no members; files is kept
		 * because the send entries read it when run.
		 */
		public void menuAboutToShow(IMenuManager menuManager) {
			add(new DummyAction(MENU.SEND_FILE, false));
			add(SEPARATOR);
			if ((col != null)) {
				if (!col.isEmpty()) {
					for (Iterator iter = col.iterator(); iter.hasNext(); ) {
						Member member = (Member)iter.next();
						add(new FileSendAction(this, member));
					}
					add(SEPARATOR);
					col.clear();
				}
				col = null;
			}
			add(new DummyAction(IDialogConstants.CANCEL_LABEL, true));
		}

		protected static class FileSendAction extends Action {
			private Member member;
			final FileSendMenuManager owner;
			protected FileSendAction(FileSendMenuManager manager, Member member) {
				super(member.getName());
				this.owner = manager;
				this.member = member;
			}
			public void run() {
				// Reads owner.files when run, so a later init before the click would send the
				// newer files.
				owner.fileDropAction.messageDispatcher.dispatch(member, new FileSendMessage(owner.files));
			}
		}
	}
}
