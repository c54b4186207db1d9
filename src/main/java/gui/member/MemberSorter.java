/*
 * Orders the nodes of a JFace member tree in two steps: category puts group nodes and member
 * leaves into separate blocks, and compare then sorts within a block. Group nodes use membersBy
 * and membersAsc to sort by name or child count. Member leaves use memberBy and memberAsc to sort
 * by name or state type. Ties on count or state fall back to a case-insensitive name. Each setting
 * can be given as a typed value or as a string, so the sorter can be filled from XML values.
 */
package gui.member;

import entity.member.Member;
import entity.member.MemberSorterConstants;
import entity.member.MemberStateConstants;

import io.xml.XmlConstants;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

import util.StringUtil;

public class MemberSorter 
extends
    ViewerSorter 
implements 
    MemberSorterConstants,
    MemberStateConstants {

    private final static boolean DEFAULT_ASC = true;
    private final static int DEFAULT_SORT_BY = SORT_BY_NAME;
    private final static boolean DEFAULT_MEMBERS_FIRST = true;

    /**
     * memberAsc and memberBy apply to member leaves, while membersAsc and membersBy apply to group
     * nodes, as the two private compare overloads show.
     */
    private boolean memberAsc, membersAsc;
    private int memberBy, membersBy;
    private boolean membersFirst;

    public MemberSorter() {
        setMemberAsc(DEFAULT_ASC);
        setMembersAsc(DEFAULT_ASC);
        setMemberBy(DEFAULT_SORT_BY);
        setMembersBy(DEFAULT_SORT_BY);
        setMembersFirst(DEFAULT_MEMBERS_FIRST);
    }

    /**
     * With membersFirst true, groups get 0 and leaves get 1, so groups come first; the flag only
     * swaps the two values.
     */
    public int category(Object element) {
        MemberTreeNode mtn = (MemberTreeNode)element;
        if(membersFirst) {
            return mtn.isGroup() ? 0 : 1;
        } else {
            return mtn.isGroup() ? 1 : 0;
        }
    }

    public int compare(Viewer viewer, Object x, Object y) {
        int cx = category(x), cy = category(y);
        // Different categories decide the order outright, so the direction flags never move a leaf
        // in among the groups.
        if(cx != cy) return cx - cy;

        MemberTreeNode a = (MemberTreeNode)x, b = (MemberTreeNode)y;
        // Equal categories mean both nodes are groups or both are leaves, because category depends
        // only on isGroup, so the last branch cannot be reached.
        if(a.isGroup() && b.isGroup()) {
            return compare(a, b);
        } else if(!a.isGroup() && !b.isGroup()) {
            return compare(a.getMember(), b.getMember());
        } else {
            // impossible
            throw (new IllegalArgumentException());
        }
    }

    private int compare(MemberTreeNode a, MemberTreeNode b) {
        int ret;
        if(a == b) {
            ret = 0;
        } else {
            switch(membersBy) {
            // by name
            case SORT_BY_NAME:
                ret = compare(a.getName(), b.getName());
                break;
            // by count
            case SORT_BY_COUNT:
                // Example: groups with 3 and 5 children give -2, so the smaller group comes first
                // when ascending and last when membersAsc is false; equal counts fall back to the
                // name.
                ret = a.getChildCount() - b.getChildCount();
                if(ret == 0) {
                    ret = compare(a.getName(), b.getName());
                }
                break;
            default:
                // A membersBy other than the two constants handled here makes every group
                // comparison throw.
                throw (new IllegalArgumentException());
            }
        }

        return membersAsc ? ret : -ret;
    }

    private int compare(Member a, Member b) {
        int ret;
        if(a == b) {
            ret = 0;
        } else {
            switch(memberBy) {
            // by name
            case SORT_BY_NAME:
                ret = compare(a.getName(), b.getName());
                break;
            // by state
            case SORT_BY_STATE:
                // A member with no state ranks as offline, the same rank the rest of this package
                // treats as unreachable, so stateless members sort with those members.
                ret = (a.getMemberState() != null ? a.getMemberState().getType() : MEMBER_STATE_OFFLINE) -
                      (b.getMemberState() != null ? b.getMemberState().getType() : MEMBER_STATE_OFFLINE);
                // Members with the same state type are put in name order.
                if(ret == 0) {
                    ret = compare(a.getName(), b.getName());
                }
                break;
            default:
                throw (new IllegalArgumentException());
            }
        }

        return memberAsc ? ret : -ret;
    }

    private int compare(String a, String b) {
        int ret;
        // Null names sort before any non-null name, and two nulls are equal; otherwise case is
        // ignored, so "alice" sorts before "Bob".
        if(a == null) {
            ret = b == null ? 0 : -1;
        } else {
            ret = b == null ? 1 : a.compareToIgnoreCase(b);
        }

        return ret;
    }

    public boolean isMemberAsc() {
        return memberAsc;
    }

    public void setMemberAsc(boolean memberAsc) {
        this.memberAsc = memberAsc;
    }

    public void setMemberAsc(String memberAsc) {
        // The string is parsed by StringUtil.toBoolean, with DEFAULT_ASC passed as the fallback
        // argument.
        this.memberAsc = StringUtil.toBoolean(memberAsc, DEFAULT_ASC);
    }

    public int getMemberBy() {
        return memberBy;
    }

    public void setMemberBy(int memberBy) {
        this.memberBy = memberBy;
    }

    public void setMemberBy(String memberBy) {
        // The string is matched against the leaf sort names in SORT_BY[1], and its index there
        // becomes memberBy, so that array's order must match the constants switched on in compare.
        this.memberBy = getBy(memberBy, XmlConstants.VALUE.SORT_BY[1]);
    }

    public boolean isMembersAsc() {
        return membersAsc;
    }

    public void setMembersAsc(boolean membersAsc) {
        this.membersAsc = membersAsc;
    }

    public void setMembersAsc(String membersAsc) {
        this.membersAsc = StringUtil.toBoolean(membersAsc, DEFAULT_ASC);
    }

    public int getMembersBy() {
        return membersBy;
    }

    public void setMembersBy(int membersBy) {
        this.membersBy = membersBy;
    }

    public void setMembersBy(String membersBy) {
        // Same lookup as setMemberBy, but against the group sort names in SORT_BY[0].
        this.membersBy = getBy(membersBy, XmlConstants.VALUE.SORT_BY[0]);
    }

    /**
     * Returns the position of the first exact, case-sensitive match in bys, or 0 when by is null
     * or matches nothing.
     */
    private int getBy(String by, String[] bys) {
        int ret = 0;
        if(by != null) {
            for(int i = 0; i < bys.length; i++) {
                if(bys[i].equals(by)) {
                    ret = i;
                    break;
                }
            }
        }

        return ret;
    }

    public boolean isMembersFirst() {
        return membersFirst;
    }

    public void setMembersFirst(boolean membersFirst) {
        this.membersFirst = membersFirst;
    }
}
