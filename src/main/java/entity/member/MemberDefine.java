/*
 * An address and port pair that identifies a member and serves as the key in Members. equals,
 * hashCode and compareTo are all derived from these two fields. The port starts at 8931, a zero
 * port is ignored, and the string setter passes 8931 as the parse fallback. getDetail gives the
 * "addr:port" text that Member uses as its fallback name.
 */
package entity.member;

import java.io.Serializable;

import util.StringUtil;

public class MemberDefine implements Serializable, Comparable {
    private static final long serialVersionUID = -2747294131741048011L;

    public static final int   DEFAULT_PORT     = 8931;
    public static final String DEFAULT_ADDR = "";

    private String               addr;
    private int                  port         = MemberDefine.DEFAULT_PORT;

    public MemberDefine() {
	this.addr = MemberDefine.DEFAULT_ADDR;
    }

    public final String getAddr() {
	return this.addr;
    }

    public final void setAddr(final String addr) {
	this.addr = addr;
    }

    public final int getPort() {
	return this.port;
    }

    public final void setPort(final int port) {
	// Zero leaves the current port unchanged; negative values are stored as given.
	if (port != 0) {
	    this.port = port;
	}
    }

    public final void setPort(final String port) {
	this.setPort(StringUtil.toInt(port, MemberDefine.DEFAULT_PORT));
    }

    @Override
    public boolean equals(final Object obj) {
	if ((obj == null) || !(obj instanceof MemberDefine)) {
	    return false;
	}

	final MemberDefine md = (MemberDefine) obj;
	if ((this.port != md.port)
	        || !StringUtil.equal(this.addr, md.addr)) {
	    return false;
	}

	return true;
    }

    @Override
    public String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append(super.toString());
	sb.append("[addr=" + this.addr + ", " + "port=" + this.port + "]");

	return sb.toString();
    }

    @Override
    public int hashCode() {
	// Equal defines hash equally because both inputs are equal. Worked example: a null address
	// with port 8931 gives 0 ^ 8931 = 8931.
	return ((this.addr != null ? this.addr.hashCode() : 0) << 3)
	        ^ this.port;
    }

    public String getDetail() {
	return new StringBuffer().append(this.addr).append(":").append(this.port).toString();
    }

    public int compareTo(final Object o) {
	if ((o == null) || !(o instanceof MemberDefine)) {
	    return 1;
	}

	MemberDefine md = (MemberDefine) o;

	// Addresses are compared first, and a null address on this side sorts first (-1). With equal
	// addresses the port difference decides, e.g. 8931 against 9000 gives -69.
	int ret = this.addr != null ? this.addr.compareTo(md.addr) : -1;

	return ret != 0 ? ret : this.port - md.port;
    }
}
