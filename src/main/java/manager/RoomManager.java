/*
 * Keeps the open chat rooms as tabs of a RoomTabFolder and as entries in a Rooms collection built
 * on the same Lock. Leaving a room removes its input data from the folder, sends a RoomLeftMessage
 * through the MessageDispatcher, drops it from rooms and hides the chat shell once none remain.
 * User state, name, member-viewing and font changes are passed to every RoomComposite held in
 * rooms. setRoomTabFolder must be called before updateTabItems or a single-room leave, since those
 * use the folder without a null check.
 */
package manager;

import entity.message.room.RoomLeftMessage;
import entity.room.Room;
import entity.room.Rooms;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.member.MemberViewer;
import gui.member.UserHolder;
import gui.room.RoomComposite;
import gui.room.RoomTabFolder;

import io.Lock;
import io.network.MessageDispatcher;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * チャットルームマネージャ
 */
public class RoomManager implements UserHolder, MemberViewer, LanguageConstants {

	// ロック
	private Lock lock;

	// ルーム リスト
	Rooms rooms = new Rooms(lock = new Lock());

	// ルームタブ フォルダ
	private RoomTabFolder roomTabFolder;

	// メッセージ ディスパッチャ
	private MessageDispatcher messageDispatcher;

	/**
	 * コンストラクタ
	 * @param messageDispatcher メッセージ ディスパッチャ
	 */
	public RoomManager(MessageDispatcher messageDispatcher)
	{
		this.messageDispatcher = messageDispatcher;
	}

	/**
	 * アクティブなルーム コンポジットを取得します
	 * @return アクティブなルーム コンポジット
	 */
	public RoomComposite getCurrentRoomComposite()
	{
		RoomComposite roomComposite = null;

		// Yields null when no folder is set, the folder is disposed or no tab is selected.
		if(roomTabFolder != null && !roomTabFolder.isDisposed()) {
			// 現在の選択を取得し、その子からルームを取得
			CTabItem tabItem = roomTabFolder.getSelection();
			if(tabItem != null) {
				roomComposite = (RoomComposite)tabItem.getControl();
			}
		}

		return roomComposite;
	}

	/**
	 * アクティヴなチャットルームを取得します
	 * @return アクティヴなチャットルーム
	 */
	public Room getCurrentRoom()
	{
		RoomComposite roomComposite = getCurrentRoomComposite();
		return roomComposite != null ? roomComposite.getRoom() : null;
	}

	/**
	 * 全てのチャットルームから退室します。
	 * @param force 問い合わせせずに強制的に退室する場合 true、それ以外なら false
	 * @return 全ての部屋から退室したならば true、それ以外なら false
	 */
	public boolean leaveAllRoom(boolean force)
	{
		// With no tab folder there is nothing open, so leaving counts as done.
		if(roomTabFolder == null) return true;

		if(force) {
			doLeaveAllRoom();
			return true;
		}

		Shell shell = roomTabFolder.getShell();
		// A missing shell or an empty room list returns true without hiding anything.
		if(shell == null || rooms.isEmpty()) {
			return true;
		}

		// The user is asked only if some room is not empty; declining returns false and leaves
		// every tab open.
		if(!rooms.isAllRoomIsEmpty() && !MessageDialog.openConfirm(shell, DIALOG.CONFIRM, MESSAGE.NORMAL.ASK_LEAVE_ALL)) {
			return false;
		}

		doLeaveAllRoom();

		// シェルを非表示にする
		shell.setVisible(false);

		return true;
	}

	private void doLeaveAllRoom()
	{
		// The write lock covers the walk over the tabs, so each one is sent a leave message and
		// disposed while it is held; rooms is cleared only after the lock is released.
		lock.beginWrite();
		CTabItem[] tabItems = roomTabFolder.getItems();
		for(int i = 0; i < tabItems.length; i++) {
			removeItem(tabItems[i]);
			tabItems[i].dispose();
		}
		lock.endWrite();

		rooms.clear();
	}

	/**
	 * ルームから退室します。
	 * @param tabItem チャットルームタブ アイテム
	 */
	public void leave(CTabItem tabItem)
	{
		// The tab is disposed only when doLeave reports success; if the user cancels, it stays
		// open.
		if(doLeave(tabItem)) {
			tabItem.dispose();
		}
	}

	/**
	 * タブをキルするとき
	 * @param tabItem タブ
	 */
	private void removeItem(CTabItem tabItem) {
		// ルームにメッセージをディスパッチ
		RoomComposite roomComposite = (RoomComposite)tabItem.getControl();
		// The room's input data is removed before the RoomLeftMessage carrying the room id is
		// dispatched.
		roomTabFolder.getMapInputData().remove(roomComposite);
		Room room = roomComposite.getRoom();
		messageDispatcher.dispatch(room, new RoomLeftMessage(room.getId()));
	}

