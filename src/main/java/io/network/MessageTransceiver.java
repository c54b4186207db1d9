/*
 * Carries one socket connection on its own thread. A side created with a message to send acts as
 * client and writes it first; a side created without one acts as server and only answers. Both
 * then loop, reading an object, passing it to the message processor and writing back the reply
 * until the stream ends. File transfers share the socket: a static map keyed by message id holds
 * the files offered, a request naming an index streams that file as raw bytes, and the next index
 * is then offered through the processor. Byte copying runs under a progress dialog opened through
 * ThreadRunner.syncExec.
 */
package io.network;

import entity.message.AbstractMessage;
import entity.message.file.FileReceiveMessage;
import entity.message.file.FileSendMessage;
import entity.message.member.MemberGainable;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.parts.ThreadRunner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

import util.Debug;
import util.Releaser;
import util.StringUtil;
import util.synchronize.SynchronizedMap;

public class MessageTransceiver extends Thread implements LanguageConstants {
	/**
	 * Also the upper bound in getSocketBufferSize and the send buffer set before a file is
	 * streamed.
	 */
	public static final int BUFFER_SIZE = 64 * 1024; // 送受信バッファサイズ(64K)[bytes]
	/**
	 * Shared by every connection: message id as a Long maps to the File array offered under that
	 * id. initSend fills it on the first FileSendMessage and reads it by index on later ones,
	 * initReceive reads it, and a request with a negative index removes the entry.
	 */
	private static final Map mapStatics = new SynchronizedMap(new HashMap());
	// Only the classes that messages are made of may be read from a peer.
	private static final ObjectInputFilter MESSAGE_CLASSES = ObjectInputFilter.Config.createFilter(
			"entity.**;gui.member.MemberTreeNode;gui.parts.StyleData;org.eclipse.swt.custom.StyleRange;"
			+ "org.eclipse.swt.graphics.RGB;util.synchronize.*;io.Lock;java.lang.Boolean;java.lang.Object;"
			+ "java.util.ArrayList;!*");
	private Socket socket;
	private MessageProcessor messageProcessor;
	private AbstractMessage msgSend;
	private ObjectInputStream _in;
	private ObjectOutputStream _out;
	/**
	 * Log arguments: [0] is CL- when a message was given to send and SV- otherwise, [1] the id,
	 * and [2] and [3] are reused per log line for the peer address or the message class and id.
	 */
	private Object[] _params;

	public MessageTransceiver(Socket socket, MessageProcessor messageProcessor,
			AbstractMessage msgSend, String id) throws ClassNotFoundException {
		super(StringUtil.getSimpleName(MessageTransceiver.class));
		this.socket = socket;
		this.messageProcessor = messageProcessor;
		this.msgSend = msgSend;
		_params = msgSend != null ? new Object[] { "CL-", id, null, null }
				: new Object[] { "SV-", id, null, null };
	}

	/**
	 * 送受信用オブジェクトストリームの初期化/取得
	 * 
	 * @throws IOException
	 */
	private ObjectInputStream getInputStream() throws IOException {
		// Kept for the whole connection because the constructor consumes the stream header the
		// peer's ObjectOutputStream wrote, and it blocks until that header arrives.
		if (_in == null) {
			_in = new ObjectInputStream(new BufferedInputStream(socket
					.getInputStream()));
			// Set before the first readObject, so a class outside the list fails the read with an
			// IOException that ends run.
			_in.setObjectInputFilter(MESSAGE_CLASSES);
		}
		return _in;
	}

	private ObjectOutputStream getOutputStream() throws IOException {
		// The header goes into the buffer and leaves only on the first flush in send.
		if (_out == null)
			_out = new ObjectOutputStream(new BufferedOutputStream(socket
					.getOutputStream()));
		return _out;
	}

