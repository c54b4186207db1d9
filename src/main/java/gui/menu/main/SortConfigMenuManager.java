/*
 * Builds the sort submenu from one MemberSorter and one MemberViewer shared by all its actions.
 * The group submenu sorts by name or count, ascending or descending. The member submenu sorts by
 * name or state, ascending or descending, and a check box sets group-first ordering. Each action
 * starts checked when the sorter already holds its value, and when run it changes the sorter and
 * refreshes the viewer only if the value differs.
 */
package gui.menu.main;

import entity.member.MemberSorterConstants;

import gui.member.MemberSorter;
import gui.member.MemberViewer;
import gui.menu.Separatable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;

/**
 * メインメニューの｢表示｣-｢ソート｣メニューを表すクラス
 */
public class SortConfigMenuManager
	extends MenuManager
	implements Separatable, MemberSorterConstants
{

	private MemberSorter memberSorter;
	private MemberViewer memberViewer;
	
	/**
	 * コンストラクタ
	 * @param memberSorter ソート情報を保持するクラス
	 * @param memberViewer メンバーを表示する部品
	 */
	public SortConfigMenuManager(MemberSorter memberSorter, MemberViewer memberViewer) {
		super(SORT);
		
		this.memberSorter = memberSorter;
		this.memberViewer = memberViewer;

		MenuManager mmGroup = new MenuManager(GROUP);
		mmGroup.add(new GroupByAction(this, SORT_BY_NAME));
		mmGroup.add(new GroupByAction(this, SORT_BY_COUNT));
		// Separates the key choices from the order choices among the radio items.
		mmGroup.add(SEPARATOR);
		mmGroup.add(new GroupAscAction(this, true));
		mmGroup.add(new GroupAscAction(this, false));
		add(mmGroup);

		MenuManager mmMember = new MenuManager(MEMBER);
		mmMember.add(new MemberByAction(this, SORT_BY_NAME));
		mmMember.add(new MemberByAction(this, SORT_BY_STATE));
		mmMember.add(SEPARATOR);
		mmMember.add(new MemberAscAction(this, true));
		mmMember.add(new MemberAscAction(this, false));
		add(mmMember);

		add(SEPARATOR);

		add(new GroupFirstAction(this));
	}

	/**
	 * メニューが選択されたら呼ばれる処理(GroupAscAction用)
	 */
	protected static class GroupAscAction extends Action {
		private boolean asc;
		final SortConfigMenuManager owner;

		public GroupAscAction(SortConfigMenuManager manager, boolean asc) {
			// Index 0 of SORT_ORDER_TEXT labels ascending and index 1 descending. This action
			// drives the sorter's membersAsc flag, while MemberAscAction drives memberAsc.
			super(SORT_ORDER_TEXT[asc ? 0 : 1], AS_RADIO_BUTTON);
			this.owner = manager;
			this.asc = asc;
			this.setChecked(manager.memberSorter.isMembersAsc() == asc);
		}

		public void run() {
			// Choosing the option that is already set changes nothing and skips the refresh.
			if (owner.memberSorter.isMembersAsc() != asc) {
				owner.memberSorter.setMembersAsc(asc);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}

	/**
	 * メニューが選択されたら呼ばれる処理(MemberAscAction用)
	 */
	protected static class MemberAscAction extends Action {
		private boolean asc;
		final SortConfigMenuManager owner;

		public MemberAscAction(SortConfigMenuManager manager, boolean asc) {
			super(SORT_ORDER_TEXT[asc ? 0 : 1], AS_RADIO_BUTTON);
			this.owner = manager;
			this.asc = asc;
			// The checked state comes from memberAsc, the same flag that run changes.
			this.setChecked(manager.memberSorter.isMemberAsc() == asc);
		}

		public void run() {
			if (owner.memberSorter.isMemberAsc() != asc) {
				owner.memberSorter.setMemberAsc(asc);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}
	
	/**
	 * メニューが選択されたら呼ばれる処理(GroupByAction用)
	 */
	protected static class GroupByAction extends Action
	{
		private int by;
		final SortConfigMenuManager owner;

		public GroupByAction(SortConfigMenuManager manager, int by) {
			// The sort key doubles as the index into SORT_GROUP_TEXT, so every key passed in must
			// be a valid index of that array.
			super(SORT_GROUP_TEXT[by], AS_RADIO_BUTTON);
			this.owner = manager;
			this.by = by;
			this.setChecked(manager.memberSorter.getMembersBy() == by);
		}

		public void run() {
			if (owner.memberSorter.getMembersBy() != by) {
				owner.memberSorter.setMembersBy(by);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}

	/**
	 * メニューが選択されたら呼ばれる処理(MemberByAction用)
	 */
	protected static class MemberByAction extends Action
	{
		private int by;
		final SortConfigMenuManager owner;

		public MemberByAction(SortConfigMenuManager manager, int by) {
			// The same indexing rule applies to SORT_MEMBER_TEXT, which must cover SORT_BY_NAME
			// and SORT_BY_STATE.
			super(SORT_MEMBER_TEXT[by], AS_RADIO_BUTTON);
			this.owner = manager;
			this.by = by;
			this.setChecked(manager.memberSorter.getMemberBy() == by);
		}

		public void run() {
			if (owner.memberSorter.getMemberBy() != by) {
				owner.memberSorter.setMemberBy(by);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}

	/**
	 * メニューが選択されたら呼ばれる処理(GroupFirstAction用)
	 */
	protected static class GroupFirstAction extends Action
	{
		final SortConfigMenuManager owner;

		public GroupFirstAction(SortConfigMenuManager manager) {
			super(GROUP_FIRST, AS_CHECK_BOX);
			this.owner = manager;
			this.setChecked(manager.memberSorter.isMembersFirst());
		}

		public void run() {
			// isChecked already holds the toggled state when run is called.
			boolean checked = isChecked();
			if (owner.memberSorter.isMembersFirst() != checked) {
				owner.memberSorter.setMembersFirst(checked);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}

}
