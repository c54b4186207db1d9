/*
 * Extends the member tree viewer so the user can move members and groups by dragging with the left
 * button while holding Ctrl, refresh member info with F5, and drop files onto tree items. One
 * EditAction listener holds the node being dragged and a cursor made from its icon. A drag starts
 * on mouse move, ends on mouse up by reparenting the node, and is cancelled when the button or
 * Ctrl is released. A PingAction checks once a minute and broadcasts a member-info request once
 * the user's ping interval, in minutes, has elapsed.
 */
package gui.member;

import entity.member.Member;
import entity.message.AbstractMessage;
import entity.message.member.MemberInfoRequireMessage;
import entity.room.Room;

import gui.StaticRegistry;
import gui.menu.member.MemberEditMenuManager;
import gui.menu.member.MemberMenuManager;
import gui.parts.FileDropAction;
import gui.parts.ThreadRunner;

import manager.ApplicationManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

/**
 * 編集可能なMember Tree Viewer。<br>
 * Drag and Dropによってmember及びgroupを編集する機能を提供する。<br>
 * 
 * @see MemberTreeViewer
 */
public class EditableMemberTreeViewer extends MemberTreeViewer {

	/**
	 * インスタンスを生成する。
	 * 
	 * @param parent 親コンポジット。
	 * @param applicationManager アプリケーションマネージャー。
	 */
	public EditableMemberTreeViewer(Composite parent, ApplicationManager applicationManager) {
		// The tree is rooted at the member manager's root node, which mouseUp also uses as the
		// drop target when the pointer is over no item.
		super(parent, applicationManager, applicationManager.getMemberManager().getRootNode());

		// One EditAction instance serves as mouse, move, dispose and key listener, so the drag
		// state it holds is shared across all these events.
		EditAction action = new EditAction(this);
		Control control = getControl();
		control.addMouseListener(action);
		control.addMouseMoveListener(action);
		control.addDisposeListener(action);
		control.addKeyListener(action);

		new InnerFileDropAction(this, control);

		// PingAction reschedules itself at the end of each run, so this single call keeps the
		// minute-by-minute check running.
		ThreadRunner.asyncExec(new PingAction());
	}

	private static class InnerFileDropAction extends FileDropAction {

		/**
		 * Set as a side effect of getMemberTreeNode and true only when the drop point is on a
		 * member item, not a group or empty space; canShortCut reports the value from the most
		 * recent lookup, so it must be called after getMemberTreeNode for the same event.
		 */
		private boolean canShortCut;

		final EditableMemberTreeViewer viewer;

		/**
		 * インスタンスを生成する。
		 * 
		 * @param viewer 当該ツリービューア。
		 * @param target ドロップターゲット。
		 */
		protected InnerFileDropAction(EditableMemberTreeViewer viewer, Control target) {
			super(target, viewer.applicationManager.getMessageDispatcher());
			this.viewer = viewer;
		}

		protected MemberTreeNode getMemberTreeNode(DropTargetEvent e) {
			Item item = viewer.getItem(e.x, e.y);
			MemberTreeNode node = item != null ? (MemberTreeNode) item.getData() : null;

			canShortCut = node != null && !node.isGroup();
			return node;
		}

		protected boolean canShortCut() {
			return canShortCut;
		}
	}

	protected MemberMenuManager createMemberMenuManager() {
		return new MemberEditMenuManager(applicationManager, this);
	}

	protected class PingAction implements Runnable {

		/**
		 * Starts at construction time, so the first request waits a full interval instead of
		 * firing as soon as the viewer opens.
		 */
		private long lastPing = System.currentTimeMillis();

		public void run() {
			long now = System.currentTimeMillis();
			// The ping setting is in minutes; for example, 5 gives 300000 ms. A value of zero or
			// less skips the request, but the timer below still keeps running.
			int ping = applicationManager.getUserContext().getPing() * 60000;
			if (ping > 0) {
				if (now - lastPing >= ping) {
					applicationManager.getMessageDispatcher().dispatch(new MemberInfoRequireMessage(false));
					lastPing = now;
				}
			}
			// The task reschedules itself every 60 seconds whether or not it sent a request, so
			// the interval is only checked at one-minute steps.
			ThreadRunner.timerExec(60000, this);
		}
	}

	/**
	 * Handles Ctrl+left-drag to move nodes and F5 to refresh member info; a non-null dragged marks
	 * a drag in progress.
	 */
	protected static class EditAction extends MouseAdapter implements MouseMoveListener, DisposeListener, KeyListener {

		private MemberTreeNode dragged;
		/**
		 * Owned by this listener; every replacement or reset goes through clearCursor, which
		 * disposes the old cursor.
		 */
		private Cursor cursor;

