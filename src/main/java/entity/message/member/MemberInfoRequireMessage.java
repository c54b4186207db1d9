/*
 * Member message with id 0 and no sender, carrying only a login flag that is fixed at
 * construction.
 */
package entity.message.member;

public class MemberInfoRequireMessage extends MemberMessage {
    private static final long serialVersionUID = 2998771868874522112L;
    private boolean login;

    public MemberInfoRequireMessage(boolean login) {
        this.login = login;
    }

    public final boolean isLogin() {
        return login;
    }
}
