/*
 * Builds the filter submenu with two check box actions, one for hiding empty entries and one for
 * hiding offline entries, both bound to the same MemberFilter. A click updates the filter and asks
 * the MemberViewer to redraw.
 */
package gui.menu.main;

import gui.LanguageConstants;
import gui.member.MemberFilter;
import gui.member.MemberViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;

/**
 * メインメニューの｢表示｣-｢絞込表示｣メニューを表すクラス
 */
public class FilterConfigMenuManager
	extends MenuManager
	implements LanguageConstants
{

	private MemberViewer memberViewer;
	private MemberFilter memberFilter;
	
	public FilterConfigMenuManager(MemberFilter memberFilter, MemberViewer memberViewer) {
		super(MENU.FILTER.FILTER);
		this.memberFilter = memberFilter;
		this.memberViewer = memberViewer;
		add(new EmptyFilterAction(this));
		add(new OfflineFilterAction(this));
	}
	
	/**
	 * メニューが選択されたら呼ばれる処理(EmptyFilterAction用)
	 */
	protected static class EmptyFilterAction extends Action {
		final FilterConfigMenuManager owner;

		public EmptyFilterAction(FilterConfigMenuManager manager) {
			super(MENU.FILTER.EMPTY, AS_CHECK_BOX);
			this.owner = manager;
			// The check mark starts from the filter's current value.
			this.setChecked(manager.memberFilter.isHideEmpty());
		}

		public void run() {
			// The check box has already toggled when run is called, so isChecked is the new value.
			// Comparing it with the filter skips a refresh when nothing changed.
			boolean checked = isChecked();
			if (owner.memberFilter.isHideEmpty() != checked) {
				owner.memberFilter.setHideEmpty(checked);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}
	
	/**
	 * メニューが選択されたら呼ばれる処理(OfflineFilterAction用)
	 */
	protected static class OfflineFilterAction extends Action {
		final FilterConfigMenuManager owner;

		public OfflineFilterAction(FilterConfigMenuManager manager) {
			super(MENU.FILTER.OFFLINE, AS_CHECK_BOX);
			this.owner = manager;
			this.setChecked(manager.memberFilter.isHideOffline());
		}

		public void run() {
			// Same pattern as EmptyFilterAction, applied to the offline flag.
			boolean checked = isChecked();
			if (owner.memberFilter.isHideOffline() != checked) {
				owner.memberFilter.setHideOffline(checked);
				owner.memberViewer.refreshMemberViewing();
			}
		}
	}
	
}