		final EditableMemberTreeViewer viewer;

		/**
		 * インスタンスを生成する。
		 * 
		 * @param viewer 当該ツリービューア。
		 */
		protected EditAction(EditableMemberTreeViewer viewer) {
			this.viewer = viewer;
		}

		public void mouseUp(MouseEvent e) {
			if (e.button == 1) {
				if (dragged != null) {
					// The drop target is worked out in two steps. Empty space becomes the root
					// node. A member item becomes its parent, so dropping onto a member places the
					// dragged node beside it.
					MemberTreeNode node = viewer.hitTest(e);
					if (node == null) {
						node = viewer.rootNode;
					}
					else if (!node.isGroup()) {
						node = node.getParent();
					}

					// No move happens when the target is the node itself or its current parent, or
					// when a dragged group is an ancestor of the target. Moving a group into its
					// own subtree would cut it off from the tree.
					if (!(dragged.equals(node) || node.equals(dragged.getParent())
							|| dragged.isGroup() && dragged.isAncestorOf(node))) {

						dragged.setParent(node);
						viewer.refreshMemberViewing();
						// Expands the target so the moved node is visible after the refresh.
						viewer.setExpanded(node, true);
					}
					// The cursor and drag state are reset whether or not the move happened.
					viewer.getControl().setCursor(null);

					clear();
				}
			}
		}

		public void mouseDown(MouseEvent e) {
			// Any press drops leftover drag state, so each drag starts fresh from the next
			// Ctrl+move.
			clear();
		}

		public void mouseMove(MouseEvent e) {
			// A drag needs both the left button and Ctrl held during the move; a move without
			// either cancels any drag in progress.
			if ((e.stateMask & SWT.BUTTON1) != 0 && (e.stateMask & SWT.CTRL) != 0) {
				if (dragged == null) {
					// The dragged node is whatever is selected when the drag begins. If it is
					// null, the next qualifying move tries again.
					dragged = viewer.getSelectedNode();
					if (dragged != null) {
						byte[] imageData = dragged.getImageData();
						// The cursor uses the node's own icon. If the node has none, it falls back
						// to the icon of the logout member state.
						ImageDescriptor imageDescriptor = StaticRegistry.getImageDescriptor(imageData != null ? imageData
								: viewer.applicationManager.getUserContext().getMemberStates().getLogoutState().getImageData());

						if (imageDescriptor != null) {
							// Disposes the previous cursor before making a new one, so native
							// cursor resources are not leaked; the hotspot is the image's top-left
							// corner.
							clearCursor();
							cursor = new Cursor(null, imageDescriptor.getImageData(), 0, 0);
						}
					}
				}

				if (dragged != null) {
					viewer.getControl().setCursor(cursor);
					// Selection follows the pointer to show the drop target; cancelDragging puts
					// the selection back on the dragged node.
					viewer.setSelectedNode(viewer.hitTest(e));
				}
			}
			else {
				cancelDragging();
			}
		}

		private void cancelDragging() {
			if (dragged != null) {
				viewer.setSelectedNode(dragged);
			}
			viewer.getControl().setCursor(null);
			clear();
		}

		private void clearCursor() {
			if (cursor != null) {
				cursor.dispose();
				cursor = null;
			}
		}

		private void clear() {
			clearCursor();
			dragged = null;
		}

		/**
		 * Disposes the cursor together with the control.
		 */
		public void widgetDisposed(DisposeEvent e) {
			clear();
		}

		public void keyPressed(KeyEvent e) {
			// F5 with no modifier keys sets the request's scope by selection. Nothing selected
			// broadcasts the request. A selected group sends it to a room filled by addToRoom. A
			// selected member sends it to that member only.
			if (e.keyCode == SWT.F5 && e.stateMask == 0) {
				MemberTreeNode node = viewer.getSelectedNode();
				AbstractMessage message = new MemberInfoRequireMessage(false);
				if (node == null) {
					viewer.applicationManager.getMessageDispatcher().dispatch(message);
				}
				else if (node.isGroup()) {
					Room room = new Room();
					viewer.addToRoom(room, node);
					viewer.applicationManager.getMessageDispatcher().dispatch(room, message);
				}
				else {
					viewer.applicationManager.getMessageDispatcher().dispatch(node.getMember(), message);
				}
			}
		}

		public void keyReleased(KeyEvent e) {
			// Releasing Ctrl during a drag cancels it and restores the original selection.
			if ((e.keyCode & SWT.CTRL) != 0) {
				cancelDragging();
			}
		}
	}

	/**
	 * The member argument is not used; the whole view is refreshed instead.
	 */
	public void leave(Member member) {
		refreshMemberViewing();
	}

	public void join(Member member) {
		throw new UnsupportedOperationException();
	}
}
