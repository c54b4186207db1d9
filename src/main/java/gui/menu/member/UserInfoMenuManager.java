/*
 * Builds the menu for the current user's own state and name. Because setRemoveAllWhenShown is
 * true, JFace empties the menu before each showing, and the overridden update refills it. It adds
 * one radio entry per state held in the user context, a separator and the shared rename entry.
 * Choosing a state or a new name updates the user's member, then the main window, then sends a
 * message through the dispatcher.
 */
package gui.menu.member;

import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.member.UserContext;
import entity.message.member.RenameMessage;
import entity.message.member.StateToChangeMessage;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.main.MainWindow;
import gui.menu.Separatable;
import gui.parts.LimitedInputDialog;

import io.network.MessageDispatcher;

import java.util.Iterator;

import manager.ApplicationManager;
import manager.RoomManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import util.validator.SimpleValidator;

/**
 * ユーザー個人に関するメニューマネージャ
 * 
 * <p>状態、名前の変更など</p>
 */
public class UserInfoMenuManager extends MenuManager
  implements Separatable, MemberStateConstants, LanguageConstants {

  /** ユーザーコンテキスト */
  protected UserContext userContext;
  /** メッセージディスパッチャ */
  protected MessageDispatcher messageDispatcher;

  /** メインウインドウ */
  protected MainWindow mainWindow;

  /** 名前変更 */
  private RenameAction renameAction;

  /**
   * Used only to leave every room when switching into an offline-type state.
   */
  private RoomManager roomManager;

  /**
   * コンストラクタ
   */
  public UserInfoMenuManager(
    ApplicationManager applicationManager,
    MainWindow mainWindow) {

    super(LanguageConstants.MENU.EDIT.CHANGE_INFO);

    // ユーザーコンテキスト
    this.userContext = applicationManager.getUserContext();

    // メッセージディスパッチャ
    this.messageDispatcher = applicationManager.getMessageDispatcher();

    // ルームマネージャ
    this.roomManager = applicationManager.getRoomManager();

    // メインウインドウ
    this.mainWindow = mainWindow;

    // アクション作成
    this.renameAction = new RenameAction(this);

    // メニュー再生成フラグの設定
    setRemoveAllWhenShown(true);
  }

  /**
   * New StateSelectAction instances are made on each call, so each radio mark reflects the user's
   * state at that moment. Without the clearing set in the constructor, each call would append
   * another copy of every entry.
   */
  protected void update(boolean force, boolean recursive) {

    Iterator iter = userContext.getMemberStates().iterator();
    while (iter.hasNext()) {

      MemberState memberState = (MemberState) iter.next();
      add(new StateSelectAction(this, memberState));
    }
    add(SEPARATOR);
    add(renameAction);

    super.update(force, recursive);
  }

  /**
   * Keeps the submenu shown even while it holds no items, since items are added only during
   * update.
   */
  public boolean isVisible() {
    return true;
  }

  /**
   * 状態選択アクション
   */
  protected static class StateSelectAction extends Action {

    private MemberState memberState;

    final UserInfoMenuManager menuManager;

    public StateSelectAction(
      UserInfoMenuManager menuManager,
      MemberState memberState) {

      // Radio-style entry labelled with the state's detail text; it starts checked when it equals
      // the user's current state.
      super(memberState.getDetail(), AS_RADIO_BUTTON);

      this.menuManager = menuManager;
      this.memberState = memberState;

      // アイコンの設定
      setImageDescriptor(StaticRegistry.getImageDescriptor(memberState.getImageData()));

      // 状態をチェック
      setChecked(menuManager.userContext.getMember().getMemberState().equals(memberState));
    }

    /**
     * Picking the current state again does nothing. Example: going from a non-offline state to an
     * offline-type state first calls leaveAllRoom(false), and a false result keeps the old state.
     * Moving between two offline-type states skips leaving rooms.
     */
    public void run() {

      // 現在のメンバーステートを取得
      MemberState current = menuManager.userContext.getMember().getMemberState();

      // 異なる場合
      if (!current.equals(memberState)) {

        boolean canChange = true;

        // 種別2の状態へ移る場合はすべてのルームから退出する
        // (元々種別2ではなかった場合のみ)
        if (current.getType() != MEMBER_STATE_OFFLINE && memberState.getType() == MEMBER_STATE_OFFLINE) {

          // This result decides whether the state change below happens at all.
          canChange = menuManager.roomManager.leaveAllRoom(false);
        }

        if (canChange) {

          // メンバーステートを変更
          menuManager.userContext.getMember().setMemberState(memberState);

          // 状態アイコンの変更
          menuManager.mainWindow.updateUserState(memberState);

          // メンバー状態変更メッセージの送信
          menuManager.messageDispatcher.dispatch(new StateToChangeMessage());
        }
      }
    }
  }

  /**
   * 名前の変更
   */
  protected static class RenameAction extends Action {

    final UserInfoMenuManager menuManager;

    /**
     * コンストラクタ
     */
    public RenameAction(UserInfoMenuManager menuManager) {
      super(LanguageConstants.MENU.EDIT.CHANGE_NAME);
      this.menuManager = menuManager;
    }

    /**
     * 実行
     */
    public void run() {

      // The dialog is preset with the current name and limits input to 255 characters; the value
      // is trimmed before use, so " Bob " is stored as "Bob".
      InputDialog inputDialog = new LimitedInputDialog(
        Display.getCurrent().getActiveShell(),
        LanguageConstants.DIALOG.CHANGE_NAME,
        LanguageConstants.MESSAGE.NORMAL.INPUT_NEW_NAME,
        menuManager.userContext.getMember().getName(),
        new SimpleValidator(menuManager.userContext.getMember().getName(), 255),
        255);

      // Cancelling leaves the name, the window and the other members untouched.
      if (inputDialog.open() == Window.OK) {

        // 新しい名前を取得
        String name = inputDialog.getValue().trim();

        // 名前の変更
        menuManager.userContext.getMember().setName(name);

        // ネームの更新
        menuManager.mainWindow.updateUserName(name);

        // 名前変更メッセージの送信
        menuManager.messageDispatcher.dispatch(new RenameMessage(name));
      }
    }
  }
}
