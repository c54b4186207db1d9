package manager;

import entity.ImageDataHolder;
import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.UserContext;

import exception.StartupException;

import gui.main.MainWindow;
import gui.member.UserEditDialog;
import gui.preference.window.WindowConfig;

import io.network.MessageDispatcher;
import io.network.MessageProcessor;
import io.xml.XmlLoader;

import org.eclipse.jface.window.Window;

/**
 * アプリケーションマネージャ
 */
public class ApplicationManager {

	// ユーザコンテキスト
	private UserContext userContext;

	// メンバーマネージャ
	private MemberManager memberManager;

	// チャットルームマネージャ
	private RoomManager roomManager;

	// ウィンドウコンフィグレーション
	private WindowConfig windowConfig;

	// メッセージプロセッサ
	private MessageProcessor messageProcessor;

	// メッセージ ディスパッチャ
	private MessageDispatcher messageDispatcher;

	// 通知マネージャ
	private NotifyManager notifyManager;

	/**
	 * コンストラクタ
	 * @param base アプリケーションベース
	 * @param mainWindow メインウィンドウ
	 * @throws StartupException
	 */
	public ApplicationManager(String base, MainWindow mainWindow) throws StartupException
	{
		// ベースパスから設定データをロード
		ImageDataHolder.BASE_PATH = base;
		// Configuration is loaded first because every later step reads the user context or the
		// window config.
		XmlLoader loader = new XmlLoader(base);
		userContext = loader.getUserContext();
		windowConfig = loader.getWindowConfig();

		// 初期情報でユーザ情報入力ダイアログを必要とするなら表示し、ユーザ情報を入力させる
		validateAndInputUser(userContext.getMember());

		// メンバーマネージャを作成
		memberManager = loader.getMemberManager();

		// 通知マネージャを作成
		notifyManager = new NotifyManager(userContext.getMember(), windowConfig.getNotifyConfig(), windowConfig.getMessageMapper());
		// The notify manager must be attached before any state change, because changeMemberState
		// calls it without a null check.
		memberManager.setNotifyManager(notifyManager);

		// メッセージ プロセッサを作成
		messageProcessor = new MessageProcessor(userContext.getMember(), memberManager, mainWindow, notifyManager);

		// メッセージ ディスパッチャを作成
		messageDispatcher = new MessageDispatcher(userContext, memberManager.getMembers(), messageProcessor);

		// ルームマネージャを作成
		roomManager = new RoomManager(messageDispatcher);
	}

	/**
	 * ユーザ情報入力ダイアログを開いて情報を入力させる
	 * @param user ユーザ情報
	 * @throws StartupException
	 */
	private void validateAndInputUser(Member user) throws StartupException
	{
		// The dialog is shown only when the port is 0 or the address is null or blank; a user with
		// both set skips it.
		MemberDefine memberDefine = user.getMemberDefine();
		if(memberDefine.getPort() == 0 || memberDefine.getAddr() == null || memberDefine.getAddr().trim().length() == 0) {
			UserEditDialog diag = new UserEditDialog(null, user);
			// Any result other than OK aborts startup, so no manager after this point is ever
			// built without usable address and port.
			if(diag.open() != Window.OK) {
				throw new StartupException(null);
			}
		}
	}

	/**
	 * ユーザコンテキストを取得します
	 * @return user コンテキスト
	 */
	public final UserContext getUserContext()
	{
		return userContext;
	}

	/**
	 * メンバーマネージャを取得します
	 * @return メンバーマネージャ
	 */
	public MemberManager getMemberManager()
	{
		return memberManager;
	}

	/**
	 * ウィンドウコンフィグレーションを取得します
	 * @return window コンフィグレーション
	 */
	public final WindowConfig getWindowConfig()
	{
		return windowConfig;
	}

	/**
	 * メッセージ ディスパッチャを取得します
	 * @return メッセージ ディスパッチャ
	 */
	public MessageDispatcher getMessageDispatcher()
	{
		return messageDispatcher;
	}

	/**
	 * メッセージ プロセッサを取得します
	 * @return メッセージ プロセッサ
	 */
	public MessageProcessor getMessageProcessor()
	{
		return messageProcessor;
	}

	/**
	 * 通知マネージャを取得します
	 * @return notify マネージャ
	 */
	public final NotifyManager getNotifyManager()
	{
		return notifyManager;
	}

	/**
	 * ルームマネージャを取得します
	 * @return room マネージャ
	 */
	public final RoomManager getRoomManager()
	{
		return roomManager;
	}
}
