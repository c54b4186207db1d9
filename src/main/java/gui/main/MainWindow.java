/*
 * Builds the application's main window: a menu bar, a tray icon, a chat window, and a view form
 * with the user panel above the editable member tree. It also starts the message server while the
 * shell is being configured. Network callbacks for registration, login, state change and file
 * transfer arrive here and are turned into replies sent through the application manager's
 * dispatcher. Clicking the window's close box only hides it. A successful close() leaves all
 * rooms, hides the windows and frees resources. The shell's dispose listener then saves the
 * configuration and sends a logout. Work that opens dialogs, or that may run off the UI thread, is
 * queued through ThreadRunner.asyncExec.
 */
package gui.main;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.message.file.FileReceiveMessage;
import entity.message.file.FileSendMessage;
import entity.message.member.LoginRequireMessage;
import entity.message.member.LogoutMessage;
import entity.message.member.MemberInfoMessage;
import entity.message.member.MemberRegistrationMessage;
import entity.message.member.StateChangeRequireMessage;

import exception.StartupException;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.member.EditableMemberTreeViewer;
import gui.member.MemberViewer;
import gui.member.UserComposite;
import gui.member.UserHolder;
import gui.menu.action.ExitAction;
import gui.menu.main.ConnectionMenuManager;
import gui.menu.main.HelpMenuManager;
import gui.menu.main.ViewConfigMenuManager;
import gui.menu.member.UserInfoMenuManager;
import gui.parts.CFileDialog;
import gui.parts.PositionListener;
import gui.parts.ThreadRunner;
import gui.preference.window.ShellConfig;
import gui.room.ChatWindow;

import io.network.MessageServer;
import io.sound.SoundEngine;
import io.xml.XmlSaver;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import manager.ApplicationManager;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * メインウィンドウです。
 *
 *
 */
public class MainWindow extends ApplicationWindow implements UserHolder, MemberViewer, MemberStateConstants, LanguageConstants {
	/** メンバ情報を管理します。 */
	private ApplicationManager applicationManager;

	/** 終了するアクションです。 */
	private ExitAction exitAction;

	/** チャットウィンドウです。 */
	private ChatWindow chatWindow;

	/** 編集可能なメンバーアイテムのツリー表示です。 */
	private EditableMemberTreeViewer editableMemberTreeViewer;

	/** メンバ情報を表示するコンポジットです。 */
	private UserComposite userComposite;

	/** トレイアイコンです。 */
	private TrayIcon trayIcon;

	/** ユーザー状態を表すイメージです。 */
	private Image image;

