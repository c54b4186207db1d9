package gui.member;

import org.eclipse.swt.graphics.Image;

/**
 * ユーザ情報を保持するインターフェースクラス
 */
public interface UserHolder
{

	/**
	 * IPとポートを表す新しいユーザー表示画像の設定
	 * @param addr アドレスを表す文字列
	 * @param image IPとポートを表す新しいユーザー表示画像
	 */
	void updateUserState(String addr, Image image);
	
	/**
	 * ユーザー名の更新
	 * @param name ユーザー名
	 */
	void updateUserName(String name);
	
}
