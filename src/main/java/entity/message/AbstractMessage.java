/*
 * Base class for every serializable message. It holds an id, a sender, a timestamp and an IP, and
 * subclasses supply the priority level. A reference counter decides when release() drops the
 * fields. Subclasses that override release() call super.release() first, so the sender is always
 * cleared along with their own fields.
 */
package entity.message;

import entity.member.MemberDefine;
import entity.member.MemberStateConstants;

import java.io.Serializable;

public abstract class AbstractMessage implements Serializable, MemberStateConstants {
    private static final long serialVersionUID = -3889702168967055299L;
    private long id;
    private MemberDefine sender;
    private long when;
    /**
     * Starts at 1, so with the default value release() runs on the second call to refer().
     */
    private int refer = 1;
    /**
     * Transient, so the IP is not serialized and is null on the receiving side after
     * deserialization.
     */
    private transient String ip;

    public AbstractMessage() {
    }

    public AbstractMessage(long id) {
        this();
        this.id = id;
    }

    abstract public int getLevel();

    public boolean needsShowError() {
        return false;
    }

    public final long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public final MemberDefine getSender() {
        return sender;
    }

    public void setSender(MemberDefine sender) {
        this.sender = sender;
    }

    public final long getWhen() {
        return when;
    }

    public final void setWhen(long when) {
        this.when = when;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(" [id=").append(id).append(", sender=").append(sender).toString();
    }

    public void release() {
        sender = null;
    }

    public final void setRefer(int refer) {
        this.refer = refer;
    }

    /**
     * Tests the value before decrementing. With refer = 1, the first call only lowers it to 0 and
     * the second call releases. After setRefer(n), release runs on call n+1 and again on every
     * later call. Synchronized so that concurrent callers each decrement once.
     */
    public synchronized final void refer() {
        if (refer-- <= 0) {
            release();
        }
    }

    public final String getIp() {
        return ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }
}
