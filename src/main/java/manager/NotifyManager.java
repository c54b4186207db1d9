package manager;

import entity.member.Member;

import gui.main.NotificationAlert;
import gui.parts.ThreadRunner;
import gui.parts.WindowBlinker;
import gui.preference.notify.Notification;
import gui.preference.notify.NotifyConfig;
import gui.preference.window.chat.MessageMapper;
import gui.room.RoomTabFolder;

import io.sound.SoundEngine;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Shell;

import util.win32.WIN32;

/**
 * 通知マネージャ
 */
public class NotifyManager {

	// ユーザ
	private Member user;

	// 通知コンフィグレーション
	private NotifyConfig notifyConfig;

	// メッセージ マッパ
	private MessageMapper messageMapper;

	// 親シェル
	private Shell parentShell;

	// チャット シェル
	private Shell chatShell;

	// ルームタブ フォルダ
	private RoomTabFolder roomTabFolder;

	// ウィンドウブリンカ
	private WindowBlinker windowBlinker;

	/**
	 * コンストラクタ
	 * @param user ユーザ
	 * @param notifyConfig 通知コンフィグレーション
	 * @param messageMapper メッセージ マッパ
	 */
	public NotifyManager(Member user, NotifyConfig notifyConfig, MessageMapper messageMapper)
	{
		this.user = user;
		this.notifyConfig = notifyConfig;
		this.messageMapper = messageMapper;
	}

	/**
	 * メッセージを通知します
	 * @param key 通知種別キー
	 * @param member メンバー
	 * @param when 時間
	 */
	public void notify(String key, Member member, long when)
	{
		notify(key, member, new Date(when));
	}

