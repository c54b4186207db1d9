/*
 * Declares the refresh callback for views that show members.
 */
package gui.member;

public interface MemberViewer {
    void refreshMemberViewing();
}
