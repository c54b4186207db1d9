/*
 * Lets callers take the Member out of different message types in one way.
 */
package entity.message.member;

import entity.member.Member;

public interface MemberGainable {
    public Member getMember();
}
