/*
 * Hosts the chat user interface as a top-level JFace window with three stacked rows: a tab folder
 * holding one RoomComposite per room, a font style bar, and a text input area. Events from the
 * network are filtered against the known members and then deferred through ThreadRunner.asyncExec
 * before they touch widgets: typing notices, incoming messages, joins, leaves and invitations.
 * Room creation across these paths is coordinated through Rooms.reserve, so only the caller that
 * wins the reservation builds a new tab. Outgoing chat goes through ChatMessageSender, which shows
 * the line locally, records it in the input history, clears the input and dispatches it. The
 * ignoreWriting flag is raised around every programmatic change of the input text so that the
 * modify listener does not broadcast a typing notice.
 */
package gui.room;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.MemberStateConstants;
import entity.message.room.ChatMessage;
import entity.message.room.RoomJoinMessage;
import entity.message.room.WritingMessage;
import entity.room.History;
import entity.room.InputData;
import entity.room.Room;
import entity.room.Rooms;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.member.EditableMemberTreeViewer;
import gui.member.MemberTreeNode;
import gui.menu.member.UserInfoMenuManager;
import gui.menu.room.LogMenuManager;
import gui.menu.room.RoomMenuManager;
import gui.menu.room.RoomVisualMenuManager;
import gui.parts.FileDropAction;
import gui.parts.PositionListener;
import gui.parts.StyleData;
import gui.parts.ThreadRunner;
import gui.preference.window.ShellConfig;
import gui.preference.window.chat.ChatWindowConfig;
import gui.preference.window.chat.MessageConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import manager.ApplicationManager;
import manager.MemberManager;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import util.StringUtil;

/**
 * チャットウインドウ
 */
