/*
 * Handles messages from the network and builds any reply. process sorts a message into member,
 * room or file handling by its type, then releases it whatever the outcome. It returns the reply,
 * or null when none is due. Member messages update the member list through MemberManager and end
 * with a refresh of the main window. Room messages go to the chat window, and file messages drive
 * the transfer prompts. Dialogs are queued through ThreadRunner.asyncExec rather than opened
 * directly.
 */
package io.network;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.MemberStateConstants;
import entity.message.AbstractMessage;
import entity.message.file.FileMessage;
import entity.message.file.FileReceiveMessage;
import entity.message.file.FileSendMessage;
import entity.message.member.LoginMessage;
import entity.message.member.LoginRequireMessage;
import entity.message.member.LogoutMessage;
import entity.message.member.MemberInfoMessage;
import entity.message.member.MemberInfoRequireMessage;
import entity.message.member.MemberMessage;
import entity.message.member.MemberRegistrationMessage;
import entity.message.member.RenameMessage;
import entity.message.member.StateChangeMessage;
import entity.message.member.StateChangeRequireMessage;
import entity.message.member.StateMessage;
import entity.message.member.StateToChangeMessage;
import entity.message.room.ChatMessage;
import entity.message.room.RoomInvitationMessage;
import entity.message.room.RoomJoinMessage;
import entity.message.room.RoomLeftMessage;
import entity.message.room.RoomMessage;
import entity.message.room.WritingMessage;

import gui.LanguageConstants;
import gui.main.MainWindow;
import gui.parts.ThreadRunner;
import gui.preference.ConfigConstants;

import java.text.MessageFormat;

