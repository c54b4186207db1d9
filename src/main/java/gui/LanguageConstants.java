/*
 * Holds the wording the application shows as interface constants, grouped by nested interfaces
 * whose names mostly follow the dotted prefixes of their bundle keys, such as MENU.SORT for
 * menu.sort keys. Each field is evaluated once, when its own interface is first initialized,
 * mostly through StaticRegistry.getString. A key missing from the bundle prints a stack trace, and
 * the key text itself becomes the value. A few font and dialog labels come from
 * JFaceResources.getString instead. MARK and SETTING.ON, OFF_1 and OFF_2 are fixed literals that
 * do not change with the language file.
 */
package gui;

import org.eclipse.jface.resource.JFaceResources;

/**
 * 外部のプロパティファイルの文字列を直接参照するインタフェース。<br>
 * interfaceなのでstaticな参照ができる。
 * アプリケーションが参照する語句の定義のみに使用する。
 */
public abstract interface LanguageConstants {
	
	/**
	 * ソフトの名前
	 */
    String NAME = StaticRegistry.getString("name");

	/**
	 * ソフトのアイコン名
	 */
    String ICON = StaticRegistry.getString("icon");

	/**
	 * 改行を示す文字列
	 */
    String LINE_BREAK = StaticRegistry.getString("line_break");

	/**
	 * タブを表す文字列
	 */
    String TAB = StaticRegistry.getString("tab");
	
	/**
	 * ファイル送信時にグループごとの残り個数を表す文字列
	 */
    String REST = StaticRegistry.getString("rest");

	/**
	 * ファイルを表す文字列
	 */
    String FILE_LABEL = StaticRegistry.getString("file");

	/**
	 * フォルダを表す文字列
	 */
    String FOLDER = StaticRegistry.getString("folder");

	/**
	 * メッセージを表す文字列
	 */
    String MARK = "*";

	/**
	 * 時間に関する文字列
	 */
	public abstract interface TIME {
		
		/**
		 * 年を表す文字列
		 */
        String YEAR = StaticRegistry.getString("time.year");

		/**
		 * 年(4桁)を表す文字列
		 */
        String YEAR4 = StaticRegistry.getString("time.year4");

		/**
		 * 年(2桁)を表す文字列
		 */
        String YEAR2 = StaticRegistry.getString("time.year2");

		/**
		 * 月を表す文字列
		 */
        String MONTH = StaticRegistry.getString("time.month");

		/**
		 * 日を表す文字列
		 */
        String DAY = StaticRegistry.getString("time.day");

		/**
		 * 時（複数）を表す文字列
		 */
        String HOURS = StaticRegistry.getString("time.hours");

		/**
		 * 時（単数）を表す文字列
		 */
        String HOUR = StaticRegistry.getString("time.hour");

		/**
		 * 分を表す文字列
		 */
        String MINUTES = StaticRegistry.getString("time.minutes");

		/**
		 * 秒を表す文字列
		 */
        String SECONDS = StaticRegistry.getString("time.seconds");

		/**
		 * ミリ秒を表す文字列
		 */
        String MILLISECONDS = StaticRegistry.getString("time.milli_seconds");

		/**
		 * 曜日を表す文字列のPrefix<br>
		 * 実際にはこれに数字を後置して識別する。<br>
		 * １が日曜日を表すので、水曜日を参照するためには<br>
		 * DAY_OF_WEEK + 4<br>
		 * とする。
		 */
        String DAY_OF_WEEK = StaticRegistry.getString("time.day_of_week");
	}
	
	/**
	 * 接点情報に関する文字列
	 */
	public abstract interface MEMBER {
		
		/**
		 * 接点のPort/IP<br>
		 * Port等を変更して接点情報を更新する場合に使用
		 */
        String ADDR = StaticRegistry.getString("member.addr");

		/**
		 * 接点のPort
		 */
        String PORT = StaticRegistry.getString("member.port");
		
		/**
		 * 接点のIP情報
		 */
        String IP = StaticRegistry.getString("member.ip");
		
		/**
		 * Connection-state labels, read from keys under member.state. Because it is its own nested
		 * interface, it is initialized only when one of these three fields is first read.
		 */
		public abstract interface STATE {
			
			/**
			 * 接点が接続中であることを表す
			 */
            String ONLINE = StaticRegistry.getString("member.state.online");
			
			/**
			 * 接点が非接続・非表示モードであることを表す
			 */
            String SILENT = StaticRegistry.getString("member.state.silent");
			
			/**
			 * 接点が非接続・接続可能モードであることを表す
			 */
            String OFFLINE = StaticRegistry.getString("member.state.offline");
		}
	}
	
	/**
	 * グループ編集に関する文字列
	 */
	public abstract interface GROUP {
		
