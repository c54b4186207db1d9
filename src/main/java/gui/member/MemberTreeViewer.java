/*
 * Shows a member tree in an SWT tree and turns user actions on it into room invitations. The
 * constructor wires a label provider, a content provider that starts below rootNode, the filter
 * and sorter held by the MemberManager, a context menu, and one MemberAction listener for open,
 * double-click, press and hover events. Opening first checks canOpen; open then collects every
 * online member under the node into a new Room and dispatches a RoomInvitationMessage for it. join
 * and leave edit the root's direct children and then call refreshMemberViewing, which refreshes
 * the tree while keeping expanded groups open.
 */
package gui.member;

import entity.member.Member;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.message.room.RoomInvitationMessage;
import entity.room.Room;

import gui.StaticRegistry;
import gui.menu.member.MemberMenuManager;
import gui.parts.ThreadRunner;

import manager.ApplicationManager;
import manager.MemberManager;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;

import util.synchronize.SynchronizedIterator;

public class MemberTreeViewer extends TreeViewer implements MemberHolder, MemberStateConstants{
    protected MemberTreeNode rootNode;

    protected ApplicationManager applicationManager;

    private long lastWaited;
    private MemberTreeNode lastCalled;

    protected MemberMenuManager memberMenuManager;

    /**
     * Shared by every instance: the height the tree had when it last held exactly one item, reused
     * to size an empty tree.
     */
    protected static int singleTreeHeight;

    public MemberTreeViewer(final Composite parent, ApplicationManager applicationManager, MemberTreeNode rootNode) {

        super(new Tree(parent, SWT.FULL_SELECTION) {

            // SWT rejects subclasses of its widgets unless checkSubclass is overridden, so the
            // empty override lets this anonymous Tree subclass exist.
            protected void checkSubclass () {}

            // keep the height of a single row when the tree is empty
            public Point computeSize (int wHint, int hHint, boolean changed) {
                Point pi = super.computeSize(wHint, hHint, changed);
                switch(getItemCount()) {
                case 0:
                    // Example: once a one-row tree has measured 20 pixels high, an empty tree also
                    // reports 20; before any such measurement, the plain item height is used.
                    pi.y = singleTreeHeight > 0 ? singleTreeHeight : getItemHeight();
                    break;
                case 1:
                    singleTreeHeight = pi.y;
                    break;
                }

                return pi;
            }
        });

        this.applicationManager = applicationManager;

        this.rootNode = rootNode;

        // createMemberMenuManager can be overridden, and when called from this constructor, an
        // override runs before the subclass's own fields are initialized.
        memberMenuManager = createMemberMenuManager();
        getControl().setMenu(memberMenuManager.createContextMenu(parent));

        // Level 2 also expands the top-level items, so groups directly under the root show their
        // members at once.
        setAutoExpandLevel(2);
        setLabelProvider(new MemberLabelProvider(this));
        setContentProvider(new MemberTreeContentProvider());

        MemberManager memberManager = applicationManager.getMemberManager();
        addFilter(memberManager.getMemberFilter());
        setSorter(memberManager.getMemberSorter());

        // The content provider returns the root's children as the top-level elements, so rootNode
        // itself never appears as a row.
        setInput(rootNode);

        MemberAction listener = new MemberAction(this);
        addOpenListener(listener);
        getControl().addMouseListener(listener);
        getControl().addMouseMoveListener(listener);
    }

    protected MemberMenuManager createMemberMenuManager() {
        return new MemberMenuManager(applicationManager, this);
    }

    protected static class MemberAction extends MouseAdapter implements MouseMoveListener, IOpenListener {
        final MemberTreeViewer viewer;

        protected MemberAction(MemberTreeViewer viewer) {
            this.viewer = viewer;
        }

        public void open(OpenEvent e) {
            MemberTreeNode node = viewer.getNode(e.getSelection());
            // Open events pass allowGroup as false, so only an online member leaf opens this way;
            // groups are toggled by double-click instead.
            if(viewer.canOpen(node, false)){
                viewer.open(node);
            }
        }

