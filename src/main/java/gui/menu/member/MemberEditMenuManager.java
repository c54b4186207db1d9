/*
 * Builds the context menu for a selected member-tree node. It adds entries to edit the node,
 * create a group under it, register a member into it and delete it, after the invite and file-send
 * entries the base class adds. The base method setMemberTreeNode stores the selected node and then
 * calls init, which enables or relabels each entry for that node. Each action keeps a reference
 * back to this manager and reads its memberTreeNode, shell and applicationManager only when run.
 * Create and delete refresh the whole member view, while update refreshes only the edited node.
 */
package gui.menu.member;

import entity.member.Member;
import entity.message.member.MemberRegistrationMessage;

import gui.LanguageConstants;
import gui.member.GroupEditDialog;
import gui.member.MemberEditDialog;
import gui.member.MemberTreeViewer;
import gui.menu.Separatable;

import java.text.MessageFormat;

import manager.ApplicationManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;

/**
 * メンバー選択時のメニューマネージャ
 *
 */
public class MemberEditMenuManager extends MemberMenuManager implements Separatable, LanguageConstants {

  /** 削除 */
  private IAction deleteAction;

  /** 親へ登録 */
  private IAction addAction;
  /** 下位グループ作成 */
  private IAction createAction;
  /** 情報変更 */
  private IAction updateAction;

  public MemberEditMenuManager(
    ApplicationManager applicationManager,
    MemberTreeViewer memberTreeViewer) {

    super(applicationManager, memberTreeViewer);

    // The base constructor has already added the invite and file-send entries, so these come after
    // them; the fields are assigned inline so init can enable and relabel the same instances.
    add(SEPARATOR);
    add(updateAction = new UpdateAction(this));
    add(SEPARATOR);
    add(createAction = new CreateAction(this));
    add(addAction = new AddAction(this));
    add(SEPARATOR);
    add(deleteAction = new DeleteAction(this));
  }

  /**
   * Runs after the base init, so the invite and file-send entries are set first. Example: for a
   * root group (no parent) isNotRoot is false and isGroup is true, so create gets the top-level
   * group label and, like add, is enabled, while update and delete are disabled.
   */
  protected void init(boolean isNotRoot, boolean isGroup, boolean canOpen) {

    super.init(isNotRoot, isGroup, canOpen);

    createAction.setEnabled(isGroup);
    createAction.setText(
      (isNotRoot)
        ? LanguageConstants.MENU.EDIT.CREATE_SUB_GROUP
        : LanguageConstants.MENU.EDIT.CREATE_GROUP);
    addAction.setEnabled(isGroup);

    updateAction.setEnabled(isNotRoot);
    deleteAction.setEnabled(isNotRoot);
  }

  /**
   * メンバーの登録
   */
  protected static class AddAction extends Action {

    final MemberEditMenuManager menuManager;

    public AddAction(MemberEditMenuManager menuManager) {
      super(LanguageConstants.MENU.EDIT.ADD_MEMBER);
      this.menuManager = menuManager;
    }

    /**
     * The dialog gets a null member, so it starts empty. On OK the entered member receives a
     * registration message carrying the current user's member and the selected node's id. Cancel
     * sends nothing.
     */
    public void run() {

      // メンバー登録ダイアログ
      MemberEditDialog diag =
        new MemberEditDialog(menuManager.getShell(), null, menuManager.applicationManager);

      // キャンセルでない場合
      if (diag.open() == Window.OK) {

        // メンバーを取得
        Member member = diag.getMember();

        // メンバー登録メッセージを送信
        menuManager
          .applicationManager
          .getMessageDispatcher()
          .dispatch(
          member,
          new MemberRegistrationMessage(
            menuManager.applicationManager.getUserContext().getMember(),
            menuManager.memberTreeNode.getId()));
      }
    }
  }

  /**
   * 下位グループの作成
   */
  protected static class CreateAction extends Action {

    final MemberEditMenuManager menuManager;

    /**
     * コンストラクタ
     */
    protected CreateAction(MemberEditMenuManager menuManager) {
      // No label is passed to the superclass; init supplies the text each time a node is selected.
      this.menuManager = menuManager;
    }

    /**
     * 実行
     */
    public void run() {

      // グループ登録のダイアログを開く
      GroupEditDialog diag =
        new GroupEditDialog(
          menuManager.getShell(),
          menuManager.memberTreeNode,
          menuManager.applicationManager.getMemberManager(),
          true);

      // OKの場合
      if (diag.open() == Window.OK) {

        // グループ一覧を更新
        menuManager.memberTreeViewer.refreshMemberViewing();
      }
    }
  }

  /**
   * 登録者情報の変更
   */
  protected static class UpdateAction extends Action {

    final MemberEditMenuManager menuManager;

    /**
     * コンストラクタ
     */
    public UpdateAction(MemberEditMenuManager menuManager) {
      super(LanguageConstants.MENU.EDIT.UPDATE_INFO);
      this.menuManager = menuManager;
    }

    /**
     * 実行
     */
    public void run() {

      // Each branch returns true only when its dialog closed with OK, so cancelling leaves the
      // tree as it is; on OK only this node is refreshed.
      if (menuManager.memberTreeNode.isGroup() ? changeGroup() : changeMember()) {

        menuManager.memberTreeViewer.refresh(menuManager.memberTreeNode);
      }
    }

    /**
     * Same dialog as CreateAction, but with false as the last argument instead of true.
     */
    private boolean changeGroup() {

      // グループ登録のダイアログを開く
      GroupEditDialog diag =
        new GroupEditDialog(
          menuManager.getShell(),
          menuManager.memberTreeNode,
          menuManager.applicationManager.getMemberManager(),
          false);

      // OKの場合
      if (diag.open() == Window.OK) {
        return true;
      }

      return false;
    }

    /**
     * Unlike AddAction, which passes null, this dialog is given the selected node's existing
     * member.
     */
    private boolean changeMember() {

      // ダイアログを開く
      MemberEditDialog diag =
        new MemberEditDialog(
          menuManager.getShell(),
          menuManager.memberTreeNode.getMember(),
          menuManager.applicationManager);

      // OKの場合
      if (diag.open() == Window.OK) {
        return true;
      }
      return false;
    }
  }

  /**
   * 登録者情報の削除
   */
  protected static class DeleteAction extends Action {

    final MemberEditMenuManager menuManager;

    /**
     * コンストラクタ
     */
    public DeleteAction(MemberEditMenuManager menuManager) {
      super(LanguageConstants.MENU.EDIT.DELETE);
      this.menuManager = menuManager;
    }

    /**
     * 実行
     */
    public void run() {

      // The text depends on whether a group or a single member is being deleted; MessageFormat
      // places the node's name into the chosen pattern.
      String message;

      // メッセージのセット
      if (menuManager.memberTreeNode.isGroup()) {
        message =
          MessageFormat.format(
            LanguageConstants.MESSAGE.NORMAL.DELETE_GROUP,
            menuManager.memberTreeNode.getName());
      } else {
        message =
          MessageFormat.format(
            LanguageConstants.MESSAGE.NORMAL.DELETE_MEMBER,
            menuManager.memberTreeNode.getName());
      }

      // 確認ダイアログ
      if (MessageDialog.openQuestion(menuManager.getShell(),LanguageConstants.DIALOG.CONFIRM,message)) {

        // Runs only when the user answers yes to the question; the whole view is then refreshed
        // because the node is gone.
        menuManager.applicationManager.getMemberManager().removeMember(menuManager.memberTreeNode);
        menuManager.memberTreeViewer.refreshMemberViewing();
      }
    }
  }
}
