/*
 * Models one entry of the member tree. A node built with the id constructor owns a synchronized
 * child list and counts as a group, while a node built from a Member has no list and is a leaf.
 * add, remove and setParent keep each child list and the children's parent links in step. Leaves
 * take their name and image from the wrapped Member and its state, while groups keep their own
 * name and take image data from the superclass.
 */
package gui.member;

import entity.ImageDataHolder;
import entity.Renamable;
import entity.member.Member;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.message.member.MemberGainable;

import java.util.ArrayList;

import util.synchronize.SynchronizedIterator;
import util.synchronize.SynchronizedList;

public class MemberTreeNode 
extends
    ImageDataHolder 
implements 
    Renamable,
    MemberGainable,
    MemberStateConstants {

    private static final long serialVersionUID = -7460060357141630072L;

    private static final String FOLDER_NAME = "GroupIcons";

    private SynchronizedList list;
    private Member member;
    private MemberTreeNode parent;

    private String name;
    private int id;

    public MemberTreeNode(int id) {
        this.id = id;
        // Only this constructor creates the list, and isGroup tests for the list, so a node's kind
        // is fixed when it is built.
        list = new SynchronizedList(new ArrayList());
    }

    public MemberTreeNode(Member member) {
        this.member = member;
    }

    public void add(MemberTreeNode node) {
        list.add(node);
        node.parent = this;
    }

    public boolean remove(MemberTreeNode node) {
        // The parent link is cleared even if node was not in this list; the return value tells
        // whether it was.
        node.parent = null;
        return list.remove(node);
    }

    public int getChildCount() {
        return (list != null) ? list.size() : 0;
    }

    public MemberTreeNode getParent() {
        return parent;
    }

    public boolean isGroup() {
        if(list != null) return true;
        else return false;
    }

    public SynchronizedIterator children() {
        return children(true);
    }

    public SynchronizedIterator children(boolean readOnly) {
        return isGroup() ? (SynchronizedIterator)list.iterator(readOnly) : null;
    }

    /**
     * Copies the children into a new array on each call; a leaf gets null.
     */
    public MemberTreeNode[] getChildren() {
        if(isGroup()){
            MemberTreeNode[] nodes = new MemberTreeNode[list.size()];
            list.toArray(nodes);
            return nodes;
        } else {
            return null;
        }
    }

    public String getName() {
        return member != null ? member.getName() : name;
    }

    public void setName(String name) {
        if(member != null) {
            member.setName(name);
        } else {
            this.name = name;
        }
    }

    public final Member getMember() {
        return member;
    }

    public final void setMember(Member member) {
        this.member = member;
    }

    public final void setParent(MemberTreeNode parent) {
        // Detaching first keeps the node out of two child lists at once: remove clears the parent
        // link, and add then sets it to the new parent.
        if(this.parent != null) this.parent.remove(this);
        if(parent != null) parent.add(this);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if(isGroup()) {
            // Produces text such as "Friends (3)" for a group and "name [detail]" for a leaf,
            // where a stateless leaf shows the offline entry of MEMBER_STATE_TYPE; the viewer uses
            // this text as the hover tooltip.
            sb.append(name  != null ? name : "no name").append(" (").append(list.size()).append(")");
        } else {
            sb.append(member.getName() != null ? member.getName() : "no name").append(" [");
            sb.append(member.getMemberState() != null ? member.getMemberState().getDetail() : MEMBER_STATE_TYPE[MEMBER_STATE_OFFLINE]);
            sb.append("]");
        }
        return sb.toString();
    }

    public byte[] getImageData() {
        if(member != null) {
            MemberState memberState = member.getMemberState();
            if(memberState != null)
                return memberState.getImageData();
            else
                return null;
        } else {
            return super.getImageData();
        }
    }

    public String getImageFolderName() {
        return FOLDER_NAME;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }
    
    public final boolean isAncestorOf(MemberTreeNode node) {
        // The walk starts at node's parent, so a node is never its own ancestor; matches are
        // tested with equals.
        for(MemberTreeNode p = node.getParent(); p != null; p = p.getParent())
            if(this.equals(p)) return true;
        
        return false;
    }
}
