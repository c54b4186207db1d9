package manager;

import entity.member.Member;
import entity.member.MemberDefine;
import entity.member.MemberState;
import entity.member.MemberStateConstants;
import entity.member.Members;

import gui.member.MemberFilter;
import gui.member.MemberSorter;
import gui.member.MemberTreeNode;
import gui.preference.ConfigConstants;

import io.Lock;

import java.util.HashMap;

import util.synchronize.SynchronizedMap;

/**
 * メンバーマネージャ
 * <p>
 * メンバーグループのリスト、メンバーのリスト、ソータ、フィルタ等の管理を行います。
 */
public class MemberManager implements MemberStateConstants, ConfigConstants {
	/**
	 * This field has no effect, since the class does not implement Serializable.
	 */
	private static final long serialVersionUID = -1663422602679152475L;

	// メンバー
	private Members members;

	// メンバーツリーのルートノード
	private MemberTreeNode rootNode;

	// メンバーソータ
	private MemberSorter memberSorter;

	// メンバーフィルタ
	private MemberFilter memberFilter;

	// グループマップ
	private SynchronizedMap mapGroups;

	// ノードインデクス
	private int nodeIndex;

	// ロック オブジェクト
	private Lock lock = new Lock();

	// 通知マネージャ
	private NotifyManager notifyManager;

	/**
	 * コンストラクタ
	 */
	public MemberManager() {
		// The group map and the member collection share one lock, so both are guarded by the same
		// object.
		mapGroups = new SynchronizedMap(new HashMap(), lock);
		members = new Members(lock);
		memberFilter = new MemberFilter();
		memberSorter = new MemberSorter();
	}

	/**
	 * 新しくグループを作成して返します
	 * @return 新しくできたグループのノード
	 */
	public MemberTreeNode createMemberGroup()
	{
		// Group ids come from an ever increasing counter and are never reused, even after a group
		// is removed.
		MemberTreeNode node = new MemberTreeNode(nodeIndex);
		mapGroups.put(new Integer(nodeIndex++), node);
		return node;
	}

	/**
	 * メンバー名を変更します
	 * @param memberDefine MemberDefine
	 * @param name メンバー名
	 * @param ip IPアドレス
	 */
	public void changeMemberName(MemberDefine memberDefine, String name, String ip) {
		Member member = members.get(memberDefine);
		if(member != null) {
			member.setName(name);
			member.setIp(ip);
		}
	}

	/**
	 * メンバーを追加します
	 * @param member 追加するメンバー
	 * @return 追加できたならそのメンバー、できなければ、同一キーの登録されたメンバー
	 */
	public Member addMember(Member member) {
		// The root node must be set with setRootNode before this overload is used, or the add
		// fails on a null parent.
		return addMember(rootNode, member);
	}

	/**
	 * メンバーを追加します
	 * @param parentNodeId 親ノードID
	 * @param member 追加するメンバー
	 * @return 追加できたならそのメンバー、できなければ、同一キーの登録されたメンバー
	 */
	public Member addMember(int parentNodeId, Member member) {
		MemberTreeNode parentNode = (MemberTreeNode)mapGroups.get(new Integer(parentNodeId));
		// An unknown group id falls back to the root node instead of failing.
		return addMember(parentNode != null ? parentNode : rootNode, member);
	}

	/**
	 * メンバーを追加します
	 * @param parent 親メンバーノード
	 * @param member 追加するメンバー
	 * @return 追加できたならそのメンバー、できなければ、同一キーの登録されたメンバー
	 */
	public Member addMember(MemberTreeNode parent, Member member) {
		Member ret = members.put(member);
		// A tree node is added only when this member was actually stored; on a duplicate key the
		// stored member is returned and the tree is left unchanged.
		if(ret == member) {
			parent.add(new MemberTreeNode(ret));
		}

		return ret;
	}