		/**
		 * グループ新規作成ダイアログの題名
		 */
        String CREATE = StaticRegistry.getString("group.create");
		
		/**
		 * グループ編集ダイアログの題名
		 */
        String EDIT = StaticRegistry.getString("group.edit");
	}
	
	/**
	 * フォントに関する文字列
	 */
	public abstract interface FONT {
		
		/**
		 * 太字を表す文字列
		 */
        String BOLD = JFaceResources.getString("BoldFont");
		
		/**
		 * イタリックを表す文字列
		 */
        String ITALIC = JFaceResources.getString("ItalicFont");

		/**
		 * アンダーラインを表す文字列
		 */
        String UNDER_LINED = StaticRegistry.getString("font.style.underlined");

		/**
		 * 打ち消し線を表す文字列
		 */
        String STRIKE_OUTED = StaticRegistry.getString("font.style.strikeouted");
		
		/**
		 * 前景色を変更することを表す文字列
		 */
        String FOREGROUND_COLOR = StaticRegistry.getString("font.color.foreground");
		
		/**
		 * 背景色を変更することを表す文字列
		 */
        String BACKGROUND_COLOR = StaticRegistry.getString("font.color.background");
		
		/**
		 * 共通フォントに対して設定・変更することを表す文字列
		 */
        String COMMON_MODE = StaticRegistry.getString("font.mode.common");
		
		/**
		 * フォント名
		 */
        String NAME = StaticRegistry.getString("font.name");
		
		/**
		 * フォントサイズ
		 */
        String SIZE = StaticRegistry.getString("font.size");
	}
	
	/**
	 * ダイアログの題名
	 */
	public abstract interface DIALOG {
		
		/**
		 * エラー
		 */
        String ERROR = JFaceResources.getString("error");
		
		/**
		 * 警告
		 */
        String WARNING = JFaceResources.getString("warning");
		
		/**
		 * 情報
		 */
        String INFO = JFaceResources.getString("info");
		
		/**
		 * 質問
		 */
        String QUESTION = JFaceResources.getString("question");
		
		/**
		 * 確認・注意
		 */
        String CONFIRM = StaticRegistry.getString("dialog.confirm");
		
		/**
		 * バージョン情報
		 */
        String VERSION = StaticRegistry.getString("dialog.version");
		
		/**
		 * 接点編集
		 */
        String MEMBER = StaticRegistry.getString("dialog.member");
		
		/**
		 * ユーザ編集
		 */
        String USER = StaticRegistry.getString("dialog.user");
		
		/**
		 * ユーザ名変更
		 */
        String CHANGE_NAME = StaticRegistry.getString("dialog.change_name");
		
		/**
		 * トークの着信
		 */
        String TALK = StaticRegistry.getString("dialog.talk");
	}
	
	/**
	 * メッセージの文字列
	 */
	public abstract interface MESSAGE {
		
		/**
		 * エラー系メッセージ
		 */
		public abstract interface ERROR {
			
			/**
			 * サーバー起動に失敗しました
			 */
            String START_SERVER = StaticRegistry.getString("message.error.start_server");
			
			/**
			 * ユーザ名が取得できません
			 */
            String NO_NAME = StaticRegistry.getString("message.error.no_name");
			
			/**
			 * 顔文字が取得できません
			 */
            String NO_ICON = StaticRegistry.getString("message.error.no_icon");

			/**
			 * アドレスがありません<br>
			 * ${0}:追加しようとした接点のポート<br>
			 * ${1}:追加しようとした接点のIP
			 */
            String NO_ADDR =  StaticRegistry.getString("message.error.no_addr");

			/**
			 * ポート番号がありません<br>
			 * ${0}:追加しようとした接点のIP
			 */
            String NO_PORT =  StaticRegistry.getString("message.error.no_port");

			/**
			 * ${0}が設定されていません<br>
			 * ${0}:グループや接点の情報名
			 */
            String NO_STRING = StaticRegistry.getString("message.error.no_string");

			/**
			 * 無効なポート番号です<br>
			 * ${0}:入力された文字列
			 */
            String INVALID_PORT = StaticRegistry.getString("message.error.invalid_port");

			/**
			 * ポート番号を0とする事はできません<br>
			 * この場合はグループ名を設定してください
			 */
            String PORT_0 = StaticRegistry.getString("message.error.port_0");

			/**
			 * ${0}が取得できませんでした<br>
			 * ${0}:保存先のタグやエレメント
			 */
            String NO_VALUE = StaticRegistry.getString("message.error.no_value");

			/**
			 * その${0}は既に編集または作成中です<br>
			 * ${0}:名前が重複したグループや接点の名前
			 */
            String OVERLAPPED = StaticRegistry.getString("message.error.overlapped");

