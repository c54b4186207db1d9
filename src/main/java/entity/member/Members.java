/*
 * A map from MemberDefine to Member, built on SynchronizedMap over a HashMap with the given Lock.
 * The typed put merges an incoming member into any entry with the same define instead of replacing
 * it, so references to the stored Member stay valid. The generic put rejects null or mistyped keys
 * and values, and putAll rejects nulls.
 */
package entity.member;

import io.Lock;

import java.util.HashMap;
import java.util.Map;

import util.synchronize.SynchronizedMap;

public class Members extends SynchronizedMap {
    private static final long serialVersionUID = 6298099999966278271L;

    public Members(final Lock lock) {
		super(new HashMap(), lock);
	}

    public Member get(final MemberDefine memberDefine) {
	return (Member) super.get(memberDefine);
    }

    public Member remove(final MemberDefine memberDefine) {
	return (Member) super.remove(memberDefine);
    }

    public Member remove(final Member member) {
	return (Member) super.remove(member.getMemberDefine());
    }

    public Member put(final Member member) {
	// On a merge, ip is copied only when the incoming one is non-null, while state and name are
	// overwritten. Because getName falls back to "addr:port", an unnamed incoming member sets the
	// stored name to that text rather than null.
	Member mem = this.get(member.getMemberDefine());
	if (mem != null) {
	    if (member.getIp() != null) {
		mem.setIp(member.getIp());
	    }
	    mem.setMemberState(member.getMemberState());
	    mem.setName(member.getName());
	} else {
	    super.put(member.getMemberDefine(), member);
	    mem = member;
	}

	return mem;
    }

    public Object put(final Object key, final Object value) {
	if ((key == null) || (value == null)) {
	    throw new NullPointerException();
	}

	if (!(key instanceof MemberDefine) || !(value instanceof Member)) {
	    throw new ClassCastException(new StringBuffer().append(key.getClass()).append(" : ").append(value.getClass()).toString());
	}

	return super.put(key, value);
    }

    public void putAll(final Map t) {
	// Every key and value is checked before anything is copied, so a null leaves this map
	// unchanged.
	if (t.containsKey(null) || t.containsValue(null)) {
	    throw new NullPointerException();
	}

	super.putAll(t);
    }

    public boolean contains(final Member member) {
	// Membership is decided by define alone.
	return this.contains(member.getMemberDefine());
    }

    public boolean contains(final MemberDefine memberDefine) {
	return this.containsKey(memberDefine);
    }
}