	/**
	 * メッセージを通知します
	 * @param key 通知種別キー
	 * @param member メンバー
	 * @param when 時間
	 */
	public void notify(String key, Member member, Date when)
	{
		// 種別の通知設定を取得
		Notification notification = getNotification(key);

		// The settings table is chosen by the user's own state type, so a key with no entry for
		// the current state produces no notification at all.
		if(notification != null) {
			// アクティブ状態の通知設定を取得
			Notification active = getActiveNotification(key);

			// Computed once per call; a key notifies either when the active-window setting allows
			// it or when the chat shell is not in front.
			boolean notActive = !isShellActive();

			// ポップアップ通知
			if(notification.getAlert() && (active.getAlert() || notActive)) {

				// 引数マップを作成して、値を格納
				Map params = new HashMap();
				// The Class objects are looked up once and cached in static fields; they serve as
				// keys in the parameter map given to the message mapper.
				Class memberClass = memberClassCache;
				if(memberClass == null) {
					try {
						memberClass = Class.forName("entity.member.Member");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					memberClassCache = memberClass;
				}
				params.put(memberClass, member);
				Class dateClass = dateClassCache;
				if(dateClass == null) {
					try {
						dateClass = Class.forName("java.util.Date");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					dateClassCache = dateClass;
				}
				params.put(dateClass, when);

				// ポップアップ コンテンツを作成
				String message = messageMapper.map(key, params);

				// ポップアップ表示
				alert(message);
			}
			// サウンド通知
			if(notification.getSound() && (active.getSound() || notActive)) {
				// サウンドを再生
				sound(key);
			}
		}
	}

	// Class キャッシュ
	static Class memberClassCache;
	static Class dateClassCache;

	/**
	 * メッセージを通知します
	 * @param key 通知種別キー
	 * @param message メッセージ
	 */
	public void notify(String key, String message)
	{
		// 種別の通知設定を取得
		Notification notification = getNotification(key);

		if(notification != null) {
			// アクティブ状態の通知設定を取得
			Notification active = getActiveNotification(key);

			boolean notActive = !isShellActive();

			// ポップアップ通知
			if(notification.getAlert() && (active.getAlert() || notActive)) {
				// ポップアップ表示
				alert(message);
			}
			// サウンド通知
			if(notification.getSound() && (active.getSound() || notActive)) {
				// サウンドを再生
				sound(key);
			}
		}
	}

	protected class InnerBool {
		private boolean bool;

		public final boolean isBool()
		{
			return bool;
		}

		public final void setBool(boolean bool)
		{
			this.bool = bool;
		}
	}

	/**
	 * チャット シェルがアクティヴか調べます。
	 * @return チャット シェルがアクティヴなら true、それ以外なら false
	 */
	private boolean isShellActive() {
		// A holder object is needed because the anonymous Runnable cannot assign a local variable,
		// and the shell must be queried on the UI thread.
		final InnerBool bool = new InnerBool();
		ThreadRunner.syncExec(new Runnable() {
			public void run()
			{
				bool.setBool(chatShell != null
					&& !chatShell.isDisposed()
					&& chatShell.equals(chatShell.getDisplay().getActiveShell()));
			}
		});
		return bool.isBool();
	}

	/**
	 * アラート メッセージを表示します。
	 * @param message アラートに表示するメッセージ
	 */
	private void alert(String message)
	{
		if(message != null && message.length() > 0) {
			// The alert is queued asynchronously so the caller does not wait for the popup; empty
			// or null messages are dropped.
			ThreadRunner.asyncExec(new NotificationAlert(getParentShell(), message, notifyConfig.getAlertTime()));
		}
	}

	/**
	 * 音声を再生します。
	 * @param key 通知種別キー
	 */
	private void sound(String key)
	{
		File file = (File)notifyConfig.getMapSound().get(key);
		SoundEngine.play(file);
	}

	/**
	 * 通知設定を取得します
	 * @param key 通知種別キー
	 * @return 通知設定
	 */
	private Notification getNotification(String key)
	{
		return (Notification)notifyConfig.getConfig(user.getMemberState().getType()).get(key);
	}

	/**
	 * アクティブ状態の通知設定を取得します
	 * @param key 通知種別キー
	 * @return アクティブ通知設定
	 */
	private Notification getActiveNotification(String key)
	{
		Notification notification = (Notification)notifyConfig.getMapActive().get(key);
		// A missing active setting counts as both flags false, so notification then happens only
		// while the chat shell is inactive.
		return notification != null ? notification : Notification.valueOf(false, false);
	}

	/**
	 * 親シェルを取得します
	 * @return 親シェル
	 */
	private Shell getParentShell()
	{
		// A hidden parent shell is created once, on the UI thread, and reused for every later
		// alert.
		if(parentShell == null) {
			// ダミーの親を生成
			ThreadRunner.syncExec(new Runnable() {
				public void run()
				{
					parentShell = new Shell(SWT.NONE);
				}
			});
		}
		return parentShell;
	}

	/**
	 * タスクバーとタブを点滅させます
	 * @param tabItem 点滅対象のタブアイテム
	 */
	public void blinkTaskBarAndTabItem(CTabItem tabItem) {
		if(chatShell != null && !chatShell.isDisposed()) {
			// タスクバーの点滅
			Boolean barBlink = notifyConfig.getBarBlink();

			// 設定が有効、またはチャット シェルが非アクティブなら点滅させる
			if(barBlink != null && (barBlink || !chatShell.equals(chatShell.getDisplay().getActiveShell()))) {
				if(WIN32.isWIN32()) {
					// Any blinker that is still running is interrupted before a new one is
					// started, so only one blinker runs at a time.
					if(windowBlinker != null) {
						windowBlinker.interrupt();
					}
					windowBlinker = new WindowBlinker(chatShell);
					windowBlinker.run();
				}
			}

			// タブの点滅
			if(tabItem != null) {
				Boolean tabBlink = notifyConfig.getTabBlink();
				// Tab blinking needs the room tab folder to have been set through
				// setRoomTabFolder.
				if(tabBlink != null && !roomTabFolder.isDisposed()) {
					if(tabBlink || !tabItem.equals(roomTabFolder.getSelection())) {
						roomTabFolder.blink(tabItem);
					}
				}
			}
		}
	}

	/**
	 * チャット シェルを設定します
	 * @param chatShell チャット シェル
	 */
	public final void setChatShell(Shell chatShell)
	{
		this.chatShell = chatShell;
	}

	/**
	 * ルームタブ フォルダを設定します
	 * @param roomTabFolder ルームタブ フォルダ
	 */
	public final void setRoomTabFolder(RoomTabFolder roomTabFolder)
	{
		this.roomTabFolder = roomTabFolder;
	}
}