        public void mouseDoubleClick(MouseEvent e) {
            MemberTreeNode node = viewer.hitTest(e);
            if(node != null && node.isGroup()){
                viewer.setExpandedState(node, !viewer.getExpandedState(node));
            }
        }

        public void mouseDown(MouseEvent e) {
            MemberTreeNode node = viewer.hitTest(e);
            viewer.setSelectedNode(node);
            if(e.button == 3) {
                // A right-click on empty space hands the root node to the menu manager, so it
                // always gets a non-null node.
                viewer.memberMenuManager.setMemberTreeNode(node != null ? node : viewer.rootNode);
            }
        }

        public void mouseMove(MouseEvent e) {
            MemberTreeNode node = viewer.hitTest(e);
            ((Control)e.widget).setToolTipText(node != null ? node.toString() : null);
        }
    }

    public boolean canOpen(MemberTreeNode node, boolean allowGroup){
		// When the user is offline nothing can be opened, and neither can a member that has no
		// state or is offline.
		if(node == null || applicationManager.getUserContext().getMember().getMemberState().getType() == MEMBER_STATE_OFFLINE){
			return false;
		}

        // A leaf can be opened only when its own state is present and not offline.
        if(!node.isGroup()) {
            MemberState memberState = node.getMember().getMemberState();
            if(memberState == null || memberState.getType() == MEMBER_STATE_OFFLINE) {
				return false;
            }
            return true;
		} else {
			// A group counts as openable only when allowGroup is set and at least one descendant,
			// checked recursively, can be opened; an empty group, or allowGroup false, gives
			// false.
			if(allowGroup) {
	            MemberTreeNode[] nodes = node.getChildren();
    	        if(nodes != null && nodes.length > 0){
        	        for(int i=0; i<nodes.length; i++){
            	        MemberTreeNode n = nodes[i];
                	    if(canOpen(n, allowGroup)) {
						    return true;
                	    }
	                }
					return false;
    	        }
			}
        }

		return false;
    }

    public void open(MemberTreeNode node) {
        long now = System.currentTimeMillis();
        // A repeat open of the same node within one second is ignored, but a different node passes
        // at once. Example: A opened at 0 ms, A again at 600 ms is dropped, B at 600 ms goes
        // through. lastWaited starts at 0, so the first call always passes.
        if(now - lastWaited > 1000L || !node.equals(lastCalled)) {
            lastWaited = now;
            lastCalled = node;

            // make wait cursor
            getControl().setCursor(StaticRegistry.getCursor(SWT.CURSOR_WAIT));
            ThreadRunner.timerExec(750, new Runnable() {
                public void run() {
                    // The cursor is reset only if no newer open has moved lastWaited since.
                    // Example: for an open 300 ms later, this check gives 450 < 700 and fails, and
                    // the reset is left to that open's own timer.
                    if(System.currentTimeMillis() - lastWaited >= 700L) {
                        getControl().setCursor(null);
                    }
                }
            });

		    Room room = new Room();
		    // The room id is the current time in milliseconds.
		    room.setId(System.currentTimeMillis());
			addToRoom(room, node);
            applicationManager.getMessageDispatcher().dispatch
				(room, new RoomInvitationMessage(room, applicationManager.getUserContext().getMember()));
        }
	}

	protected void addToRoom(Room room, MemberTreeNode node) {
        // Groups are walked recursively, so members of nested groups are included, while offline
        // and stateless members are left out of the room.
        if(node.isGroup()) {
            MemberTreeNode[] nodes = node.getChildren();
            if(nodes != null && nodes.length > 0){
                for(int i=0; i<nodes.length; i++){
                    MemberTreeNode n = nodes[i];
                    addToRoom(room, n);
                }
            }
        } else {
            Member member = node.getMember();
            MemberState memberState = member.getMemberState();
            // check state
            if(memberState != null && memberState.getType() != MEMBER_STATE_OFFLINE) {
				room.getRootNode().add(new MemberTreeNode(member));
            }
        }
	}