	/**
	 * 接続先とメッセージを送受信する
	 */
	public void run() {
		String ip = socket.getInetAddress().getHostAddress();
		_params[2] = ip;
		Debug.out("[{0}{1}]接続成功[{2}]", _params);
		boolean isBinary = false;
		try {
			if (msgSend != null) {
				// An ok FileReceiveMessage means this side requested a file: after the request,
				// the raw bytes that follow are copied into the local file and the connection ends
				// without reading further objects.
				isBinary = initSend(msgSend);
				send(msgSend);
				if (isBinary) {
					receiveFile((FileReceiveMessage) msgSend);
					return;
				}
			}
			AbstractMessage msgHost = null;
			// A null object ends the loop the same way the end of the stream does.
			while ((msgHost = receive()) != null) {
				isBinary = initReceive(msgHost, ip);
				if (isBinary) {
					// The serving side streams the requested file on the same socket, then writes
					// a null object and keeps reading for the next request.
					socket.setSendBufferSize(BUFFER_SIZE);
					sendFile((FileReceiveMessage) msgHost);
					send(null);
					continue;
				}
				// Every other message is answered with whatever the processor returns, null
				// included, so each request gets exactly one object back.
				AbstractMessage msgLocal = messageProcessor.process(msgHost);
				send(msgLocal);
			}
		} catch (EOFException e) {
			// This happens when after the last read of the final object in the
			// stream,
			// we try to read another object (which doesn't exist). Perfectly
			// normal.
		} catch (IOException e) {
			// Once a file transfer has begun, an IOException such as the peer closing mid-copy is
			// not printed.
			if (!isBinary)
				e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs however the loop ended; the fields are nulled so the finished thread holds no
			// socket, processor or message.
			Debug.out("[{0}{1}]接続終了", _params);
			Releaser.release(_in);
			Releaser.release(_out);
			Releaser.release(socket);
			Releaser.release(_params);
			_in = null;
			_out = null;
			socket = null;
			messageProcessor = null;
			msgSend = null;
			_params = null;
		}
	}

	/**
	 * Returns true only for an ok FileReceiveMessage, meaning raw bytes will follow the send. The
	 * first FileSendMessage under an id registers its files; a later one attaches the file at its
	 * index, e.g. files [a, b] under id 7 make FileSendMessage(7, 1) carry b.
	 */
	private boolean initSend(AbstractMessage message) {
		if (msgSend instanceof FileSendMessage) {
			FileSendMessage msg = (FileSendMessage) message;
			Long key = new Long(msgSend.getId());
			File[] files = (File[]) mapStatics.get(key);
			if (files == null) {
				mapStatics.put(key, msg.getFiles());
			} else {
				msg.setFile(files[msg.getIndex()]);
			}
		} else if (message instanceof FileReceiveMessage) {
			FileReceiveMessage msg = (FileReceiveMessage) message;
			return msg.isOk();
		}
		return false;
	}

	/**
	 * Stamps the peer address on the message and, for MemberGainable ones, on its member. Returns
	 * true only when an ok FileReceiveMessage names an index inside the files registered under its
	 * id and that slot holds a file, which is then attached for sendFile.
	 */
	private boolean initReceive(AbstractMessage message, String ip) {
		if (ip != null) {
			message.setIp(ip);
			if (message instanceof MemberGainable)
				((MemberGainable) message).getMember().setIp(ip);
		}
		if (message instanceof FileReceiveMessage) {
			FileReceiveMessage msg = (FileReceiveMessage) message;
			if (msg.isOk()) {
				Long key = new Long(message.getId());
				int index = msg.getIndex();
				if (index >= 0) {
					File[] files = (File[]) mapStatics.get(key);
					if (files != null && index < files.length) {
						msg.setFile(files[index]);
						if (msg.getFile() != null)
							return true;
					}
				} else {
					mapStatics.remove(key);
				}
			}
		}
		return false;
	}

	/**
	 * EOFException at the end of the stream, ClassNotFoundException and filter rejections all
	 * propagate to run.
	 */
	private AbstractMessage receive() throws IOException,
			ClassNotFoundException {
		AbstractMessage message = null;
		message = (AbstractMessage) getInputStream().readObject();

		// Slots 2 and 3 are overwritten only when debugging is on, replacing the peer address
		// logged at connect.
		if (Debug.isEnabled()) {
			if (message != null) {
				_params[2] = StringUtil.getSimpleName(message.getClass());
				_params[3] = String.valueOf(message.getId());
			} else {
				_params[2] = _params[3] = null;
			}
			Debug.out("[{0}{1}]受信:{2}[id={3}]", _params);
		}
		return message;
	}