			/**
			 * その${0}は既に存在します<br>
			 * ${0}:グループや接点の名前
			 */
            String ALREADY_EXISTS = StaticRegistry.getString("message.error.already_exists");

			/**
			 * ご自身を接点に登録することはできません
			 */
            String YOURSELF = StaticRegistry.getString("message.error.yourself");

			/**
			 * 既に${0}があります<br>
			 * ${0}:保存しようとしたフォルダに存在する同名のファイル
			 */
            String OVERWRITE_FILE = StaticRegistry.getString("message.error.overwrite_file");

			/**
			 * ${0}が存在しません<br>
			 * ${0}:存在しないファイルの名前
			 */
            String FILE_NOT_EXISTS = StaticRegistry.getString("message.error.file_not_exists");

			/**
			 * ${0}は中断されたファイルと異なります<br>
			 * ${0}:ありえないファイルの名前
			 */
            String RESUME = StaticRegistry.getString("message.error.resume");

			/**
			 * ${0}に失敗しました<br>
			 * ${0}:送信に失敗した相手の名前
			 */
            String FAIL_SEND = StaticRegistry.getString("message.error.fail_send");
			
			/**
			 * メッセージの長さが${0}以上です<br>
			 * ${0}:制限されている長さ
			 */
            String LENGTH_OVER = StaticRegistry.getString("message.error.length_over");

			/**
			 * 設定ファイルの読み込みに失敗しました<br>
			 * デフォルトの設定を使う事ができます
			 */
            String FAIL_LOAD_CONF = StaticRegistry.getString("message.error.fail_load_conf");

			/**
			 * 接続に失敗しました<br>
			 * 接点の状態を確認してください
			 */
            String FAIL_CONNECT = StaticRegistry.getString("message.error.fail_connect");

			/**
			 * ホストを解決できません<br>
			 * ${0}:不明なホスト名
			 */
            String UNKNOWN_HOST = StaticRegistry.getString("message.error.unknown_host");

			/**
			 * ソケット通信のエラーが起きました
			 */
            String SOCKET_ERROR = StaticRegistry.getString("message.error.socket_error");

			/**
			 * 相手と正常な通信ができませんでした
			 */
            String CLIENT_ERROR = StaticRegistry.getString("message.error.client_error");

			/**
			 * "${0}"は${1}であるべきです<br>
			 * ${0}:変更しようとした設定名<br>
			 * ${1}:その設定の正しい型
			 */
            String MUST_BE = StaticRegistry.getString("message.error.must_be");

			/**
			 * 接点${0}のステータス数が正しくありません<br>
			 * IPやPortを確認してください<br>
			 * ${0}:正しくない応答の接点名
			 */
            String STATE_COUNT = StaticRegistry.getString("message.error.state_count");

			/**
			 * ログフォルダが作成できません<br>
			 * フォルダやファイルにアクセスできないか<br>
			 * 空き容量が無い可能性があります
			 */
            String FAIL_LOG_DIR = StaticRegistry.getString("message.error.fail_log_dir");
		}
		
		/**
		 * 通常のメッセージ
		 */
		public abstract interface NORMAL {
			
			/**
			 * 相互のリンク登録ができました
			 */
            String MUTUAL_LINK = StaticRegistry.getString("message.normal.mutual_link");
			
			/**
			 * リンク登録が拒否されました
			 */
            String LINK_REFUSED = StaticRegistry.getString("message.normal.link_refused");
			
			/**
			 * ファイルの受け取りを行います
			 */
            String RECEIVE_FILE = StaticRegistry.getString("message.normal.receive_file");
			
			/**
			 * ファイルの送信が拒否されました
			 */
            String FILE_REFUSED = StaticRegistry.getString("message.normal.file_refused");

			/**
			 * ${0}に${1}を送信します<br>
			 * ${0}:送信先の人の名前<br>
			 * ${1}:送信するファイルの名前
			 */
            String SENDING_FILE = StaticRegistry.getString("message.normal.sending_file");

			/**
			 * ${0}について<br>
			 * ${0}:ファイルを送る接点の詳細情報
			 */
            String SENDING_DETAIL = StaticRegistry.getString("message.normal.sending_detail");
			
			/**
			 * このグループを削除しますか?
			 */
            String DELETE_GROUP = StaticRegistry.getString("message.normal.delete_group");
			
			/**
			 * この接点を削除しますか?
			 */
            String DELETE_MEMBER = StaticRegistry.getString("message.normal.delete_member");
			
			/**
			 * 新しい名前を入力してください
			 */
            String INPUT_NEW_NAME = StaticRegistry.getString("message.normal.input_new_name");
			
			/**
			 * 既に${0}があります<br>上書きしますか?<br>
			 * ${0}:選択した保存先フォルダに既に存在するファイルの名前
			 */
            String OVERWRITE_FILE = StaticRegistry.getString("message.normal.overwrite_file");
			