	/**
	 * ルームから退室します。
	 * @param tabItem チャットルームタブ アイテム
	 * @return 消去したら true、それ以外なら false
	 */
	protected boolean doLeave(CTabItem tabItem)
	{
		if(tabItem == null) {
			return true;
		}

		// 退室の問い合わせ
		RoomComposite roomComposite = (RoomComposite)tabItem.getControl();
		Shell shell = roomTabFolder.getShell();
		Room room = roomComposite.getRoom();
		// Confirmation is asked only for a room that is not empty; cancelling returns false, so
		// the room stays in rooms and its tab stays open.
		if(!room.isEmpty() && !MessageDialog.openConfirm(shell, DIALOG.CONFIRM, MESSAGE.NORMAL.ASK_LEAVE)) {
			// 中止
			return false;
		}

		// The leave message goes out before the room is removed from rooms.
		removeItem(tabItem);

		// ルーム リストから自分のルームを削除
		rooms.remove(room);

		// ルームが空なら非表示化
		if(rooms.isEmpty()) {
			// シェルを非表示にする
			shell.setVisible(false);
		}

		return true;
	}

	/**
	 * チャット ルーム タブ アイテムを更新します
	 */
	public void updateTabItems()
	{
		// The selected control is kept because renewTabItem may return a different item; selection
		// is restored by matching controls, so if the second tab was selected, its renewed item is
		// selected again.
		CTabItem selected = roomTabFolder.getSelection();
		Control c = null;
		if(selected != null) {
			c = selected.getControl();
		}

		lock.beginWrite();
		CTabItem[] tabItems = roomTabFolder.getItems();
		for(int i = 0; i < tabItems.length; i++) {
			CTabItem tabItem = roomTabFolder.renewTabItem(tabItems[i]);
			if(tabItem.getControl().equals(c)) {
				roomTabFolder.setSelection(tabItem);
			}
		}
		lock.endWrite();
	}

	/**
	 * ユーザの状態を更新します
	 * @param detail 状態文字列
	 * @param image 画像
	 */
	public void updateUserState(String detail, Image image) {
		// チャット ルームの状態を更新
		Iterator iter = rooms.values().iterator();
		while(iter.hasNext()) {
			RoomComposite roomComposite = (RoomComposite)iter.next();
			roomComposite.updateUserState(detail, image);
		}
	}

	/**
	 * ユーザ名を更新します
	 * @param name ユーザ名
	 */
	public void updateUserName(String name)
	{
		// チャット ルームの状態を更新
		Iterator iter = rooms.values().iterator();
		while(iter.hasNext()) {
			RoomComposite roomComposite = (RoomComposite)iter.next();
			roomComposite.updateUserName(name);
		}
	}

	/**
	 * 自分の名前とユーザリストの閲覧状態を更新します
	 */
	public void refreshMemberViewing() {
		// チャットルームのメンバセレクタを更新
		Iterator iter = rooms.values().iterator();
		while(iter.hasNext()) {
			RoomComposite roomComposite = (RoomComposite)iter.next();
			// Each room refreshes its member view and then renames itself; after that the shell
			// title is reset.
			roomComposite.refreshMemberViewing();
			roomComposite.renameRoom();
		}

		if(roomTabFolder != null && !roomTabFolder.isDisposed()) {
			// チャットルームのシェル名を更新
			roomTabFolder.setShellText();
		}
	}

	/**
	 * チャット フォントを変更したときの処理
	 * @return リスナ
	 */
	public final SelectionListener createFontChangeListener() {
		return
		new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Widget w = e.widget;

				// Only a Combo selection applies the font, taking CHAT_FONT from StaticRegistry
				// and passing it to every room.
				if(w instanceof Combo) {
					Font font = StaticRegistry.getFont("CHAT_FONT");

					// ルーム テキスト
					Iterator iter = rooms.values().iterator();
					while(iter.hasNext()) {
						RoomComposite roomComposite = (RoomComposite)iter.next();
						roomComposite.updateFont(font);
					}
					return;
				}
			}
		};
	}

	/**
	 * ルーム リストを取得します
	 * @return ルーム リスト
	 */
	public final Rooms getRooms()
	{
		return rooms;
	}

	/**
	 * 閉じるチャット ルームに対するリスナを設定します
	 * @param roomTabFolder ルームタブ フォルダ
	 */
	public final void setRoomTabFolder(RoomTabFolder roomTabFolder)
	{
		this.roomTabFolder = roomTabFolder;

		// Closing a tab runs doLeave; when it returns false, setting doit to false cancels the
		// close.
		roomTabFolder.addCTabFolder2Listener(
			new CTabFolder2Adapter() {
				public void close(CTabFolderEvent e) {
					CTabItem tabItem = (CTabItem)e.item;
					if(!doLeave(tabItem)) {
						e.doit = false;
						return;
					}
				}
			}
		);
	}
}