	/**
	 * Accepts null. Flushes at once because the peer blocks until the whole object arrives through
	 * the buffered stream; refer() is then called on the sent message.
	 */
	private void send(AbstractMessage message) throws IOException {
		if (Debug.isEnabled()) {
			if (message != null) {
				_params[2] = StringUtil.getSimpleName(message.getClass());
				_params[3] = String.valueOf(message.getId());
			} else {
				_params[2] = _params[3] = null;
			}
			Debug.out("[{0}{1}]送信:{2}[id={3}]", _params);
		}
		// Creates _out if needed, since the write below uses the field directly.
		getOutputStream();
		_out.writeObject(message);
		_out.flush();
		if (message != null)
			message.refer();
	}

	/**
	 * Clamps the socket buffer size to between 8 KiB and BUFFER_SIZE: 4096 gives 8192, 204800
	 * gives 65536, and 32768 stays 32768.
	 */
	private int getSocketBufferSize(boolean isSend) throws IOException {
		return Math.max(8 * 1024, Math.min((isSend ? socket.getSendBufferSize()
				: socket.getReceiveBufferSize()), BUFFER_SIZE));
	}

	/**
	 * Writes the attached file, from its offset, into the object output stream; the finally block
	 * offers the next file whether or not the copy succeeded.
	 */
	public void sendFile(FileReceiveMessage message) {
		InputStream input = null;
		try {
			File file = message.getFile();
			int buffSize = getSocketBufferSize(true);
			// The file read buffer holds five socket-sized chunks.
			input = new BufferedInputStream(new FileInputStream(file),
					buffSize * 5);
			ThreadRunner.syncExec(new FileTransfer(file.getName(), message
					.getSize(), message.getOffset(), input,
					getOutputStream(), buffSize));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Releaser.release(input);
			sendNextFile(message);
		}
	}

	/**
	 * While the id is still registered and files remain, asks the processor to send the sender a
	 * FileSendMessage for index + 1; with 3 files, index 1 queues 2 and index 2 queues nothing.
	 */
	private void sendNextFile(FileReceiveMessage message) {
		Long key = new Long(message.getId());
		File[] files = (File[]) mapStatics.get(key);
		if (files != null) {
			int index = message.getIndex() + 1;
			if (index < files.length)
				messageProcessor.process(message.getSender(),
						new FileSendMessage(message.getId(), index));
		}
	}

	/**
	 * A positive offset appends to the existing file to resume it; otherwise the file is
	 * truncated. Bytes come through the same ObjectInputStream as the messages, matching the
	 * sender, which writes them through its ObjectOutputStream.
	 */
	public void receiveFile(FileReceiveMessage message) {
		OutputStream output = null;
		try {
			File file = message.getFile();
			int buffSize = getSocketBufferSize(false);
			output = new BufferedOutputStream(new FileOutputStream(file,
					message.getOffset() > 0), buffSize * 5);
			ThreadRunner.syncExec(new FileTransfer(file.getName(), message
					.getSize(), message.getOffset(), getInputStream(), output,
					buffSize));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Releaser.release(output);
		}
	}

	/**
	 * run() opens a cancelable progress dialog and run(monitor) does the copy. params feeds the
	 * detail format: [0] bytes done, [1] total size, [2] percent, [3] bytes per second, [4]
	 * formatted remaining time.
	 */
	protected class FileTransfer implements IRunnableWithProgress, Runnable {
		private InputStream in;
		private OutputStream out;
		String name;
		private long size;
		private int buffSize;
		private long offset;
		protected Shell shell;
		protected Object[] params;

		protected FileTransfer(String name, long size, long offset,
				InputStream in, OutputStream out, int buffSize) {
			this.in = in;
			this.out = out;
			this.name = name;
			// At least 1 so the percent divisions never divide by zero; params[1] still holds the
			// real size.
			this.size = Math.max(size, 1);
			this.offset = offset;
			this.buffSize = buffSize;
			Integer zero = new Integer(0);
			this.params = new Object[] { zero, new Long(size), zero, zero,
					StringUtil.formatTime(Double.POSITIVE_INFINITY) };
		}

