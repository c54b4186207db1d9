/*
 * Fans a message out to members, and each send runs on its own MessageClient thread. Every public
 * dispatch first fills in the sender, id and time where they are unset. The multi-recipient forms
 * also pass the recipient count to the message through setRefer before any thread starts. When
 * there is no recipient, they release the message themselves. doDispatch then filters each member
 * by its state against the message level.
 */
package io.network;

import entity.member.Member;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.member.Members;
import entity.member.UserContext;
import entity.message.AbstractMessage;
import entity.room.Room;

import gui.member.MemberTreeNode;

import lombok.SneakyThrows;

public class MessageDispatcher implements MemberStateConstants {

	private UserContext userContext;
	private Members members;
	private MessageProcessor messageProcessor;

	public MessageDispatcher(UserContext userContext, Members members, MessageProcessor messageProcessor) {
		this.userContext = userContext;
		this.members = members;
		this.messageProcessor = messageProcessor;
	}

	/**
	 * 全メンバーにメッセージを送信
	 * @param message
	 */
	public void dispatch(AbstractMessage message) {
		dispatch(members.values().toArray(), message);
	}

	/**
	 * 指定したメンバーにメッセージを送信
	 * @param member
	 * @param message
	 */
	public void dispatch(Object[] member, AbstractMessage message) {
		if(member != null && member.length > 0) {
			initMessage(message);
			message.setRefer(member.length);
			for(int i = 0; i < member.length; i++) {
				doDispatch((Member)member[i], message);
			}
		} else {
			// 指定したメンバーがいない場合、通信しないためメッセージを手動で解放
			message.release();
		}
	}

	/**
	 * 指定した部屋のメンバーにメッセージを送信
	 * @param room
	 * @param message
	 */
	public void dispatch(Room room, AbstractMessage message) {
		MemberTreeNode[] nodes = room.getRootNode().getChildren();
		if(nodes != null && nodes.length > 0) {
			initMessage(message);
			message.setRefer(nodes.length);
			for(int i = 0; i < nodes.length; i++) {
				MemberTreeNode node = nodes[i];
				doDispatch(node.getMember(), message);
			}
		} else {
			// 指定したメンバーがいない場合、通信しないためメッセージを手動で解放
			message.release();
		}
	}
	
	/**
	 * 指定したメンバーにメッセージを送信
	 * @param member
	 * @param message
	 */
	public void dispatch(Member member, AbstractMessage message) {
		initMessage(message);
		doDispatch(member, message);
	}
	
	/**
	 * SneakyThrows lets the ClassNotFoundException declared by the MessageClient constructor pass
	 * without a throws clause.
	 */
	@SneakyThrows
	private void doDispatch(Member member, AbstractMessage message) {
		if(member != null) {
			MemberState memberState = member.getMemberState();
			// A member with no known state is treated as offline. The send goes out only when the
			// state type does not exceed the message level.
			int type = (memberState != null) ? memberState.getType() : MEMBER_STATE_OFFLINE;
			// Nothing is sent when no processor is set. The rowIpMode setting is read again for
			// each client.
			if(type <= message.getLevel() && messageProcessor != null) {
				new MessageClient(member, message, messageProcessor, userContext.isRowIpMode()).start();
			}
		}
	}
	
	/**
	 * 送信するメッセージの基本情報をセット
	 * @param message
	 */
	private void initMessage(AbstractMessage message) {
		// Defaults the sender to the local user's definition.
		if(message.getSender() == null) {
			message.setSender(userContext.getMember().getMemberDefine());
		}
		// One timestamp serves both fields, so a fresh message gets equal id and when. Values
		// already set are kept, such as a reply built with the request's id.
		long millis = System.currentTimeMillis();
		if(message.getId() == 0) {
			message.setId(millis);
		}
		if(message.getWhen() == 0) {
			message.setWhen(millis);
		}
	}
}