			/**
			 * ${1}に${0}があります<br>
			 * ダウンロードを中断したファイルと一致します<br>
			 * 続きから再開しますか?<br>
			 * ${0}:中断されたファイルと同じ名前のファイル<br>
			 * ${1}:既にファイルが存在するフォルダ
			 */
            String RESUME_FILE = StaticRegistry.getString("message.normal.resume_file");
			
			/**
			 * 既に${1}以外の場所に${0}があります<br>
			 * 違うファイルに上書きしますか?<br>
			 * 「はい」を選択すると${2}に新しく保存されます<br>
			 * ${0}:中断されたファイルと同じ名前のファイル<br>
			 * ${1}:既にファイルが存在するフォルダ<br>
			 * ${2}:新しく作成するファイルの名前
			 */
            String CREATE_NEW_FILE = StaticRegistry.getString("message.normal.create_new_file");
			
			/**
			 * さんからグループへの招待です<br>
			 * ${0}:招待を行ってきた接点名<br>
			 * ${1}:送信されてきた招待リストの人数
			 */
            String INVITED = StaticRegistry.getString("message.normal.invited");
			
			/**
			 * このグループから脱退しますか?
			 */
            String ASK_LEAVE = StaticRegistry.getString("message.normal.ask_leave");
			
			/**
			 * 現在参加しているすべての接点からログアウトしますか?
			 */
            String ASK_LEAVE_ALL = StaticRegistry.getString("message.normal.ask_leave_all");
			
			/**
			 * ${1}人中の${0}番目<br>
			 * ${0}:受信しているデータが現在何番目か<br>
			 * ${1}:送信されてきたデータの最大数
			 */
            String OF = StaticRegistry.getString("message.normal.1_of_0");
			
			/**
			 * 接点としてログイン開始
			 */
            String LOGIN = StaticRegistry.getString("message.normal.login");
			
			/**
			 * ${0}を離席します<br>
			 * ${0}:離席する接点名
			 */
            String LOGOUT = StaticRegistry.getString("message.normal.logout");
			
			/**
			 * ログインしました<br>
			 * ${0}:ログインを始めたユーザの名前
			 */
            String ONLINE = StaticRegistry.getString("message.normal.online");

			/**
			 * ログアウトしました<br>
			 * ${0}:ログアウトしたユーザの名前
			 */
            String OFFLINE = StaticRegistry.getString("message.normal.offline");

			/**
			 * さんが入室しました<br>
			 */
            String JOIN = StaticRegistry.getString("message.normal.join");

			/**
			 * さんが退室しました<br>
			 */
            String LEAVE = StaticRegistry.getString("message.normal.leave");

			/**
			 * さんが書き込み中…<br>
			 */
            String WRITING = StaticRegistry.getString("message.normal.writing");

			/**
			 * 個人メモ<br>
			 */
            String REMARK = StaticRegistry.getString("message.normal.remark");
        
            /**
             * Read from message.normal.file like its siblings; if the bundle has no entry, the
             * value is the key text itself.
             */
            String FILE = StaticRegistry.getString("message.normal.file");
		}
	}
	
	/**
	 * メニューの文字列
	 */
	public abstract interface MENU {
		
		/**
		 * ソフトの終了
		 */
        String EXIT = StaticRegistry.getString("menu.exit");
		
		/**
		 * ホームページへ飛ぶ
		 */
        String HOMEPAGE = StaticRegistry.getString("menu.homepage");
		
		/**
		 * バージョン情報
		 */
        String ABOUT = StaticRegistry.getString("menu.about");
		
		/**
		 * 最前面に表示
		 */
        String ONTOP = StaticRegistry.getString("menu.ontop");
		
		/**
		 * 接点と接続
		 */
        String CONNECT = StaticRegistry.getString("menu.connect");
		
		/**
		 * ヘルプ
		 */
        String HELP = StaticRegistry.getString("menu.help");
		
		/**
		 * 表示設定
		 */
        String VIEW = StaticRegistry.getString("menu.view");
		
		/**
		 * 設定
		 */
        String CONFIG = StaticRegistry.getString("menu.config");
		
		/**
		 * 一覧に登録してある接点全員をグループに招待
		 */
        String INVITE_GROUP = StaticRegistry.getString("menu.invite_group");
		
		/**
		 * 接点をグループに招待
		 */
        String INVITE_MEMBER = StaticRegistry.getString("menu.invite_member");
		
		/**
		 * ファイル送信
		 */
        String SEND_FILE = StaticRegistry.getString("menu.send_file");
		
		/**
		 * メッセージ送信
		 */
        String SEND = StaticRegistry.getString("menu.send");
		
