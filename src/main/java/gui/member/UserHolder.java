package gui.member;

import org.eclipse.swt.graphics.Image;

/**
 * ユーザ情報を保持するインターフェースクラス
 */
public interface UserHolder
{

	/**
	 * IPとポートを表す新しいユーザー表示画像の設定
	 * @param detail state text
	 * @param image IPとポートを表す新しいユーザー表示画像
	 */
	void updateUserState(String detail, Image image);
	
	/**
	 * ユーザー名の更新
	 * @param name ユーザー名
	 */
	void updateUserName(String name);
	
}