public class ChatWindow extends ApplicationWindow
				 implements MemberStateConstants,MessageConstants,LanguageConstants{
	/**
	 * Also handed to the room manager and the notify manager in createContents, so those objects
	 * work on this same folder.
	 */
	private RoomTabFolder 	roomTabFolder; //チャットのルームをタブする
	/**
	 * Left package-visible because the static ChatMessageSender reaches it through its chatWindow
	 * reference.
	 */
	ApplicationManager applicationManager;
	private UserInfoMenuManager userInfoMenuManager; //ユーザ情報のメニュー
	private FontDataConfigComposite fontDataConfigComposite; //各種スタイルを設定するウエジット

	//入力コンポジット(テキストエリア)
	InputComposite inputComposite;
	//私の状態
	private String detail;
	/**
	 * Together with detail, holds the state last given to updateMemberState; addNewRoom applies
	 * both to each room it creates, so a room opened later still shows the current state (null
	 * until the first call).
	 */
	private Image image;
	//入力が書き込み中のイベントを無視する
	protected boolean ignoreWriting;
	//状態の監視用
	protected StatusRefresher statusRefresher;
	//メンバー表示用ウエジット
	protected EditableMemberTreeViewer editableMemberTreeViewer;
	//ユーザインタフェースのメイン画面．
	//ルームウインドウとアプリケーションウインドウを表す．
	public ChatWindow(ApplicationManager applicationManager,
  					  UserInfoMenuManager userInfoMenuManager){
		
		// A null parent makes this a top-level window with no owner shell.
		super(null);
		this.applicationManager = applicationManager;
		this.userInfoMenuManager = userInfoMenuManager;
		if((applicationManager
			.getWindowConfig()
			.getChatWindowConfig()
			.isOnTop())){
			// The style is set here, before open() creates the shell, because shell style bits
			// only take effect at creation.
			setShellStyle(getShellStyle() | SWT.ON_TOP);
		}

		//ステータスラインの追加
		addStatusLine();
		//メニューの追加
		addMenuBar();
	}

	/**
	 * JFace calls this while creating the shell, which is when bounds are restored and the shell
	 * is registered with the config, PositionListener and notify manager.
	 */
	protected void configureShell(Shell shell){
		super.configureShell(shell);
		//イメージの設定
		shell.setImage(StaticRegistry.getImage("alacarte.ico"));
		//ユーザインタフェースの設定をとってくる
		ShellConfig shellConfig = applicationManager
								 .getWindowConfig()
								 .getChatWindowConfig();
		//位置とサイズを復元
		if(shellConfig.getRemember() != null){
			// With a remember value present, both position and size are restored; otherwise only
			// the size is applied and placement is left to the platform.
			shell.setBounds(shellConfig.getLeft(),
							shellConfig.getTop(),
							shellConfig.getWidth(),
							shellConfig.getHeight());
		}else{
			shell.setSize(shellConfig.getWidth(),
						  shellConfig.getHeight());
		}
		//設定にシェルを登録する
		shellConfig.setShell(shell);
		
		//位置の変更を監視する
		shell.addControlListener(new PositionListener(shellConfig));
		// Disposing the window leaves every room with true, while the close request in
		// canHandleShellCloseEvent passes false.
		shell.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){
				applicationManager
				.getRoomManager()
				.leaveAllRoom(true);
			}
		});
		// Each activation returns the keyboard focus to the input text, so the user can type right
		// away.
		shell.addShellListener(new ShellAdapter(){
			public void shellActivated(ShellEvent e){
				//アクティブになったら入力へ
				inputComposite.getTextWidget().setFocus();
			}
		});
		//通知マネージャに登録
		applicationManager.getNotifyManager().setChatShell(shell);
		
	}
	/**
	 * Builds the rows in a one-column grid. Only the tab folder grabs extra space; the font bar
	 * and input keep their preferred or hinted heights. Returns parent rather than the new
	 * composite.
	 */
	protected Control createContents(Composite parent){

		ChatWindowConfig chatWindowConfig = applicationManager
											.getWindowConfig()
											.getChatWindowConfig();
		
		//共有フォントの設定
		StaticRegistry.putFont("CHAT_FONT",
							   chatWindowConfig.getFontData());
	
		//上から チャットルーム，フォントの編集，メッセージ
		Composite composite = new Composite(parent,SWT.NULL);
		// All margins and spacing are zero so the three rows sit flush, leaving no gaps between
		// the widgets that ViewAdjuster resizes.
		GridLayout layout = new GridLayout(1,false);
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);

		//////////////////////////////////////////
		//ルームタブ．ChatRoomを載せ，ドラッグアンドドロップも受け付けます．
		roomTabFolder = new RoomTabFolder(composite,
										  chatWindowConfig.getTabConfig(),
										  applicationManager.getMessageDispatcher());
		
		//表示をルームマネージャ，通知マネージャにそれぞれ登録する
		applicationManager.getRoomManager().setRoomTabFolder(roomTabFolder);
		applicationManager.getNotifyManager().setRoomTabFolder(roomTabFolder);

		// Every tab switch goes through tabSelected, which swaps the per-room input drafts.
		roomTabFolder.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				tabSelected((CTabItem)e.item);
			}
		});
				
		roomTabFolder.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL |
												 GridData.HORIZONTAL_ALIGN_FILL |
												 GridData.GRAB_VERTICAL |
												 GridData.GRAB_HORIZONTAL));
		
		roomTabFolder.setMenu(
			new RoomMenuManager(applicationManager).createContextMenu(roomTabFolder)
		);
		
		//ファイルドロップを許可します．
		new FileDropAction(roomTabFolder, applicationManager.getMessageDispatcher()){
			
			// Dropped files are aimed at the root node of the current room, or at nothing when
			// there is no room or the room has no members.
			protected MemberTreeNode getMemberTreeNode(DropTargetEvent e){
				Room room = applicationManager.getRoomManager().getCurrentRoom();
				return (room != null && !room.isEmpty())?room.getRootNode():null;
			}
			
			protected boolean canShortCut(){
				return true;
			}
		};
		roomTabFolder.setShellText(null);
		
		/////////////////////////////////////////
		//フォント選択エリア
		fontDataConfigComposite =
				new FontDataConfigComposite(composite, chatWindowConfig.getFontData());
		// No vertical grab, so extra window height goes to the tab folder only.
		fontDataConfigComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		//テキスト入力
		inputComposite = new InputComposite(composite, chatWindowConfig, new ChatMessageSender(this));
		GridData gdInput = new GridData(SWT.FILL, SWT.FILL, true, false);
		// The height comes from the config; ViewAdjuster rewrites both the hint and the config on
		// drag, so the chosen height survives a restart.
		gdInput.heightHint = chatWindowConfig.getInputConfig().getHeight();
		inputComposite.setLayoutData(gdInput);

		//自分で View のバランスを調整します．
		fontDataConfigComposite.addMouseMoveListener(new ViewAdjuster());
		
		//ヒストリの追加
		inputComposite.getTextWidget().addVerifyKeyListener(new HistoryReminder());

		
		//各リスナを追加する
		inputComposite.addCaretListener(fontDataConfigComposite);
		//書き込み中メッセージの送信
		inputComposite.getTextWidget().addModifyListener(new WritingMessageSender());
		// The font bar's selections reach both the input area and the room manager's font change
		// listener.
		fontDataConfigComposite.addSelectionListener(inputComposite);
		fontDataConfigComposite.addSelectionListener(applicationManager
													 .getRoomManager().
													 createFontChangeListener());
		fontDataConfigComposite.setControlVisible(chatWindowConfig.getInputConfig().isShowFont());
		return(parent);
	}
	//タブが選択されたときに呼ばれます(現在のルームのセーブ/復元)
	final void tabSelected(CTabItem tabItem){
		roomTabFolder.setShellText(tabItem);
		// The draft in the input is handed over before the newly selected room's stored draft is
		// loaded, so the outgoing room's text is kept.
		roomTabFolder.rememberInputData(inputComposite.getInputData());
		// Raised so the modify listener ignores the programmatic text replacement instead of
		// sending a WritingMessage.
		ignoreWriting = true;
		inputComposite.setInputData(
					roomTabFolder.remindInputData(
							(RoomComposite)tabItem.getControl()
					)
		);
		ignoreWriting = false;
	}
	//ShellClosedをリスナで受け付けます．ちなみに常にfalseを返します．
	protected boolean canHandleShellCloseEvent(){
		// With no tabs, the window only hides. Otherwise every room is left with false, and the
		// shell stays as it is. Returning false stops JFace from running its default close
		// handling.
		if(roomTabFolder.getItemCount() == 0){
			getShell().setVisible(false);
		}else{
			applicationManager
			.getRoomManager()
			.leaveAllRoom(false);
		}
		//デフォルトの処理はしないでその場でsetVisibleにします．
		return(false);
	}

	/**
	 * Clears the status line once typing notices stop. Each notice moves lastWrited forward and
	 * schedules another run 1000 ms later, so older runs find too little time elapsed and do
	 * nothing. Example: notices at t=0 and t=600; the run at 1000 sees 400 ms and keeps the text;
	 * the run at 1600 sees 1000 ms and clears it.
	 */
	protected class StatusRefresher implements Runnable{
	
		protected long lastWrited;
		
		public void run(){
			Shell shell;
			//消去
			if((shell = ChatWindow.this.getShell()) != null &&
				!shell.isDisposed() &&
				System.currentTimeMillis() - lastWrited >= 1000){
				
			// The shell checks are needed because a timer run can arrive after the window has been
			// closed or disposed.
			ChatWindow.this.setStatus(null);
			}
		}
	
	}
	
	protected class HistoryReminder implements VerifyKeyListener{
		/**
		 * Ctrl+Up steps back and Ctrl+Down steps forward through the sent-input history;
		 * doit=false keeps the key from also moving the caret.
		 */
		public void verifyKey(VerifyEvent e){
			if((e.stateMask & SWT.CTRL) != 0){
				switch(e.keyCode){
					case SWT.ARROW_UP :
					remind(true);
					e.doit = false;
					break;
					case SWT.ARROW_DOWN :
					remind(false);
					e.doit = false;
					break;
				}
			}
		}
		/**
		 * Steps only as far as the history allows. At the newest entry, Ctrl+Down empties the
		 * input so the user ends on a blank line; Ctrl+Up at the oldest entry leaves the input
		 * untouched.
		 */
		private void remind(boolean back){
			History history = applicationManager
							  .getWindowConfig()
							  .getChatWindowConfig()
							  .getInputConfig()
							  .getHistory();
			InputData inputData = null;
			if(back){
				if(history.canBack()){
					inputData = (InputData)history.back();
				}
			}else{
				if(history.canForward()){
					inputData = (InputData)history.forward();
				}else{
					inputComposite.getTextWidget().setText("");
				}
			}
			if(inputData != null){
				inputComposite.setInputData(inputData);
			}
		}
	}

	//書き込み状態を発信します．
	protected class WritingMessageSender implements ModifyListener{
		//最後に書き込んだ時間
		private long lastWriting;
		/**
		 * Typing notices go only to the current room and are throttled to one per 200 ms. Example:
		 * keystrokes at 0, 150 and 250 ms send at 0 and 250 (250-0 > 200), while 150 is skipped.
		 * lastWriting starts at 0, so the first keystroke always sends.
		 */
		public void modifyText(ModifyEvent e){
			if(ignoreWriting) return;

			Room room = applicationManager.getRoomManager().getCurrentRoom();
			if(room != null){
				long tm = System.currentTimeMillis();
				if(tm - lastWriting > 200){
					applicationManager
						.getMessageDispatcher()
						.dispatch(room, new WritingMessage(room.getId()));
					lastWriting = tm;
				}
				
			}
		}
	}


	/**
	 * Handles a typing notice from another member. Senders not in the member list are ignored; for
	 * known ones the IP is stored at once, and the UI work is deferred.
	 */
	public void noticeWriting(final MemberDefine memberDefine,
							  final long roomId,
							  String ip){
		//知っているメンバーでなければ何もしない．
		final Member member = applicationManager
						.getMemberManager()
						.getMembers()
						.get(memberDefine);
		if(member != null){
			//必ずセットする
			member.setIp(ip);
			ThreadRunner.asyncExec(new Runnable(){
				public void run(){
					Room room = applicationManager
								.getRoomManager()
								.getCurrentRoom();
					if(room != null){
						Map mapParams = new HashMap();
						mapParams.put(Member.class, member);
						// A single refresher is created lazily and shared by all later notices, so
						// its lastWrited always holds the time of the latest notice.
						if(statusRefresher == null){
							statusRefresher = new StatusRefresher();
						}
						statusRefresher.lastWrited = System.currentTimeMillis();
						ThreadRunner.timerExec(1000,statusRefresher);
						
						mapParams.put(Date.class,
									  new Date(statusRefresher.lastWrited));
									  
						String message = applicationManager
									.getWindowConfig()
									.getMessageMapper()
									.map("writing", mapParams);
						//表示する場合 
						if(room.getId() == roomId){
							// Shown on the status line only when the notice belongs to the room on
							// screen.
							setStatus(message);
						}
						// The notify manager gets the text even when the notice is for a room in a
						// background tab.
						applicationManager
						.getNotifyManager()
						.notify("writing", message);
					}
				}
			});
		}
	}
	
	/**
	 * Entry point for a message received from another member. Unknown senders are dropped. The
	 * text is stamped with the local receive time, not a time sent by the sender.
	 */
	public void appendMessage(final long roomId,
							  final MemberDefine memberDefine,
							  final String text,
							  final StyleRange[] styleRanges,
							  String ip){
		//メンバーをチェックしないと何もしない．
		final Member member = applicationManager
						.getMemberManager()
						.getMembers()
						.get(memberDefine);
		if(member != null){
			//必ずセットする
			member.setIp(ip);
			
			ThreadRunner.asyncExec(new Runnable(){
				public void run(){
					RoomComposite roomComposite =
							appendMessage(roomId,
								  		  member, text,
								  		  styleRanges, System.currentTimeMillis());
					// Null means the room is no longer registered, so no tab is left to blink.
					if(roomComposite != null){
						applicationManager
						.getNotifyManager()
						.blinkTaskBarAndTabItem(roomComposite.getTabItem());
					}
				}
			});
		}
	}
	//ルームにメッセージを追加し，そのルームを返します．
	public RoomComposite appendMessage(long roomId,
							  	 	   Member member,
							  	 	   String text,
							  	 	   StyleRange[] styleRanges,
							  	 	   long when){
		// Returns null and changes nothing when the room id is unknown or the member is null.
		// ChatMessageSender uses this with the local user's own member.
		RoomComposite roomComposite = applicationManager.getRoomManager().getRooms().get(roomId);
		if(roomComposite != null && member != null){
			roomComposite.appendMessage(member, text, styleRanges, when);
			return(roomComposite);
		}
		return(null);
	}
	
	//退室します．
	public void leave(final long roomId,
					  final MemberDefine memberDefine,
					  String ip){
	
		final RoomComposite roomComposite = applicationManager.getRoomManager().getRooms().get(roomId);
		final Member member = applicationManager
						  	  .getMemberManager()
						      .getMembers()
						      .get(memberDefine);

		
		// Only when both the member and the room are known is the IP updated and the departure
		// shown.
		if(member != null && roomComposite != null){
			member.setIp(ip);
			ThreadRunner.asyncExec(new Runnable(){
				public void run(){
					roomComposite.leave(member);
					roomTabFolder.setShellText();
				}
			});
		}
	}
	
	/**
	 * Uses the reservation in Rooms: when reserve returns true this call creates the room. If the
	 * room is reserved but has no composite yet, the join is retried every 500 ms until the
	 * creator has registered it. Example: two joins for new room 7 arrive together; the first
	 * builds the tab, and the second polls, then joins the existing composite.
	 */
	public void join(final long roomId, final Member member){
		final Rooms rooms = applicationManager.getRoomManager().getRooms();
		if(member != null){
			//待ち状態にします．
			final boolean needsCreate = rooms.reserve(roomId);
			// Read before the deferred run, so a retry calls join again to fetch the composite
			// anew.
			final RoomComposite roomComposite = rooms.get(roomId);
			final MemberManager memberManager = applicationManager.getMemberManager();
			ThreadRunner.asyncExec(new Runnable(){
				public void run(){
					// addMember returns the argument itself when it was newly added, which is when
					// the member tree needs a refresh; otherwise the returned instance is used for
					// the room.
					Member m = memberManager.addMember(member);
					if(m == member) editableMemberTreeViewer.refreshMemberViewing();
					if(roomComposite != null){
						roomComposite.join(m);
						roomTabFolder.setShellText();
					}else
					if(needsCreate){
						//新たにルームを作成します．
						Room room = new Room();
						room.getRootNode().add(new MemberTreeNode(m));
						room.setId(roomId);
						addNewRoom(room);
					}else{
						//500ミリ秒後に待ち状態を見ます．
						ThreadRunner.timerExec(500, new Runnable(){
							public void run(){
								join(roomId, member);
							}
						});
					}
				}
			});
		}

	}
	//招待されて別スレッドで作成されたルームの追加
	public void createRoomByOtherThread(final long messageId, final Room srcRoom, final Member inviter){
		// Handles an invitation to a room. The reservation decides whether this call builds the
		// room or only answers for a room that already exists.
		final Rooms rooms = applicationManager.getRoomManager().getRooms();
		Long roomId = new Long(srcRoom.getId());
		
		//すでに予約されている場合
		if(!rooms.reserve(roomId)){
			// If the room is reserved but not yet built, nothing is done here and no reply is
			// sent.
			final RoomComposite roomComposite = (RoomComposite)rooms.get(roomId);
			if(roomComposite != null){
				//すでに入っています．
				ThreadRunner.asyncExec(new Runnable(){
					public void run(){
						roomComposite.join(inviter);
						roomTabFolder.setShellText();
					}
				});
				// ルームにはすでに追加されています．
				// 場所とルーム情報のみdispatchし
				// 適当にリターン．
				applicationManager
				.getMessageDispatcher()
				.dispatch(inviter,
						  new RoomJoinMessage(messageId,
										   	  srcRoom.getId(),
										      applicationManager.getUserContext().getMember()));
			}
			return;
		
		}
		final MemberManager memberManager = applicationManager.getMemberManager();
		ThreadRunner.asyncExec(new Runnable(){
			public void run(){

			// The inviter may be unknown. The user is then asked whether to accept, and declining
			// releases the reservation so a later invitation to the same room can reserve it
			// again.
			Member member = memberManager.getMembers().get(inviter.getMemberDefine());
			//現在知らない場合があります．
			boolean needsRefresh = false;
			if(member == null){
				if(!MessageDialog.openQuestion(
						getShell(),
						DIALOG.CONFIRM,
						MessageFormat.format(MESSAGE.NORMAL.INVITED,
											 new Object[]{
												inviter.getName(),
												inviter.getMemberDefine().getDetail()})
					)){
					rooms.remove(new Long(srcRoom.getId()));
					return;
				}else{
					memberManager.addMember(member = inviter);
					needsRefresh = true;
				}
			}
			//新たにルームを作成します．
			Room room = new Room();
			room.setId(srcRoom.getId());
			// The inviter goes in first, then every other participant of the source room except
			// the local user.
			room.getRootNode().add(new MemberTreeNode(member));
			
			Iterator iter = srcRoom.getRootNode().children();
			while(iter.hasNext()){
				MemberTreeNode node = (MemberTreeNode)iter.next();
				if(!applicationManager
				   .getUserContext().getMember().isSame(node.getMember())){
					member = node.getMember();
					// needsRefresh becomes true if any of these members was newly added, so the
					// tree is refreshed once after the loop.
					needsRefresh |= member == memberManager.addMember(member);
					room.getRootNode().add(node);
				}
			}					
			
			addNewRoom(room);
			if(needsRefresh) editableMemberTreeViewer.refreshMemberViewing();
			
			// After the tab exists, the join notice is sent to every member of the new room.
			applicationManager
			.getMessageDispatcher()
			.dispatch(room,
					  new RoomJoinMessage(messageId,
									   	  room.getId(),
									      applicationManager.getUserContext().getMember()));
			}
		});
	}
			

	/**
	 * Does nothing for a room already registered. Otherwise it opens the window on first use,
	 * makes it visible, registers the room composite, and fills in the user's name and state
	 * before the tab is created.
	 */
	protected void addNewRoom(Room room){

		Rooms rooms = applicationManager.getRoomManager().getRooms();
		//まだ無ければ新しく作ります．
		
		if(rooms.get(room) == null){
			if(getShell() == null){
				open();
				// The tab folder stays hidden while the first room is built and is shown again at
				// the end of this method.
				roomTabFolder.setVisible(false);
			}

			Shell shell = getShell();
			if(!shell.isVisible()){
				shell.setVisible(true);
			}
			
			RoomComposite roomComposite = new RoomComposite(roomTabFolder,
															room,
															applicationManager,
															this /*chatWindow*/);
			rooms.put(roomComposite);
			roomComposite.updateUserName(applicationManager.getUserContext().getMember().getName());
			roomComposite.updateUserState(detail, image);
			CTabItem tabItem = roomTabFolder.createTabItem(roomComposite);
			//選択が無ければ前に出します．
			if(roomTabFolder.getSelectionIndex()< 0){
				roomTabFolder.setSelection(tabItem);
				roomTabFolder.setShellText(tabItem);
				// No selection event comes, so the room is recorded here for its draft to be kept.
				roomTabFolder.remindInputData(roomComposite);
			}
			// Each new room blinks the taskbar and its tab, whether or not the tab was selected.
			applicationManager.getNotifyManager().blinkTaskBarAndTabItem(tabItem);
			roomTabFolder.setVisible(true);
		}
	
	}
	protected MenuManager createMenuManager(){
		// The menu bar holds three menus, in this order: room, room display, and log.
		MenuManager mm = new MenuManager();
		mm.add(new RoomMenuManager(applicationManager));
		mm.add(new RoomVisualMenuManager(this, applicationManager.getRoomManager()));
		mm.add(new LogMenuManager(applicationManager.getRoomManager()));
		return(mm);
	}
	
	public UserInfoMenuManager getUserInfoMenuManager(){return(userInfoMenuManager);}

	//チャットウインドウの設定を返す
	public ChatWindowConfig getChatWindowConfig(){
		return(applicationManager
			   .getWindowConfig()
			   .getChatWindowConfig()
		);
	}
	
	public RoomTabFolder getRoomTabFolder(){return(roomTabFolder);}
	public final InputComposite getInputComposite(){return(inputComposite);}

	/**
	 * Stored for rooms created later and forwarded to the room manager for the rooms that already
	 * exist.
	 */
	public void updateMemberState(String detail, Image image){
		this.detail = detail;
		this.image = image;
		applicationManager.getRoomManager().updateUserState(detail, image);
	}
	
	
	/**
	 * Static, so it reaches the window through chatWindow. It is handed to InputComposite in
	 * createContents, and a selection event there triggers sending.
	 */
	protected static class ChatMessageSender extends SelectionAdapter{

		final ChatWindow chatWindow;
	
		protected ChatMessageSender(ChatWindow window){
			chatWindow = window;
		}
	
	
		public void widgetSelected(SelectionEvent e){
			sendChatMessage();
		}
		public void sendChatMessage(){
			//現在のルームにメッセージを追加します．
			Room room = chatWindow.applicationManager.getRoomManager().getCurrentRoom();
		
			// Nothing is sent when there is no current room or the room has no members.
			if(room != null && !room.isEmpty()){
				StyledText styledText = chatWindow.inputComposite.getTextWidget();
				// Trailing whitespace is trimmed, and each style range is clipped to the trimmed
				// length. Example: "hi  " becomes "hi" (length 2); a range with start 1 and length
				// 3 gets length 1, and a range starting at 2 gets start and length -1.
				String text = StringUtil.rTrim(styledText.getText());
				int length = text.length();
				StyleRange[] styleRanges =
					length > 0 ? styledText.getStyleRanges() : null;
				if(styleRanges != null){
					for(int i = 0; i < styleRanges.length; i++){
						if(styleRanges[i].start >= length){
							styleRanges[i].length = styleRanges[i].start = -1;
						}else if(styleRanges[i].start + styleRanges[i].length > length){
							styleRanges[i].length = length - styleRanges[i].start;
						}
					}
				}
				ChatMessage message = new ChatMessage(room.getId(), text, StyleData.toStyleData(styleRanges));
				message.setWhen(System.currentTimeMillis());

				// The history entry is made before the input is cleared, so Ctrl+Up can bring this
				// text back.
				chatWindow.applicationManager
					.getWindowConfig()
					.getChatWindowConfig()
					.getInputConfig()
					.getHistory()
					.add(new InputData(text, styleRanges, length));
				//append
				chatWindow.appendMessage(room.getId(),
											chatWindow.applicationManager.getUserContext().getMember(),
											text,
											styleRanges,
											message.getWhen());
				//入力をクリア
				chatWindow.ignoreWriting = true;
				// The clear happens while ignoreWriting is raised, so it sends no typing notice.
				styledText.setText("");
				chatWindow.ignoreWriting = false;

				//送信
				chatWindow.applicationManager.getMessageDispatcher().dispatch(room, message);
			}
		}
	}
	protected class ViewAdjuster implements MouseMoveListener{
		/**
		 * Dragging the font bar with the left button moves the split between the tab folder and
		 * the input. dy is the click position minus the current y. Example: click at 5, pointer at
		 * -15 gives dy=20; a 300 px tab folder becomes 280 and a 60 px input becomes 80. Both must
		 * stay above 20 px.
		 */
		public void mouseMove(MouseEvent e){
			if((e.stateMask & SWT.BUTTON1) !=  0){
				int dy = fontDataConfigComposite.getClickedPos() - e.y;
				Point pi = roomTabFolder.getSize();
				Rectangle rect = inputComposite.getBounds();
				//上下それぞれ20ピクセルより大きく保つ．
				if(pi.y - dy > 20 && rect.height + dy > 20){
					roomTabFolder.setSize(pi.x, pi.y - dy);
					pi = fontDataConfigComposite.getLocation();
					fontDataConfigComposite.setLocation(pi.x, pi.y - dy);
					inputComposite.setBounds(rect.x, rect.y - dy, rect.width, rect.height + dy);
					GridData gd = (GridData)inputComposite.getLayoutData();
					// Setting the hint and the minimum height keeps the new size when the layout
					// runs again; the result is also written to the config.
					gd.heightHint = gd.minimumHeight = rect.height + dy;
					getChatWindowConfig()
					.getInputConfig()
					.setHeight(inputComposite.getSize().y);
				}
			}
		}
	}

	/**
	 * Must be set before any join or invitation is processed, because the deferred work calls
	 * refreshMemberViewing on it.
	 */
	public final void setEditableMemberTreeViewer(EditableMemberTreeViewer editableMemberTreeViewer){
		this.editableMemberTreeViewer = editableMemberTreeViewer;
	}
	public final FontDataConfigComposite getFontDataConfigComposite(){
		return(fontDataConfigComposite);
	}
}
