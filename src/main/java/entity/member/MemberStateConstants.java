/*
 * Numeric codes for the online, silent and offline states, plus a label array whose positions 0, 1
 * and 2 match those codes.
 */
package entity.member;

import gui.LanguageConstants;

public interface MemberStateConstants extends LanguageConstants.MEMBER.STATE {
    public int      MEMBER_STATE_ONLINE  = 0;
    public int      MEMBER_STATE_SILENT  = 1;
    public int      MEMBER_STATE_OFFLINE = 2;

    public String[] MEMBER_STATE_TYPE    = new String[] { ONLINE, SILENT,
            OFFLINE                    };
}
