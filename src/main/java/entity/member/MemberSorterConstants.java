/*
 * Sort keys and label arrays for ordering groups and members, with labels taken from the inherited
 * language constants.
 */
package entity.member;

import gui.LanguageConstants;

public interface MemberSorterConstants extends LanguageConstants.MENU.SORT {
    int      SORT_BY_NAME      = 0;
    int      SORT_BY_COUNT     = 1;
    /**
     * Shares value 1 with SORT_BY_COUNT. Each key indexes its own array: index 1 is COUNT in the
     * group labels and STATE in the member labels.
     */
    int      SORT_BY_STATE     = 1;

    String[] SORT_GROUP_TEXT  = new String[] { NAME, COUNT };
    String[] SORT_MEMBER_TEXT = new String[] { NAME, STATE};
    String[] SORT_ORDER_TEXT  = new String[] { ASC, DESC };
}