		/**
		 * ソートに関するメニューの文字列
		 */
		public abstract interface SORT {
			
			/**
			 * ソートの文字列
			 */
            String SORT = StaticRegistry.getString("menu.sort");

			/**
			 * 名前でソート
			 */
            String NAME = StaticRegistry.getString("menu.sort.name");

			/**
			 * UNREAD COUNTでソート
			 */
            String COUNT = StaticRegistry.getString("menu.sort.count");

			/**
			 * 接続状態でソート
			 */
            String STATE = StaticRegistry.getString("menu.sort.state");

			/**
			 * 昇順
			 */
            String ASC = StaticRegistry.getString("menu.sort.asc");

			/**
			 * 降順
			 */
            String DESC = StaticRegistry.getString("menu.sort.desc");

			/**
			 * グループ単位で表示
			 */
            String GROUP = StaticRegistry.getString("menu.sort.group");

			/**
			 * グループを上に表示
			 */
            String GROUP_FIRST = StaticRegistry.getString("menu.sort.group_first");

			/**
			 * 接点を上に表示
			 */
            String MEMBER = StaticRegistry.getString("menu.sort.member");
		}
		
		/**
		 * フィルタに関するメニューの文字列
		 */
		public abstract interface FILTER {

			/**
			 * フィルタの文字列
			 */
            String FILTER = StaticRegistry.getString("menu.filter");

			/**
			 * 接点が無いグループを表示しない
			 */
            String EMPTY = StaticRegistry.getString("menu.filter.empty");
			
			/**
			 * 未接続または非表示状態のユーザを表示しない
			 */
            String OFFLINE = StaticRegistry.getString("menu.filter.offline");
		}
		
		/**
		 * ログに関するメニューの文字列
		 */
		public abstract interface LOG {
			
			/**
			 * ログの文字列
			 */
            String LOG = StaticRegistry.getString("menu.log");
			
			/**
			 * ログを消去
			 */
            String CLEAR = StaticRegistry.getString("menu.log.clear");
			
			/**
			 * ログを表示
			 */
            String OPEN = StaticRegistry.getString("menu.log.open");
		}
		
		/**
		 * 書き込みに関するメニューの文字列
		 */
		public abstract interface ROOM {
			
			/**
			 * この接点とトークする
			 */
            String TALK = StaticRegistry.getString("menu.room.talk");
			
			/**
			 * この接点をグループに招待する
			 */
            String INVITE = StaticRegistry.getString("menu.room.invite");
			
			/**
			 * このグループからログアウトする
			 */
            String LEAVE = StaticRegistry.getString("menu.room.leave");
			
			/**
			 * 現在参加しているすべての接点からログアウトし、ソフトを終了する
			 */
            String CLOSE_ALL = StaticRegistry.getString("menu.room.close_all");

			/**
			 * チャット形式を変更
			 */
            String SHOW_STYLE = StaticRegistry.getString("menu.room.show_style");

			/**
			 * ボタンの表示を切替
			 */
            String SHOW_BUTTON = StaticRegistry.getString("menu.room.show_button");

			/**
			 * ナビゲーションを極力表示しない
			 */
            String SHOW_SIMPLE = StaticRegistry.getString("menu.room.show_simple");

			/**
			 * 左の接点一覧を極力表示しない
			 */
            String SHOW_CLOSE = StaticRegistry.getString("menu.room.show_close");
		}
		
		/**
		 * 編集に関するメニューの文字列
		 */
		public abstract interface EDIT {
			
			/**
			 * 選択しているグループの下にグループを作成する
			 */
            String CREATE_SUB_GROUP = StaticRegistry.getString("menu.edit.create_subgroup");
			
			/**
			 * 選択しているグループの横にグループを作成する(最上位のグループにはできません)
			 */
            String CREATE_GROUP = StaticRegistry.getString("menu.edit.create_group");
			
			/**
			 * 選択しているグループにアドレスから直接接点を追加登録する
			 */
            String ADD_MEMBER = StaticRegistry.getString("menu.edit.add_member");
			
			/**
			 * 選択しているグループ以下の所属する接点情報を更新する
			 */
            String UPDATE_INFO = StaticRegistry.getString("menu.edit.update_info");
			
			/**
			 * 選択しているグループ・接点を削除する
			 */
            String DELETE = StaticRegistry.getString("menu.edit.delete");
			
			/**
			 * 選択しているグループの名前・接点のポートなどを変更する
			 */
            String CHANGE_INFO = StaticRegistry.getString("menu.edit.change_info");
			
			/**
			 * 顔文字やResourceを変更する
			 */
            String CHANGE_NAME = StaticRegistry.getString("menu.edit.change_name");

			/**
			 * テキストをすべて選択する
			 */
            String SELECT_ALL = StaticRegistry.getString("menu.edit.select_all");