    protected MemberTreeNode hitTest(int x, int y) {
        // The mouse event gives coordinates relative to the control, but the viewer's getItem
        // takes display coordinates, hence the conversion.
        Point pi = getControl().toDisplay(x, y);
        Item item = getItem(pi.x, pi.y);
        return item != null ? (MemberTreeNode)item.getData() : null;
    }

    protected MemberTreeNode hitTest(MouseEvent e) {
        return hitTest(e.x, e.y);
    }

    public void refreshMemberViewing() {
        if(!getControl().isDisposed()) {
            // Refreshing can collapse items, so the expanded elements are saved before the refresh
            // and restored after it.
            Object[] expandedItems = getExpandedElements();
            refresh();
            setExpandedElements(expandedItems);
        }
    }

    public void leave(Member member) {
		MemberTreeNode node = null;
		// Only the root's direct children are searched, and the iterator is requested with
		// readOnly false because iter.remove is used.
		SynchronizedIterator iter = rootNode.children(false);
		while(iter.hasNext()) {
			node = (MemberTreeNode) iter.next();
			if(member.isSame(node.getMember())) {
	    	    iter.remove();
		        // The iterator is released before refreshMemberViewing, which reads the same list
		        // again through the content provider.
		        iter.release();
    	        refreshMemberViewing();
        	    break;
	        }
    	}
    }

    public void join(Member member) {
		MemberTreeNode node = null;
		SynchronizedIterator iter = rootNode.children();
		while(iter.hasNext()) {
			node = (MemberTreeNode)iter.next();
			// A member already under the root, matched with isSame, is not added a second time.
			if(member.isSame(node.getMember())) {
	    	    iter.release();
		        return;
    	    }
	    }

        node = new MemberTreeNode(member);
        rootNode.add(node);
        refreshMemberViewing();
    }

    public void setExpanded(MemberTreeNode node, boolean expanded) {
        if(node != null) {
            setExpandedState(node, expanded);
        }
    }

    protected MemberTreeNode getNode(ISelection iSelection) {
        MemberTreeNode node = null;
        IStructuredSelection selection = (IStructuredSelection)iSelection;
        // No selection object gives null, and an empty selection also yields null from
        // getFirstElement.
        if(selection  != null) {
            node = (MemberTreeNode)selection.getFirstElement();
        }

        return node;
    }

    protected MemberTreeNode getSelectedNode() {
        return getNode(getSelection());
    }

    protected void setSelectedNode(MemberTreeNode node) {
        if(node == null) {
            // A null node clears the selection, which is what happens when a press lands on empty
            // space.
            setSelection(StructuredSelection.EMPTY, false);
        } else {
            setSelection(new StructuredSelection(node));
        }
    }

    protected static class MemberLabelProvider extends LabelProvider {
        final MemberTreeViewer viewer;

        protected MemberLabelProvider(MemberTreeViewer viewer) {
            this.viewer = viewer;
        }

        public Image getImage(Object o) {
            MemberTreeNode node = (MemberTreeNode)o;
            byte[] imageData = node.getImageData();
            // Nodes without image data fall back to a default: groups use the image of the
            // MemberManager's root node, and leaves use the logout state's image.
            if(imageData == null) {
                if(node.isGroup()) {
                    imageData = viewer.applicationManager.getMemberManager().getRootNode().getImageData();
                } else {
                    imageData = viewer.applicationManager.getUserContext().getMemberStates().getLogoutState().getImageData();
                }
            }

            return StaticRegistry.getImage(imageData);
        }

        public String getText(Object node) {
            return ((MemberTreeNode)node).getName();
        }
    }

    protected class MemberTreeContentProvider implements ITreeContentProvider {
        public Object[] getChildren(Object node) {
            return node != null ? ((MemberTreeNode)node).getChildren() : null;
        }

        public Object getParent(Object node) {
            return node != null ? ((MemberTreeNode)node).getParent() : null;
        }

        public boolean hasChildren(Object node) {
            // Based on the child count, so an empty group shows no expand arrow.
            return node != null ? ((MemberTreeNode)node).getChildCount() > 0 : false;
        }

        public Object[] getElements(Object node) {
            // The input's children become the top-level rows.
            return getChildren(node);
        }

        public void dispose() {}

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
    }
}
