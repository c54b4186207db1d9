/*
 * Holds the local user's Member, that user's list of states, the rowIp mode flag and a ping value.
 * All start at the defaults set in the constructor. The string setters parse through StringUtil,
 * falling back to the same defaults.
 */
package entity.member;

import util.StringUtil;

public class UserContext {
    public static final boolean DEFAULT_ROWIP_MODE = false;
	public static final int DEFAULT_PING = 0;
	
    private Member member;
    private MemberStates memberStates;
    
	private boolean isRowIpMode;
	private int ping;

	public UserContext() {
		// Starts with an empty list, so its login and logout states resolve to the shared defaults
		// until set.
		memberStates = new MemberStates();
		// The member starts with an empty address, port 8931 and a null ip.
		this.member = new Member();

		this.isRowIpMode = DEFAULT_ROWIP_MODE;
		this.ping = DEFAULT_PING;
    }

	public final Member getMember() {
		return member;
	}

	public final MemberStates getMemberStates() {
		return this.memberStates;
	}
	
	public final boolean isRowIpMode() {
		return this.isRowIpMode;
	}

	public final void setRowIpMode(final boolean isRowIpMode) {
		this.isRowIpMode = isRowIpMode;
	}

	public void setRowIpMode(final String rowIpMode) {
		this.isRowIpMode = StringUtil.toBoolean(rowIpMode, DEFAULT_ROWIP_MODE);
	}

	public final int getPing() {
		return this.ping;
	}

	public final void setPing(final int ping) {
		this.ping = ping;
	}

	public final void setPing(final String ping) {
		this.ping = StringUtil.toInt(ping, DEFAULT_PING);
	}
}