	/**
	 * インスタンスを構築します。
	 */
	public MainWindow(String base) throws StartupException {
		// A null parent makes this a top-level window. The ApplicationManager is created first
		// because the on-top style, the menus and the shell setup all read from it.
		super(null);

		//メンバ情報の読み込み及び保持するためのデータ作成
		applicationManager = new ApplicationManager(base, this);
		//コンフィグ情報から常に最前面か否かの値を設定します。
		if (applicationManager.getWindowConfig().getMainWindowConfig().isOnTop()) {
			// The shell style only takes effect if it is set before open() creates the shell,
			// which is why it is applied here in the constructor.
			this.setShellStyle(this.getShellStyle() | SWT.ON_TOP);
		}

		//メニューバーの作成指示
		exitAction = new ExitAction(this);
		// This only requests a menu bar. ApplicationWindow calls createMenuManager later, while
		// building the shell. By then exitAction and applicationManager are already set.
		addMenuBar();

		// With blocking on, open() runs the event loop and returns only after the window has
		// closed.
		setBlockOnOpen(true);
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.window.ApplicationWindow#createMenuManager()
	 */
	protected MenuManager createMenuManager() {
		// The top-level order is connection, view settings, then help. The connection menu, tray
		// icon and chat window each get their own UserInfoMenuManager instance.
		MenuManager mm = new MenuManager();
		//メニューバーの「コネクション」相違ないしサブメニュー作成
		mm.add(new ConnectionMenuManager(new UserInfoMenuManager(applicationManager, this), exitAction));

		mm.add(new ViewConfigMenuManager(this, applicationManager));

		//メニューバーの「ヘルプ」相違ないしサブメニュー作成
		mm.add(new HelpMenuManager(this));

		return mm;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		//タイトルとアイコンの設定
		shell.setText("a la carte");
		shell.setImage(StaticRegistry.getImage("alacarte.ico"));
		//アイコンとか位置とか色々を設定
		ShellConfig shellConfig = applicationManager.getWindowConfig().getMainWindowConfig();
		// Without a remember setting, only the size is applied and the platform places the window.
		// With one, the saved left and top are restored as well.
		if (shellConfig.getRemember() == null) {
			shell.setSize(shellConfig.getWidth(), shellConfig.getHeight());
		} else {
			shell.setBounds(shellConfig.getLeft(),
						shellConfig.getTop(),
						shellConfig.getWidth(),
						shellConfig.getHeight());
		}
		shellConfig.setShell(shell);

		//トレイアイコンの設定
		trayIcon = new TrayIcon(shell, new UserInfoMenuManager(applicationManager, this), exitAction);

		//チャットウィンドウ作成
		chatWindow = new ChatWindow(applicationManager, new UserInfoMenuManager(applicationManager, this));

		//位置も含めた設定の変更に対応するためリスナーを作成します。
		shell.addControlListener(new PositionListener(shellConfig));
		// The shell is disposed by super.close(), so shutDown runs after close() has finished its
		// own cleanup. It also runs if the shell is disposed some other way.
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				MainWindow.this.shutDown();
			}
		});

		// The server is also added to the shell's dispose listeners. If it fails to start, the
		// user sees a warning and the window still opens.
		startServerSocket(shell);
	}

	protected Control createContents(Composite parent) {
		ViewForm viewForm = new ViewForm(parent, SWT.BORDER);
		// createContents runs after configureShell, so chatWindow, and trayIcon, which
		// updateUserState uses below, already exist here.
		viewForm.setTopLeft(userComposite = new UserComposite(viewForm, chatWindow.getUserInfoMenuManager()));
		//ここでツリーを作る
		editableMemberTreeViewer = new EditableMemberTreeViewer(viewForm, applicationManager);
		viewForm.setContent(editableMemberTreeViewer.getControl());

		//チャットウィンドウにも同じオブジェクトを設定します。
		chatWindow.setEditableMemberTreeViewer(editableMemberTreeViewer);

		//ユーザー情報を表示に反映
		Member user = applicationManager.getUserContext().getMember();
		updateUserState(user.getMemberState());
		updateUserName(user.getName());

		return parent;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.window.ApplicationWindow#canHandleShellCloseEvent()
	 */
	protected boolean canHandleShellCloseEvent() {
		// Returning false makes JFace veto the close event and skip close(). The window is only
		// hidden and can be shown again from the tray icon.
		this.getShell().setVisible(false);
		return false;
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close() {
		//全ルームから抜ける
		if (applicationManager.getRoomManager().leaveAllRoom(false)) {
			//先にシェルを隠しておく
			Shell shell = chatWindow.getShell();
			// The chat window's shell may not exist yet or may already be disposed, hence the
			// check before hiding it.
			if (shell != null && ! shell.isDisposed()) {
				shell.setVisible(false);
			}
			shell = this.getShell();
			if (shell != null && ! shell.isDisposed()) {
				shell.setVisible(false);
			}
			this.disposeImage();
			// Clearing trayIcon also tells the later shutDown call that rooms have already been
			// left, so it does not leave them a second time.
			if (trayIcon != null) {
				trayIcon.dispose();
				trayIcon = null;
			}
			if (userComposite != null) {
				userComposite.dispose();
				userComposite = null;
			}

			SoundEngine.stop();
			// super.close() disposes the shell, which fires the dispose listener and so shutDown.
			return super.close();
		} else {
			// When leaving the rooms is refused, nothing is hidden or freed and the window stays
			// open.
			return false;
		}
	}

	public void shutDown() {
		//コンフィグ情報/ツリーメンバー情報をファイルに保存
		(new XmlSaver(applicationManager)).save();
		//トレイアイコンが残っている場合のみ全ルームから抜ける
		if (trayIcon != null) {
			// This is reached only when close() did not run its cleanup, for example when the
			// shell was disposed directly. Rooms are left here with true, where close() passes
			// false.
			applicationManager.getRoomManager().leaveAllRoom(true);
		}

		//ログアウトメッセージ送信する
		applicationManager.getMessageDispatcher().dispatch(new LogoutMessage(applicationManager.getUserContext().getMemberStates().getLogoutState()));
	}

	private void startServerSocket(Shell shell) {
		try {
			//サーバースレッド開始
			MessageServer messageServer = new MessageServer(applicationManager);
			shell.addDisposeListener(messageServer);
			messageServer.start();
		} catch (IOException | ClassNotFoundException e) {
			MessageDialog.openWarning(shell, shell.getText(), MESSAGE.ERROR.START_SERVER);
		}
	}

	//------------------------------------------------------//
	//	以下は、MemberViewerのユーザー情報を更新する処理			//
	//------------------------------------------------------//
	/**
	 * ユーザー状態を設定します。
	 */
	public void updateUserState(MemberState memberState) {
		// The previous status image is freed before it is replaced. If the new state has no image
		// data, image stays null and null is passed to every view.
		this.disposeImage();
		// For example, a detail of "Away" becomes " (Away)".
		String detail = new StringBuffer(" (").append(memberState.getDetail()).append(")").toString();
		byte[] imageData = memberState.getImageData();
		if (imageData != null) {
			image = StaticRegistry.getImageDescriptor(imageData).createImage();
		}
		updateUserState(detail, image);
	}

	/**
	 * ユーザー状態を設定します。
	 *
	 * @param detail メンバーの状態情報
	 * @param newImage 状態に対するイメージ（チェックはされない）
	 */
	public void updateUserState(String detail, Image newImage) {
		// The same Image is handed to the user panel, the chat window and the tray icon.
		// disposeImage frees only the field, so an image passed directly by a caller is never
		// disposed here.
		userComposite.updateUserState(detail, newImage);
		chatWindow.updateMemberState(detail, newImage);
		trayIcon.setImage(newImage);
	}
	/**
	 * ユーザー名を設定します。
	 */
	public void updateUserName(String name) {
		userComposite.updateUserName(name);
		applicationManager.getRoomManager().updateUserName(name);
	}
	/**
	 * イメージがnullでないなら、disposeしてnull参照にします。
	 */
	private void disposeImage() {
		if (image != null) {
			image.dispose();
			image = null;
		}
	}


	//------------------------------------------------------//
	//					全表示の内容を更新する処理			//
	//------------------------------------------------------//
	/**
	 * メンバ参照のメンバーを再走査し、情報を更新します。
	 */
	public void refreshMemberViewing() {
		// This calls doRefresh directly, so it must be used on the UI thread. Other threads use
		// refreshByOtherThread.
		doRefresh();
	}
	/**
	 * メンバ参照のメンバーを再走査し、情報を更新します。
	 *
	 * <P>この処理は、別のスレッドから呼び出す場合に使用してください。</P>
	 *
	 */
	public void refreshByOtherThread() {
		// asyncExec returns at once, and the refresh runs later on the UI thread.
		ThreadRunner.asyncExec(new Runnable() {
			public void run() {
				doRefresh();
			}
		});
	}
	/**
	 * メンバ参照のメンバーを再走査し、情報を更新します。
	 */
	protected void doRefresh() {
		editableMemberTreeViewer.refreshMemberViewing();
		applicationManager.getRoomManager().refreshMemberViewing();
	}

	//------------------------------------------------------//
	//						メッセージのバトンタッチ			//
	//------------------------------------------------------//
	/**
	 * チャットウィンドウを取得します。
	 *
	 * @return チャットウィンドウ
	 */
	public ChatWindow getChatWindow() {
		return chatWindow;
	}

	/**
	 * 相互リンク処理を行い、相互連携の可否を処理します。
	 * <p>連携の可否を返信します。</p>
	 *
	 * @param message 受信メッセージ
	 * @param member 相互連携希望メンバー
	 */
	public void replyRegistrationMessage(final MemberRegistrationMessage message, final Member member) {
		// The whole check runs on the UI thread because it may open a confirmation dialog.
		ThreadRunner.asyncExec(new Runnable() {
			public void run() {
				//リンク可能かチャック
				boolean alreadyExists = applicationManager.getMemberManager().getMembers().contains(member);
				// A member already in the list is accepted without asking the user.
				boolean ok = alreadyExists;
				Member user = applicationManager.getUserContext().getMember();
				//未登録の場合は、状態の種別が0のときのみ確認する
				if (! ok) {
					// Only the online state asks the user; any other state declines an unknown member
					// without a dialog.
					if (user.getMemberState().getType() == MEMBER_STATE_ONLINE) {
						//良いでしょうか？のダイヤログ
						ok = MessageDialog.openQuestion(MainWindow.this.getShell()
								, DIALOG.CONFIRM
								, MessageFormat.format(MESSAGE.NORMAL.MUTUAL_LINK, member.getName()));
					}
				}
				// The member is added only when newly accepted, so an existing member is not added
				// twice. The tree is refreshed directly because this code already runs on the UI
				// thread.
				if (ok && ! alreadyExists) {
					applicationManager.getMemberManager().addMember(member);
					editableMemberTreeViewer.refreshMemberViewing();
				}

				// A reply is always sent, accepted or not. It echoes the request's id and parent
				// node id, carries the ok flag, and identifies the sender as the local user.
				applicationManager.getMessageDispatcher().dispatch(member,
						new MemberRegistrationMessage(message.getId(), user, message.getParentNodeId(), ok));
			}
		});
	}

	/**
	 * ログイン要求、または自身が持つメンバー情報を送信します。
	 */
	public void requireLoginOrReplyMemberInfo(long messageId, Member member, boolean login) {
		Member user = applicationManager.getUserContext().getMember();
		// Both reply kinds reuse the incoming message id and carry the local user's member.
		applicationManager.getMessageDispatcher().dispatch(member,
				login ? new LoginRequireMessage(messageId, user)
					: new MemberInfoMessage(messageId, user));
	}

	/**
	 * 状態変更要求を送信します。
	 */
	public void requireStateChange(long id, MemberDefine sender, String ip) {
		// If the sender is not a known member, nothing is sent. Otherwise the sender's address is
		// updated from the request before dispatching.
		Member member = applicationManager.getMemberManager().getMembers().get(sender);
		if (member != null) {
			member.setIp(ip);
			applicationManager.getMessageDispatcher().dispatch(member,
					new StateChangeRequireMessage(id));
		}
	}

	/**
	 * ユーザー確認を行い、返信用データを受信ファイルとして作成します。
	 */
	public void replyFileReceive(final FileSendMessage message) {
		Member member = applicationManager.getMemberManager().getMembers().get(message.getSender());
		final String name = message.getName();
		// A request with no file name, or from an unknown sender, gets no reply at all.
		if (name != null && member != null) {
			member.setIp(message.getIp());
			// These values are copied into finals so the queued Runnable can read them after this
			// method returns.
			final int index = message.getIndex();
			final long size = message.getSize();
			final Member finalMember = member;

			ThreadRunner.asyncExec(new Runnable() {
				public void run() {
					File file = null;
					// The notification is raised before the question dialog opens.
					applicationManager.getNotifyManager().notify("file", finalMember, System.currentTimeMillis());
					if (MessageDialog.openQuestion(MainWindow.this.getShell()
							, DIALOG.QUESTION
							, MessageFormat.format(MESSAGE.NORMAL.RECEIVE_FILE, finalMember.getName(), name, new Long(size)))) {
						CFileDialog diag = new CFileDialog(MainWindow.this.getShell()
								, SWT.SAVE
								, false
								, Boolean.FALSE
								, false);
						diag.setFilterPath(applicationManager.getWindowConfig().getFileConfig().getDefaultReceiveDir());
						diag.setFileName(name);
						// If the user declines the question, file stays null and that null goes
						// into the reply.
						file = diag.open();
					}
					//受信の成否にかかわらず返信する
					FileReceiveMessage reply = new FileReceiveMessage(message.getId(), index, size, file);
					// The reply is sent whether the file was accepted or not, with the original
					// id, index and size.
					applicationManager.getMessageDispatcher().dispatch(finalMember, reply);
				}
			});

		}
	}
	/**
	 * ファイルを送信します。
	 */
	public void sendFile(MemberDefine dest, FileSendMessage fileSendMessage) {
		Member member = applicationManager.getMemberManager().getMembers().get(dest);
		if (member != null) {
			// If the destination is not a known member, the message is silently dropped.
			applicationManager.getMessageDispatcher().dispatch(member, fileSendMessage);
		}
	}
}