			/**
			 * テキストを貼り付ける
			 */
            String PASTE = StaticRegistry.getString("menu.edit.paste");

			/**
			 * 引用をつけて貼り付ける
			 */
            String QUOTE_PASTE = StaticRegistry.getString("menu.edit.quote_paste");

			/**
			 * テキストを複写する
			 */
            String COPY = StaticRegistry.getString("menu.edit.copy");

			/**
			 * テキストを切り取る
			 */
            String CUT = StaticRegistry.getString("menu.edit.cut");
		}
	}
	
	/**
	 * 設定の文字列
	 */
	public abstract interface SETTING {
		
		/**
		 * 再起動が必要なもの
		 */
        String NEEDS_RESTART = StaticRegistry.getString("setting.needs_restart");

		/**
		 * 型の表示
		 */
        String TYPE = StaticRegistry.getString("setting.type");

		/**
		 * 有効の表示
		 */
        String ACTIVE = StaticRegistry.getString("setting.active");

		/**
		 * 設定が有効であることを表す文字列
		 */
        String ON = "o";

		/**
		 * 設定が無効であることを表す文字列
		 */
        String OFF_1 = "x";

		/**
		 * 設定が無効であることを表す文字列
		 */
        String OFF_2 = "-";

		/**
		 * 接続に関する設定の文字列
		 */
		public abstract interface CONNECT {
			
			/**
			 * 接続に関する設定
			 */
            String CONNECT = StaticRegistry.getString("setting.connect");

			/**
			 * 接続ライブラリ名
			 */
            String MESSAGE = StaticRegistry.getString("setting.connect.message");

			/**
			 * 接点の情報をキャッシュする
			 */
            String CACHE = StaticRegistry.getString("setting.connect.cache");

			/**
			 * ping/pongの利用
			 */
            String PING = StaticRegistry.getString("setting.connect.ping");

			/**
			 * 開発者用の挙動を有効にする
			 */
            String DEBUG = StaticRegistry.getString("setting.connect.debug");
		}
		
		/**
		 * ユーザ情報に関する設定の文字列
		 */
		public abstract interface USER {
			
			/**
			 * ユーザ情報に関する設定
			 */
            String USER = StaticRegistry.getString("setting.user");
			
			/**
			 * 接点に転送するユーザ情報
			 */
            String MESSAGE = StaticRegistry.getString("setting.user.message");
		}
		
		/**
		 * 接点の状態に関する設定の文字列
		 */
		public abstract interface STATE {
			
			/**
			 * 接点の状態に関する設定
			 */
            String STATE = StaticRegistry.getString("setting.state");
			
			/**
			 * 接点が接続を開始したことを表すメッセージ
			 */
            String MESSAGE = StaticRegistry.getString("setting.state.message");

			/**
			 * 接点がログインしたときの処理
			 */
            String START = StaticRegistry.getString("setting.state.start");

			/**
			 * 接点がログアウトしたときの処理
			 */
            String END = StaticRegistry.getString("setting.state.end");
		}
		
		/**
		 * アラートの設定
		 */
		public abstract interface BLINK {
			
			/**
			 * アラートの設定
			 */
            String BLINK = StaticRegistry.getString("setting.blink");
			
			/**
			 * 書き込みがあったことを表すメッセージ
			 */
            String MESSAGE = StaticRegistry.getString("setting.blink.message");

			/**
			 * 書き込み時の処理
			 */
            String ROOM = StaticRegistry.getString("setting.blink.room");

			/**
			 * ログイン・ログアウト時の処理
			 */
            String TASKBAR = StaticRegistry.getString("setting.blink.taskbar");

			/**
			 * 書き込み時にいつも書き込みアラートを表示する
			 */
            String ANYTIME = StaticRegistry.getString("setting.blink.anytime");

			/**
			 * 書き込み時に未選択ならば書き込みアラートを表示する
			 */
            String UNSELECTED = StaticRegistry.getString("setting.blink.unselected");

			/**
			 * 書き込み時に未選択かつ非アクティブならば書き込みアラートを表示する
			 */
            String INACTIVE = StaticRegistry.getString("setting.blink.inactive");

			/**
			 * 書き込み時に書き込みアラートを表示しない
			 */
            String NEVER = StaticRegistry.getString("setting.blink.never");
		}
		
		/**
		 * Windowsの通知に関する設定
		 */
		public abstract interface NOTIFY {
			
			/**
			 * Windowsの通知に関する設定
			 */
            String NOTIFY = StaticRegistry.getString("setting.notify");
			
			/**
			 * Windowsの通知メッセージ
			 */
            String MESSAGE = StaticRegistry.getString("setting.notify.message");
		}
		
