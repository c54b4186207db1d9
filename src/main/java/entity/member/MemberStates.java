/*
 * A synchronized list of MemberState entries that also records which entry is the login state and
 * which is the logout state. At class load, a static default list is built with online, silent and
 * offline states whose icons are read from disk. A missing icon makes loadImageData throw and
 * class loading fail. Instances with no login or logout state of their own fall back to the
 * defaults. clone copies each state and points login and logout at the matching copies.
 */
package entity.member;

import java.util.ArrayList;
import java.util.Iterator;

import util.synchronize.SynchronizedList;

public class MemberStates extends SynchronizedList implements
        MemberStateConstants, Cloneable {
    private static final long serialVersionUID    = 5367830659006011780L;

    public static final MemberStates DEFAULT_MEMBER_STATES = new MemberStates();
    static {
        String[] detail = MemberStateConstants.MEMBER_STATE_TYPE;
        String[] icon = new String[] { "online.ico", "silent.ico", "offline.ico" };
        int[] types = new int[] {
                MemberStateConstants.MEMBER_STATE_ONLINE,
                MemberStateConstants.MEMBER_STATE_SILENT, 
                MemberStateConstants.MEMBER_STATE_OFFLINE };

        // Three entries are built. Index i also becomes the id ("id0".."id2"), index 0 becomes the
        // login state and index 2 becomes the logout state.
        for (int i = 0; i < detail.length && i < icon.length; i++) {
            MemberState memberState = new MemberState();
            memberState.setDetail(detail[i]);
            memberState.loadImageData(icon[i]);
            memberState.setType(types[i]);
            memberState.setId(i);

            DEFAULT_MEMBER_STATES.add(memberState);

            if (i == 0) {
                DEFAULT_MEMBER_STATES.loginState = memberState;
            } else if (i == 2) {
                DEFAULT_MEMBER_STATES.logoutState = memberState;
            }
        }
    }

    private MemberState         loginState;
    private MemberState         logoutState;

    public MemberStates() {
        super(new ArrayList());
    }

    public MemberState getLoginState() {
        // A null field falls back to the default list's login state; getLogoutState does the same
        // for the logout state.
        return this.loginState != null ? this.loginState
                : DEFAULT_MEMBER_STATES.loginState;
    }

    public MemberState getLogoutState() {
        return this.logoutState != null ? this.logoutState
                : DEFAULT_MEMBER_STATES.logoutState;
    }

    public final void setLoginState(final MemberState loginState) {
        this.loginState = loginState;
    }

    public final void setLogoutState(final MemberState logoutState) {
        this.logoutState = logoutState;
    }

    public Object clone() {
        final MemberStates memberStates = new MemberStates();

        final Iterator iter = this.iterator();
        while (iter.hasNext()) {
        	final MemberState memberState = (MemberState) iter.next();
            final MemberState cloned = (MemberState) memberState.clone();
            // Matching is by reference, so a login or logout state that is not an entry of the
            // list is not carried into the clone, and the clone falls back to the defaults.
            // Because of the else, an entry that is both gets mapped only as login.
            if (memberState == this.loginState) {
                memberStates.loginState = cloned;
            } else
                if (memberState == this.logoutState) {
                    memberStates.logoutState = cloned;
                }

            memberStates.add(cloned);
        }

        return memberStates;
    }

    public static String[] getAvailableImages() {
        // Lists the StateIcons folder through the default login state; the result is null if the
        // folder is missing.
        return MemberStates.DEFAULT_MEMBER_STATES.getLoginState()
                .getAvailableImages();
    }
}