	/**
	 * ツリー ノードとして保持されているメンバーを削除します
	 * <br>引数のmemberTreeNodeがグループを表すツリー ノードの場合、
	 * そのグループ中のメンバー、及び、更にそのグループ中のグループツリーも再帰的に削除されます。
	 * @param memberTreeNode メンバーノード
	 */
	public void removeMember(MemberTreeNode memberTreeNode) {
		// Children are removed depth first, then the node detaches itself from its parent, so one
		// call clears a whole group subtree.
		if(memberTreeNode.isGroup())
		{
			// 自分がグループなら再帰的に削除を試みる
			MemberTreeNode[] childs = memberTreeNode.getChildren();
			if(childs != null && childs.length > 0) {
				for(int i = 0; i < childs.length; i++) {
					MemberTreeNode child = childs[i];
					removeMember(child);
				}
			}
		} else
		{
			// グループでないならそのメンバーを削除
			members.remove(memberTreeNode.getMember());
		}

		// 親がいるなら、その子リストから自分を削除
		MemberTreeNode parent = memberTreeNode.getParent();
		if(parent != null) {
			parent.remove(memberTreeNode);
		}
	}

	/**
	 * メンバーの状態を変更します
	 * @param memberDefine 状態変更するメンバー
	 * @param memberState 変更後の状態
	 * @param ip IPアドレス
	 * @param isLogout ログアウトなら true、それ以外は false
	 * @return 変更されたメンバー
	 */
	public Member changeMemberState(MemberDefine memberDefine, MemberState memberState, String ip, boolean isLogout) {
		Member member = members.get(memberDefine);

		if(member != null) {
			member.setIp(ip);
			MemberState oldState = member.getMemberState();
			member.setMemberState(memberState);

			// ログアウトした場合
			if(isLogout) {
				notify("logout", member);
			}
			// 前の状態がある場合
			else if(oldState != null) {
				// Entering the offline state notifies "offline", leaving it notifies "online", and other
				// changes notify nothing.
				if(oldState.getType() != MEMBER_STATE_OFFLINE) {
					// 今の状態がオフライン(or null)である等の場合はオフライン
					if(memberState == null || memberState.getType() == MEMBER_STATE_OFFLINE) {
						notify("offline", member);
					}
				}
				// 前の状態がオフラインで、今の状態がオフラインでなければオンライン
				else if(memberState != null && memberState.getType() != MEMBER_STATE_OFFLINE) {
					notify("online", member);
				}
			}
			// 前の状態がない場合
			else if(memberState != null && memberState.getType() != MEMBER_STATE_OFFLINE) {
				// オンライン
				notify("online", member);
			}
		}

		return member;
	}

	/**
	 * 通知します
	 * @param key 通知種別キー
	 * @param member メンバー
	 */
	private void notify(String key, Member member)
	{
		notifyManager.notify(key, member, System.currentTimeMillis());
	}

	/**
	 * メンバー情報を再度格納します
	 * @param member 更新をかけるメンバー情報
	 */
	public void updateMember(Member member) {
		if(member != null) {
			// Only members that are already registered are updated; an unknown member is ignored,
			// not added.
			if(members.contains(member.getMemberDefine())) {
				members.put(member);
			}
		}
	}

	/**
	 * メンバー群を取得します
	 * @return メンバー群
	 */
	public final Members getMembers() {
		return members;
	}

	/**
	 * メンバーソータを取得します
	 * @return メンバーソータ
	 */
	public MemberSorter getMemberSorter() {
		return memberSorter;
	}

	/**
	 * ルートノードを取得します
	 * @return ルートノード
	 */
	public MemberTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * ルートノードを設定します
	 * @param rootNode ルートノード
	 */
	public void setRootNode(MemberTreeNode rootNode) {
		this.rootNode = rootNode;
	}

	/**
	 * メンバーフィルタを取得します
	 * @return メンバーフィルタ
	 */
	public MemberFilter getMemberFilter() {
		return memberFilter;
	}

	/**
	 * 通知マネージャを設定します
	 * @param notifyManager 通知マネージャ
	 */
	public final void setNotifyManager(NotifyManager notifyManager)
	{
		this.notifyManager = notifyManager;
	}
}
