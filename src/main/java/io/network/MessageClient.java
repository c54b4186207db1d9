/*
 * Sends one message to one member over an SSL socket on its own thread. run picks the address: the
 * member's last recorded IP or its defined address, depending on rowIpMode. It then connects,
 * stores the connected IP on the member, completes the handshake and runs a MessageTransceiver on
 * this same thread. A ConnectException leads to one retry with the address choice flipped, other
 * failures go to showError, and the socket is released in every case.
 */
package io.network;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.message.AbstractMessage;
import entity.message.file.FileReceiveMessage;
import entity.message.member.MemberInfoRequireMessage;

import gui.LanguageConstants;
import gui.parts.ThreadRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.net.ssl.SSLSocket;

import org.eclipse.jface.dialogs.MessageDialog;

import util.Debug;
import util.Releaser;
import util.StringUtil;

public class MessageClient extends Thread implements LanguageConstants {

	private Member member;
	private AbstractMessage message;
	private MessageProcessor messageProcessor;
	private boolean rowIpMode;
	/**
	 * Counts retries after a ConnectException; only a failure while it is still 0 leads to a
	 * retry.
	 */
	private int count;
	
	public MessageClient(Member member, AbstractMessage message, MessageProcessor messageProcessor, boolean rowIpMode)
			throws ClassNotFoundException {
		super(StringUtil.getSimpleName(MessageClient.class));
		this.member = member;
		this.message = message;
		this.messageProcessor = messageProcessor;
		this.rowIpMode = rowIpMode;
	}

	@Override
	public void run() {

		SSLSocket socket = null;
		String addr = null;
		String id = Integer.toHexString(this.hashCode()).toUpperCase();
		Object[] paramArray = new Object[] { id, null, null };

		try {

			MemberDefine memberDefine = member.getMemberDefine();

			if(Debug.isEnabled()) {
				paramArray[1] = memberDefine.getDetail();
				paramArray[2] = StringUtil.getSimpleName(message.getClass());
				Debug.out("[CL-{0}]接続開始[addr={1}, message={2}]", paramArray);	// Log
			}

			if(rowIpMode) {
				String ip = member.getIp();
				// Even in rowIpMode, a member with no recorded IP falls back to its defined
				// address.
				addr = (ip != null) ? ip : memberDefine.getAddr();
			} else {
				addr = memberDefine.getAddr();
			}

			socket = (SSLSocket)SSLFactoryManager.getSSLSocketFactory().createSocket();

			// ====================================================================================
			if(message instanceof FileReceiveMessage && ((FileReceiveMessage)message).isOk()) {
				// The larger receive buffer is used only for an accepted file transfer. It is set
				// before connect so it applies to the new connection.
				socket.setReceiveBufferSize(MessageTransceiver.BUFFER_SIZE);
			}
			// ====================================================================================

			InetSocketAddress inetSocketAddress = new InetSocketAddress(addr, memberDefine.getPort());
			
			paramArray[1] = inetSocketAddress;
			Debug.out("[CL-{0}]ソケットアドレス[addr={1}]", paramArray);	// Log

			socket.connect(inetSocketAddress);

			String ip = socket.getInetAddress().getHostAddress();

			// Records the address actually reached, so a later send in rowIpMode can reuse it.
			member.setIp(ip);

			socket.startHandshake();
			
			new MessageTransceiver(socket, messageProcessor, message, id).run();
			
		} catch(ConnectException e) {
			
			showError(MESSAGE.ERROR.FAIL_CONNECT, null);

			paramArray[1] = e.getMessage();
			Debug.out("[CL-{0}]接続失敗[error={1}]", paramArray);	// Log

			// First failure: count goes from 0 to 1, the address mode flips and run repeats on
			// this thread. A second failure finds count at 1 and gives up. The retry's socket is
			// released by its own finally, then this call's socket by the outer one.
			if(count++ < 1) {
				rowIpMode = !rowIpMode;
				paramArray[1] = String.valueOf(count);
				paramArray[2] = rowIpMode;
				Debug.out("[CL-{0}]リトライ[count={1}, rowIpMode={2}]", paramArray);	// Log
				run();
			} else {
				// Once both attempts fail for a member info request, the member's state is cleared
				// and the view refreshed.
				if(message instanceof MemberInfoRequireMessage) {
					member.setMemberState(null);
					messageProcessor.refreshByOtherThread();
				}
			}
			
		} catch(UnknownHostException e) {
			showError(MESSAGE.ERROR.UNKNOWN_HOST, e);
		} catch(SocketException e) {
			showError(MESSAGE.ERROR.SOCKET_ERROR, e);
		} catch(IOException e) {
			showError(MESSAGE.ERROR.CLIENT_ERROR, e);
		} catch(Exception e) {
			showError(null, e);
		} finally {
			Releaser.release(socket);
		}
	}
	
	/**
	 * A null error text only prints the stack trace. A dialog appears only when the message asks
	 * for errors to be shown; it is queued through ThreadRunner.asyncExec with the member's detail
	 * in the text's first placeholder.
	 */
	private void showError(String error, Exception e) {
		if(e != null) {
			e.printStackTrace();
		}
		if(error != null && message.needsShowError()) {
			ThreadRunner.asyncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openWarning(null,
							DIALOG.ERROR,
							MessageFormat.format(error, member.getMemberDefine().getDetail()));
				}
			});
		}
	}
}