		/**
		 * 音に関する設定
		 */
		public abstract interface ALERT_SOUND {
			
			/**
			 * 音に関する設定
			 */
            String ALERT_SOUND = StaticRegistry.getString("setting.alert_sound");
			
			/**
			 * 音を鳴らすリトライ回数
			 */
            String MESSAGE = StaticRegistry.getString("setting.alert_sound.message");

			/**
			 * 書き込み音
			 */
            String ALERT = StaticRegistry.getString("setting.alert_sound.alert");

			/**
			 * 接点のログイン音
			 */
            String SOUND = StaticRegistry.getString("setting.alert_sound.sound");

			/**
			 * 書き込み時に注意を引くための音
			 */
            String ATTENTION = StaticRegistry.getString("setting.alert_sound.attention");

			/**
			 * 時報
			 * $h  : 12時間制の時間(0～11)
			 * $H  : 24時間制の時間(00～23)
			 * $K  : 12時間制の時間(1～12)
			 * $k  : 24時間制の時間(1～24)
			 * $M  : 分(00～59)
			 * $S  : 秒(00～59)
			 * $s  : 時間のサジェスト音(時間+1個、and時間/2個のビープ)
			 * 
			 * $am : am/pm
			 */
            String TIME = StaticRegistry.getString("setting.alert_sound.time");
		}
		
		/**
		 * ウィンドウに関する設定
		 */
		public abstract interface WINDOW {
			
			/**
			 * メイン画面
			 */
            String MAIN = StaticRegistry.getString("setting.window.main");
			
			/**
			 * 書き込み画面
			 */
            String CHAT = StaticRegistry.getString("setting.window.chat");
			
			/**
			 * ウィンドウの「自動消去インターバル」という意味のMessage
			 */
            String MESSAGE = StaticRegistry.getString("setting.window.message");
		}
		
		/**
		 * ソフト起動時の表示位置に関する設定
		 */
		public abstract interface POS {
			
			/**
			 * ソフト起動時の表示位置に関する設定
			 */
            String ON_STARTUP = StaticRegistry.getString("setting.pos.on_startup");
			
			/**
			 * ウィンドウを移動(する)・サイズ変更(される)
			 */
            String LOCATION = StaticRegistry.getString("setting.pos.location");

			/**
			 * 移動・サイズ変更されない
			 */
            String UNSPECIFIED = StaticRegistry.getString("setting.pos.unspecified");

			/**
			 * 移動・サイズ変更をする
			 */
            String SPECIFIED = StaticRegistry.getString("setting.pos.specified");

			/**
			 * ソフトを終了時に前回位置になる
			 */
            String LAST_POSITION = StaticRegistry.getString("setting.pos.last_position");

			/**
			 * 左:
			 */
            String LEFT = StaticRegistry.getString("setting.pos.left");

			/**
			 * 上:
			 */
            String TOP = StaticRegistry.getString("setting.pos.top");

			/**
			 * 幅:
			 */
            String WIDTH = StaticRegistry.getString("setting.pos.width");

			/**
			 * 高さ:
			 */
            String HEIGHT = StaticRegistry.getString("setting.pos.height");

			/**
			 * 変更後、ソフトを終了後に最終位置に調整する
			 */
            String SNAP = StaticRegistry.getString("setting.pos.snap");
		}
		
		/**
		 * 表示に関する設定
		 */
		public abstract interface VIEW {
			
			/**
			 * 表示に関する設定
			 */
            String VIEW = StaticRegistry.getString("setting.view");
			
			/**
			 * 表示に関する設定を適用させるメニューの文字列
			 */
            String MESSAGE = StaticRegistry.getString("setting.view.message");
		}
		
		/**
		 * ユーザ領域の設定
		 */
		public abstract interface STYLE {
			
			/**
			 * ユーザ領域の設定
			 */
            String STYLE = StaticRegistry.getString("setting.style");
			
			/**
			 * 設定を切り替えるときのメッセージ
			 */
            String MESSAGE = StaticRegistry.getString("setting.style.message");
			
			/**
			 * サンプル
			 */
            String SAMPLE = StaticRegistry.getString("setting.style.sample");
		}
		
		/**
		 * 置換文字列の設定
		 */
		public abstract interface MAP {
			
			/**
			 * 置換文字列の設定
			 */
            String MAP = StaticRegistry.getString("setting.map");
			
			/**
			 * 入力例の表示
			 */
            String MESSAGE = StaticRegistry.getString("setting.map.message");

			/**
			 * 表示例
			 */
            String FORMAT = StaticRegistry.getString("setting.map.format");

			/**
			 * 記号
			 */
            String SIGN = StaticRegistry.getString("setting.map.sign");

			/**
			 * 説明
			 */
            String EXPLAIN = StaticRegistry.getString("setting.map.explain");

