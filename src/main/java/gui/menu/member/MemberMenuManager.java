/*
 * Forms the base context menu for a selected member-tree node, with an invite entry and a
 * file-send entry. The owner calls setMemberTreeNode each time a node is chosen. It records the
 * node, works out whether the node is a group, whether it has a parent and whether the viewer can
 * open it, and passes these to the overridable init. Subclasses override init to toggle their own
 * entries, and the nested actions read the shared protected fields when run.
 */
package gui.menu.member;

import entity.message.file.FileSendMessage;

import gui.LanguageConstants;
import gui.member.MemberTreeNode;
import gui.member.MemberTreeViewer;
import gui.menu.Separatable;
import gui.parts.CMultiFileDialog;

import java.io.File;

import manager.ApplicationManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * メンバー選択時のメニューマネージャ
 *
 */
public class MemberMenuManager extends MenuManager implements Separatable, LanguageConstants {

  /** アプリケーションマネージャ */
  protected ApplicationManager applicationManager;

  /** メンバーツリービューア */
  protected MemberTreeViewer memberTreeViewer;

  /** メンバーツリーノード */
  protected MemberTreeNode memberTreeNode;

  /** 招待 */
  private IAction inviteAction;

  /** ファイル送信 */
  private IAction fileSendAction;

  /**
   * コンストラクタ
   */
  public MemberMenuManager(
    ApplicationManager applicationManager,
    MemberTreeViewer memberTreeViewer) {

    this.applicationManager = applicationManager;
    this.memberTreeViewer = memberTreeViewer;

    // InviteAction gets no label here; init sets either the group or the member text.
    add(inviteAction = new InviteAction(this));
    add(fileSendAction = new FileSendAction(this));
  }

  /**
   * それぞれの設定をする
   */
  public final void setMemberTreeNode(MemberTreeNode memberTreeNode) {

    // Stored before init so every action works on this node; the argument must not be null, since
    // isGroup is called on it.
    this.memberTreeNode = memberTreeNode;

    boolean isGroup = memberTreeNode.isGroup();
    // The root node is the one with no parent.
    boolean isNotRoot = memberTreeNode.getParent() != null;
    boolean canOpen = memberTreeViewer.canOpen(memberTreeNode, true);

    // This method is final, so subclasses change behaviour only through init.
    init(isNotRoot, isGroup, canOpen);
  }

  protected void init(boolean isNotRoot, boolean isGroup, boolean canOpen) {

    // Invite needs a non-root node the viewer can open; file sending needs a single member rather
    // than a group, and it too must be openable.
    inviteAction.setEnabled(isNotRoot && canOpen);
    inviteAction.setText(
      isGroup
        ? LanguageConstants.MENU.INVITE_GROUP
        : LanguageConstants.MENU.INVITE_MEMBER);

    fileSendAction.setEnabled(!isGroup && canOpen);
  }

  /**
   * シェル取得処理
   */
  final protected Shell getShell() {
    return memberTreeViewer.getControl().getShell();
  }

  /**
   * チャットの開始
   */
  protected static class InviteAction extends Action {

    final MemberMenuManager menuManager;

    /**
     * コンストラクタ
     */
    protected InviteAction(MemberMenuManager menuManager) {
      // When run, the action passes the stored node to the tree viewer's open method.
      this.menuManager = menuManager;
    }

    /**
     * 実行
     */
    public void run() {

      // 選択中のノードを開く
      menuManager.memberTreeViewer.open(menuManager.memberTreeNode);
    }
  }

  /**
   * ファイル送信
   */
  protected static class FileSendAction extends Action {

    final MemberMenuManager menuManager;

    /**
     * コンストラクタ
     */
    public FileSendAction(MemberMenuManager menuManager) {
      super(LanguageConstants.MENU.SEND_FILE);
      this.menuManager = menuManager;
    }

    /**
     * 実行
     */
    public void run() {

      // シェルを取得
      Shell shell = menuManager.memberTreeViewer.getControl().getShell();

      // マルチファイルセレクションダイアログを作成
      CMultiFileDialog diag =
        new CMultiFileDialog(
          shell,
          SWT.OPEN,
          false,
          null,
          true);

      // オープン
      File[] files = diag.open();

      // ファイルチェック
      if (files != null && files.length > 0) {

        // A null or empty selection sends nothing; otherwise a single FileSendMessage with every
        // chosen file goes to the selected node's member.
        menuManager.applicationManager.getMessageDispatcher().dispatch(
          menuManager.memberTreeNode.getMember(),
          new FileSendMessage(files));
      }
    }
  }
}
