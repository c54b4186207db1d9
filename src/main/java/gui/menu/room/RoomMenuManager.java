/*
 * Builds the talk menu for chat rooms: an invite submenu, a leave entry and a close-all entry. The
 * invite submenu is rebuilt each time it is shown from the current room and the member manager's
 * member map. It offers only members not already in the room whose state type is at or below
 * MEMBER_STATE_SILENT. Leave and close-all hand the work to RoomManager.
 */
package gui.menu.room;

import entity.member.Member;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.message.room.RoomInvitationMessage;
import entity.room.Room;

import gui.LanguageConstants;
import gui.member.MemberTreeNode;
import gui.menu.Separatable;
import gui.menu.action.DummyAction;
import gui.room.RoomComposite;

import java.util.HashSet;
import java.util.Set;

import manager.ApplicationManager;
import manager.RoomManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;

/**
 * 部屋用メニューマネージャ クラス。
 */
public class RoomMenuManager extends MenuManager implements Separatable, LanguageConstants {

  /**
  * 各種マネージャ
  */
  protected ApplicationManager applicationManager;

  /**
  * メインインスタンスを基に、インスタンス生成
  */
  public RoomMenuManager(ApplicationManager applicationManager) {

    super(LanguageConstants.MENU.ROOM.TALK);

    this.applicationManager = applicationManager;

    add(new InviteMenuManager(this));
    add(new LeaveAction(this));
    add(SEPARATOR);
    add(new AllCloseAction(this));
  }

  /**
   * ルームへの招待
   */
  protected static class InviteMenuManager
    extends MenuManager implements MemberStateConstants {

    final RoomMenuManager menuManager;

    /**
     * Removing all items before each showing lets update rebuild the member list from current
     * data.
     */
    public InviteMenuManager(RoomMenuManager menuManager) {
      super(LanguageConstants.MENU.ROOM.INVITE);

      this.menuManager = menuManager;

      // アップデート時にクリア
      setRemoveAllWhenShown(true);
    }

    /**
     * Kept visible because its items only exist after update has run.
     */
    public boolean isVisible() {
      return true;
    }

    /**
     * Members are matched by getMemberDefine. Example: if the room's root node has members A and B
     * as children, and the member manager knows A, B and C with C online, only C gets an entry.
     */
    protected void update(boolean force, boolean recursive) {

      Room room = menuManager
        .applicationManager
        .getRoomManager()
        .getCurrentRoom();

      // Roomの取得
      if (room != null) {

        // 現在いるメンバーを取得
        Set set = nodesToSet(room.getRootNode().getChildren());

        // 対象部屋に所属していないメンバーのみを対象とする
        Object[] alls =
          menuManager
            .applicationManager
            .getMemberManager()
            .getMembers()
            .values()
            .toArray();

        for (int i = 0; i < alls.length; i++) {

          Member member = (Member) alls[i];
          if (!set.contains(member.getMemberDefine())) {

            // A member with a null state is skipped, as is any state type above
            // MEMBER_STATE_SILENT.
            MemberState memberState = member.getMemberState();

            // オンラインの場合のみ
            if (memberState != null && memberState.getType() <= MEMBER_STATE_SILENT) {

              // メニューに追加
              add(new InviteAction(this, room, member));
            }
          }
        }
      }

      // メンバーが誰もいない、あるいは全員席を外していた場合、
      // プレースホルダ的にメッセージを表示
      IContributionItem[] items = getItems();
      // Adds a disabled placeholder when nothing was added, which also covers the case with no
      // current room, so the submenu is never empty.
      if (items == null || items.length == 0) {

        add(new DummyAction("nobody online", false));
      }

      super.update(force, recursive);
    }

    /**
     * Collects the member defines of the direct children only; a null or empty array, and nodes
     * without a member, add nothing and yield an empty set.
     */
    private Set nodesToSet(MemberTreeNode[] nodes) {

      Set set = new HashSet();

      if (nodes != null && nodes.length > 0) {

        for (int i = 0; i < nodes.length; i++) {

          MemberTreeNode memberTreeNode = nodes[i];
          Member member = memberTreeNode.getMember();

          if (member != null) {

            set.add(member.getMemberDefine());
          }
        }

        return set;
      }

      return set;
    }

    /**
     * 招待アクション
     */
    protected static class InviteAction extends Action {

      final InviteMenuManager inviteMenuManager;

      private Room room;
      private Member member;

      public InviteAction(InviteMenuManager inviteMenuManager, Room room, Member member) {

        super(member.getName());

        this.inviteMenuManager = inviteMenuManager;
        this.room = room;
        this.member = member;
      }

      /**
       * Sends the chosen member an invitation carrying the room and the current user's member.
       */
      public void run() {

        inviteMenuManager
          .menuManager
          .applicationManager
          .getMessageDispatcher()
          .dispatch(
          member,
          new RoomInvitationMessage(
            room,
            inviteMenuManager.menuManager.applicationManager.getUserContext().getMember()));
      }
    }
  }

  /**
   * 退席
   */
  protected static class LeaveAction extends Action {

    final RoomMenuManager menuManager;

    public LeaveAction(RoomMenuManager menuManager) {
      super(LanguageConstants.MENU.ROOM.LEAVE);
      this.menuManager = menuManager;
    }

    public void run() {

      RoomManager roomManager = menuManager.applicationManager.getRoomManager();

      // Leaves only the current room's tab; with no current room composite nothing happens.
      RoomComposite roomComposite = roomManager.getCurrentRoomComposite();
      if (roomComposite != null) {

        roomManager.leave(roomComposite.getTabItem());
      }
    }
  }

  /**
   * すべてのルームから退出
   */
  protected static class AllCloseAction extends Action {

    final RoomMenuManager menuManager;

    public AllCloseAction(RoomMenuManager menuManager) {
      super(LanguageConstants.MENU.ROOM.CLOSE_ALL);
      this.menuManager = menuManager;
    }

    public void run() {

      // The boolean returned by leaveAllRoom is not used here.
      menuManager.applicationManager.getRoomManager().leaveAllRoom(false);
    }
  }
}