			/**
			 * その他のフォーマット
			 */
            String DEFINED_FORMAT = StaticRegistry.getString("setting.map.defined_format");
		}
		
		/**
		 * ログの設定
		 */
		public abstract interface LOG {
			
			/**
			 * ログの設定
			 */
            String LOG = StaticRegistry.getString("setting.log");
			
			/**
			 * ログのフォルダに関する設定の説明
			 */
            String MESSAGE = StaticRegistry.getString("setting.log.message");

			/**
			 * ログをファイルとして保存する
			 */
            String SAVE_LOG = StaticRegistry.getString("setting.log.save_log");

			/**
			 * ログフォルダを開く
			 */
            String OPEN_DIR = StaticRegistry.getString("setting.log.open_dir");
		}
		
		/**
		 * サポート機能の設定
		 */
		public abstract interface ASSIST {
			
			/**
			 * サポート機能の設定
			 */
            String ASSIST = StaticRegistry.getString("setting.assist");
			
			/**
			 * サポート機能の設定に関するメッセージ
			 */
            String MESSAGE = StaticRegistry.getString("setting.assist.message");

			/**
			 * ラベルの制限
			 */
            String LABEL = StaticRegistry.getString("setting.assist.label");

			/**
			 * 文字数の制限
			 */
            String DETAIL = StaticRegistry.getString("setting.assist.detail");

			/**
			 * 履歴の表示数
			 */
            String HISTORY_SIZE = StaticRegistry.getString("setting.assist.history_size");

			/**
			 * ファイル名の指定
			 */
            String LIST = StaticRegistry.getString("setting.assist.list");

			/**
			 * 「定型文の編集」という意味のメニューの文字列
			 */
            String EDIT = StaticRegistry.getString("setting.assist.edit");
		}
		
		/**
		 * 書き込みに関する設定
		 */
		public abstract interface CHAT {
			
			/**
			 * その他
			 */
            String OTHER = StaticRegistry.getString("setting.chat.other");
			
			/**
			 * タブから書き込む<br>
			 * ShiftTabでタブが挿入されます
			 */
            String TAB = StaticRegistry.getString("setting.chat.tab");

			/**
			 * Ctrl+Topでメッセージを送信する
			 */
            String TOP = StaticRegistry.getString("setting.chat.top");
			
			/**
			 * Label for setting.chat.bottom, loaded with the other chat settings when CHAT is
			 * first initialized.
			 */
			String BOTTOM = StaticRegistry.getString("setting.chat.bottom");
			
			/**
			 * 文字入力ソフト
			 */
            String IME = StaticRegistry.getString("setting.chat.ime");

			/**
			 * 自動調整する
			 */
            String AUTO = StaticRegistry.getString("setting.chat.auto");

			/**
			 * 疎通しない
			 */
            String NEVER = StaticRegistry.getString("setting.chat.never");

			/**
			 * 書き込み画面がロードされた時
			 */
            String ON_LOAD = StaticRegistry.getString("setting.chat.on_load");

			/**
			 * 書き込み画面がアクティブになった時
			 */
            String ON_FOCUS = StaticRegistry.getString("setting.chat.on_focus");
			
			/**
			 * 変換モード
			 */
            String CONVERSION = StaticRegistry.getString("setting.chat.conversion");
			
			/**
			 * ローマ字入力
			 */
            String ROMAN = StaticRegistry.getString("setting.chat.roman");
			
			/**
			 * かな入力
			 */
            String KANA = StaticRegistry.getString("setting.chat.kana");
		}
	
		/**
		 * ファイルに関する設定の文字列
		 */
		public abstract interface FILE {

			/**
			 * ファイルに関する設定の文字列
			 */
            String FILE = StaticRegistry.getString("setting.file");

			/**
			 * 説明文
			 */
			String MESSAGE = StaticRegistry.getString("setting.file.message");
		
			/**
			 * Nested inside SETTING.FILE, so its keys extend that prefix to setting.file.receive.
			 */
			public abstract interface RECEIVE {

				/**
				 * ファイル受信に関する設定の文字列
				 */
                String RECEIVE = StaticRegistry.getString("setting.file.receive");

				/**
				 * 説明文
				 */
				String MESSAGE = StaticRegistry.getString("setting.file.receive.message");
			}
		}
	}

	/**
	 * ファイルの種類を表す文字列
	 */
	public abstract interface FILTER {

		/**
		 * The public, static and final modifiers are implicit for interface fields, so these two
		 * declare exactly what the unmarked fields do.
		 */
		public final static String WAV = StaticRegistry.getString("filter.wav");

		/**
		 * Resolved from filter.none in the same way as WAV, when FILTER is first initialized.
		 */
		public final static String NONE = StaticRegistry.getString("filter.none");
	}
}