import manager.MemberManager;
import manager.NotifyManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class MessageProcessor implements MemberStateConstants, ConfigConstants, LanguageConstants {

	private Member user;
	private MemberManager memberManager;
	private MainWindow mainWindow;
	private NotifyManager notifyManager;


	public MessageProcessor(Member user, MemberManager memberManager, MainWindow mainWindow, NotifyManager notifyManager) {
		this.user = user;
		this.memberManager = memberManager;
		this.mainWindow = mainWindow;
		this.notifyManager = notifyManager;
	}

	// ========================================================================
	// メッセージ制御処理
	// ========================================================================

	/**
	 * 送受信したメッセージの処理制御
	 * @param message
	 * @return 返信メッセージ
	 */
	public AbstractMessage process(AbstractMessage message) {
		// A message of none of the three kinds is still released and yields null.
		AbstractMessage reply = null;
		if(message != null) {

			if(message instanceof MemberMessage) {
				reply = process((MemberMessage)message);
			} else if(message instanceof RoomMessage) {
				reply = process((RoomMessage)message);
			} else if(message instanceof FileMessage) {
				reply = process((FileMessage)message);
			}

			message.release();	// ワークの解放
		} 
		return reply;
	}

	private AbstractMessage process(MemberMessage message) {

		AbstractMessage reply = null;

		if(message instanceof RenameMessage) {
			RenameMessage msg = (RenameMessage)message;
			// A rename passes on the sender, the new name and the IP the message arrived from.
			memberManager.changeMemberName(msg.getSender(), msg.getName(), msg.getIp());
		}
		// ====================================================================
		else if(message instanceof StateMessage) {
			if(message instanceof StateToChangeMessage) {
				// A request to change state is handed to the main window with its id, sender and
				// IP, for the user to act on.
				mainWindow.requireStateChange(message.getId(), message.getSender(), message.getIp());
			} else if(message instanceof StateChangeRequireMessage) {
				// Answers a state request with the local user, reusing the request id.
				reply = new StateChangeMessage(message.getId(), user);
			} else if(message instanceof StateChangeMessage) {
				StateChangeMessage msg = (StateChangeMessage)message;
				// The last argument marks a logout; it is true only when the state change is a
				// LogoutMessage.
				memberManager.changeMemberState(msg.getSender(), msg.getState(), msg.getIp(), 
						(message instanceof LogoutMessage));
			}
		}
		// ====================================================================
		else if(message instanceof MemberInfoMessage) {
			if(message instanceof MemberRegistrationMessage) {
				MemberRegistrationMessage msg = (MemberRegistrationMessage)message;
				// getReply works as a three-way Boolean. Null means an incoming request the user
				// must answer. True means the other side accepted, and the member is added under
				// the given parent node. False shows a refusal.
				if(msg.getReply() == null) {
					mainWindow.replyRegistrationMessage(msg, msg.getMember());
				} else {
					if(msg.getReply()) {
						memberManager.addMember(msg.getParentNodeId(), msg.getMember());
					} else {
						showInformationMessageByOtherThread(
								MessageFormat.format(MESSAGE.NORMAL.LINK_REFUSED, msg.getMember().getName()));
					}
				}
			} else {
				MemberInfoMessage msg = (MemberInfoMessage)message;
				// The member record is updated before the login check, so the notification sees
				// the new state.
				memberManager.updateMember(msg.getMember());
				if(message instanceof LoginMessage) {
					// No login notification is raised when the member's state is offline.
					if(msg.getMember().getMemberState().getType() != MEMBER_STATE_OFFLINE) {
						notifyManager.notify("login", msg.getMember(), System.currentTimeMillis());
					}
				} else if(message instanceof LoginRequireMessage) {
					// A login request is answered with a LoginMessage for the local user, carrying
					// the request's id.
					reply = new LoginMessage(message.getId(), user);
				}
			}
		}
		// ====================================================================
		else if(message instanceof MemberInfoRequireMessage) {
			// Requests from senders not in the member list are ignored, apart from the refresh
			// below; a known sender's IP is updated first.
			Member member = memberManager.getMembers().get(message.getSender());
			if(member != null) {
				member.setIp(message.getIp());
				MemberInfoRequireMessage msg = (MemberInfoRequireMessage)message;
				mainWindow.requireLoginOrReplyMemberInfo(msg.getId(), member, msg.isLogin());
			}
		}
		// ====================================================================
		refreshByOtherThread();	// 別スレッドのため
		return reply;
	}

	/**
	 * Public so MessageClient can refresh after clearing a member's state.
	 */
	public void refreshByOtherThread() {
		mainWindow.refreshByOtherThread();
	}

	private AbstractMessage process(RoomMessage message) {

		// Room messages never produce a reply; each kind is passed to the chat window with its
		// room id.
		AbstractMessage reply = null;

		if(message instanceof WritingMessage) {
			WritingMessage msg = (WritingMessage)message;
			mainWindow.getChatWindow().noticeWriting(msg.getSender(), msg.getRoomId(), message.getIp());
		}
		// ====================================================================
		else if(message instanceof ChatMessage) {
			ChatMessage msg = (ChatMessage)message;
			mainWindow.getChatWindow().appendMessage(msg.getRoomId(), msg.getSender(), msg.getText(), msg.getStyleRanges(), msg.getIp());
		}
		// ====================================================================
		else if(message instanceof RoomJoinMessage) {
			RoomJoinMessage msg = (RoomJoinMessage)message;
			mainWindow.getChatWindow().join(message.getRoomId(), msg.getMember());
		}
		// ====================================================================
		else if(message instanceof RoomLeftMessage) {
			mainWindow.getChatWindow().leave(message.getRoomId(), message.getSender(), message.getIp());
		}
		// ====================================================================
		else if(message instanceof RoomInvitationMessage) {
			RoomInvitationMessage msg = (RoomInvitationMessage)message;
			// Room creation from an invitation goes to the chat window's other-thread method, with
			// the invitation id, the room and the member.
			mainWindow.getChatWindow().createRoomByOtherThread(msg.getId(), msg.getRoom(), msg.getMember());
		}
		// ====================================================================
		return reply;
	}

	private AbstractMessage process(FileMessage message) {

		AbstractMessage reply = null;

		if(message instanceof FileSendMessage) {
			// An incoming file offer is left to the main window to answer; no reply is built here.
			mainWindow.replyFileReceive((FileSendMessage)message);
		}
		// ====================================================================
		else if(message instanceof FileReceiveMessage) {
			FileReceiveMessage msg = (FileReceiveMessage)message;
			// A refusal names the sender from the member list, or by its address when unknown.
			if(!msg.isOk()) {
				Member member = memberManager.getMembers().get(message.getSender());
				showInformationMessageByOtherThread(
						MessageFormat.format(MESSAGE.NORMAL.FILE_REFUSED,
								member != null ? member.getName() : message.getSender().getDetail()));
			}
		}
		// ====================================================================
		return reply;
	}

	/**
	 * Package-private hook that forwards the recipient definition and the file message to the main
	 * window's sendFile.
	 */
	void process(MemberDefine memberDefine, FileSendMessage message) {
		mainWindow.sendFile(memberDefine, message);
	}

	/**
	 * Queues an information dialog on the active shell of the default display, showing the text as
	 * given.
	 */
	public void showInformationMessageByOtherThread(final String message) {
		ThreadRunner.asyncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openInformation(Display.getDefault().getActiveShell(),
						DIALOG.CONFIRM,
						message);
			}
		});
	}

	/**
	 * メインウィンドウのシェルを返す
	 * @return メインウィンドウのシェル
	 */
	Shell getShell() {
		// Package-private access to the main window's shell for other classes in this package.
		return mainWindow.getShell();
	}
}
