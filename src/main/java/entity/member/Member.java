/*
 * A serializable member identified by its MemberDefine (address and port), with an optional
 * display name and a current MemberState. Setting the define also copies its address into the
 * transient ip field. That ip is lost on serialization and comes back only when setMemberDefine
 * runs again. Identity checks go through isSame, which compares defines only.
 */
package entity.member;

import entity.Renamable;

import java.io.Serializable;

public class Member implements Serializable, Renamable {
    private static final long    serialVersionUID = 4213474146946601991L;

    private MemberDefine         memberDefine;
    private MemberState          memberState;

    private String               name;

    private transient String     ip;

    public Member() {
	// Builds a define with an empty address and port 8931; ip stays null because setMemberDefine
	// is bypassed.
	this.memberDefine = new MemberDefine();
    }

    public Member(final MemberDefine memberDefine) {
	this.setMemberDefine(memberDefine);
    }

    public final MemberDefine getMemberDefine() {
	return this.memberDefine;
    }

    public final void setMemberDefine(final MemberDefine memberDefine) {
	this.memberDefine = memberDefine;
	if (memberDefine != null) {
	    this.setIp(memberDefine.getAddr());
	}
    }

    public final String getName() {
	return this.name != null ? this.name : this.memberDefine.getDetail();
    }

    public final void setName(final String name) {
	this.name = name;
    }

    public final MemberState getMemberState() {
	return this.memberState;
    }

    public final void setMemberState(final MemberState memberState) {
	this.memberState = memberState;
    }

    public final String getIp() {
	return this.ip;
    }

    public final void setIp(final String ip) {
	this.ip = ip;
    }

    @Override
    public String toString() {
	final StringBuffer sb = new StringBuffer();
	sb.append(super.toString());
	sb.append("[name=" + this.name + ", " + "memberDefine="
	        + this.memberDefine.getDetail() + "]");

	return sb.toString();
    }

    public final boolean isSame(final Member member) {
	// Name, state and ip are ignored; two members match when their address and port are equal.
	if ((member != null) && this.memberDefine.equals(member.memberDefine)) {
	    return true;
	}
	return false;
    }
}