		public void run(IProgressMonitor monitor)
				throws InvocationTargetException, InterruptedException {
			monitor.beginTask(MessageFormat.format(
					MESSAGE.NORMAL.SENDING_FILE, name), 100);
			try {
				ShellTitleUpdater updater = new ShellTitleUpdater();
				MessageFormat format = new MessageFormat(
						MESSAGE.NORMAL.SENDING_DETAIL);
				long done = 0;
				// Each read is about one percent of the size, capped at the buffer size and at
				// least one byte: 500000 bytes gives 5000, and 10 GB with a 65536 buffer gives
				// 65536.
				byte[] byt = new byte[Math.min(buffSize, Math.max(
						(int) (size / 100), 1))];
				int count;
				int p, oldPer = 0;
				monitor.subTask(format.format(params));
				// An offset beyond the size fails. A file source must skip exactly offset bytes;
				// the socket source is not skipped because the sender already started at the
				// offset.
				if (offset > 0) {
					if (offset > size
							|| (!MessageTransceiver.this.getInputStream()
									.equals(in) && in.skip(offset) != offset)) {
						throw new InterruptedException(MessageFormat.format(
								MESSAGE.ERROR.RESUME, name));
					}
					done = offset;
					// Percent of the whole file, e.g. offset 250000 of 1000000 gives 25.0, and the
					// monitor advances by its whole part.
					double per = done / (size * 0.01);
					monitor.worked(oldPer = (int) per);
					params[0] = new Long(done);
					params[2] = new Double(per);
					monitor.subTask(format.format(params));
				}
				long start = System.currentTimeMillis();
				long lastUpdate = start;
				// Cancellation is checked once per chunk, after each read.
				while ((count = in.read(byt)) != -1) {
					if (monitor.isCanceled())
						throw new InterruptedException();
					out.write(byt, 0, count);
					done += count;
					long now = System.currentTimeMillis();
					// The display updates at most once a second, and the monitor receives only the
					// gain in whole percent since the last update.
					if (now - lastUpdate >= 1000) {
						lastUpdate = now;
						double per = done / (size * 0.01);
						monitor.worked((p = (int) per) - oldPer);
						oldPer = p;
						// Counts only bytes moved in this run: 3000000 bytes in 2000 ms is 1500000
						// bytes per second, and the remaining time is (size - done) / rate.
						double bps = now > start ? (done - offset)
								/ ((now - start) * 0.001) : 0;

						params[0] = new Long(done);
						params[2] = new Double(per);
						params[3] = new Double(bps);
						params[4] = StringUtil
								.formatTime(bps != 0 ? (size - done) / bps
										: Double.POSITIVE_INFINITY);
						monitor.subTask(format.format(params));
						ThreadRunner.syncExec(updater);
					}
				}
				monitor.done();
			} catch (IOException e) {
				throw new InterruptedException(MessageFormat.format(
						MESSAGE.ERROR.FAIL_SEND, name));
			} finally {
				clear();
			}
		}

		private void clear() {
			Releaser.release(params);
			params = null;
			shell = null;
			in = null;
			out = null;
			name = null;
		}

		/**
		 * Called on the UI thread through ThreadRunner.syncExec; the dialog runs run(monitor) on a
		 * forked thread with cancel enabled.
		 */
		public void run() {
			ProgressMonitorDialog diag = new ProgressMonitorDialog(null) {
				protected void setShellStyle(int newShellStyle) {
					// Allows only a title bar and a minimize button, so the dialog has no close
					// box.
					super.setShellStyle(SWT.TITLE | SWT.MIN);
				}

				protected void configureShell(Shell newShell) {
					super.configureShell(newShell);
					shell = newShell;
					shell.setText(name);
					shell.setImage(StaticRegistry.getImage("alacarte.ico"));
				}

				// Creates the shell when it is missing or disposed, stores it for
				// ShellTitleUpdater, shows it, and returns OK in every case.
				public int open() {
					if ((getOpenOnRun()) || (getNestingDepth() != 0)) {
						shell = getShell();
						if ((shell == null) || (shell.isDisposed())) {
							create();
							clearCursors();
						}
						constrainShellSize();
						shell.setVisible(true);
					}
					return OK;
				}
			};
			try {
				diag.run(true, true, this);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				// Only resume or transfer failures carry a message; a plain cancel has none and
				// shows nothing.
				String message = e.getMessage();
				if (message != null)
					messageProcessor.showInformationMessageByOtherThread(message);
			}
		}

		/**
		 * Puts the remaining time before the file name in the window title, and does nothing once
		 * the shell is gone.
		 */
		protected class ShellTitleUpdater implements Runnable {
			public void run() {
				if (shell == null || shell.isDisposed())
					return;
				shell.setText(new StringBuffer(String.valueOf(REST)).append(params[4]).append(
						" - ").append(name).toString());
			}

		}
	}
}
