/*
 * Listens for incoming SSL connections on the local user's port and serves each one on its own
 * MessageTransceiver thread. The constructor binds the socket and requires client certificates.
 * run first asks all members for their info, then accepts connections until the socket closes.
 * Disposing the watched widget closes the socket, which ends the accept loop.
 */
package io.network;

import entity.member.Member;
import entity.message.member.MemberInfoRequireMessage;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLServerSocket;

import manager.ApplicationManager;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

import util.Releaser;
import util.StringUtil;

public class MessageServer extends Thread implements DisposeListener {

	private Member user;
	private MessageProcessor messageProcessor;
	private MessageDispatcher messageDispatcher;
	private SSLServerSocket serverSocket;
	
	public MessageServer(ApplicationManager applicationManager) throws IOException, ClassNotFoundException {

		super(StringUtil.getSimpleName(MessageServer.class));

		this.user = applicationManager.getUserContext().getMember();
		this.messageProcessor = applicationManager.getMessageProcessor();
		this.messageDispatcher = applicationManager.getMessageDispatcher();
		this.serverSocket = (SSLServerSocket)SSLFactoryManager.getSSLServerSocketFactory()
				.createServerSocket(user.getMemberDefine().getPort());
		// Peers that present no certificate fail the handshake.
		this.serverSocket.setNeedClientAuth(true);
	}

	@Override
	public void run() {
		try {
			// 目覚めメッセージ送信
			messageDispatcher.dispatch(new MemberInfoRequireMessage(true));

			// クライアントを待ち受ける
			while(!serverSocket.isClosed()) {
				Socket socket = serverSocket.accept();
				// Incoming connections start with no message to send and the fixed id "0".
				Thread thread = new MessageTransceiver(socket, messageProcessor, null, "0");
				thread.start();
			}
		} catch (SocketException e) {
			// ソケットクローズにより終了（何もしない）
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// Releases the socket again after the loop ends, whichever way it exits.
			Releaser.release(serverSocket);
		}
	}

	@Override
	public void widgetDisposed(DisposeEvent evt) {
		Releaser.release(serverSocket);
	}
}
