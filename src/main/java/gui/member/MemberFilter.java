/*
 * Decides which tree nodes the member viewer shows. With hideEmpty on, a group is shown only if at
 * least one child passes this same filter, checked recursively. A group holding only hidden
 * members or empty subgroups is therefore hidden too. With hideOffline on, a member is shown only
 * if it has a state that is not offline. Null elements are never shown, and both flags start as
 * false.
 */
package gui.member;

import entity.member.MemberState;
import entity.member.MemberStateConstants;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

import util.StringUtil;
import util.synchronize.SynchronizedIterator;

/**
 * メンバー情報を表示するツリービューアのフィルター。<br>
 */
public class MemberFilter extends ViewerFilter implements MemberStateConstants {

	private static final boolean DEFAULT_OFFLINE = false;
	private static final boolean DEFAULT_EMPTY = false;

	private boolean hideOffline;
	private boolean hideEmpty = DEFAULT_EMPTY;

	/**
	 * インスタンスを生成する。
	 */
	public MemberFilter() {
		hideOffline = DEFAULT_OFFLINE;
	}

	public boolean select(Viewer viewer, Object parent, Object element) {
		MemberTreeNode node = (MemberTreeNode) element;
		if (node != null) {
			if (node.isGroup()) {
				if (hideEmpty) {
					boolean ret = false;
					SynchronizedIterator iter = node.children();
					// The loop stops at the first visible child, and the synchronized iterator is
					// released after it.
					while (!ret && iter.hasNext()) {
						ret |= select(viewer, element, iter.nextElement());
					}
					iter.release();
					return ret;
				}
			}
			else if (hideOffline) {
				MemberState memberState = node.getMember().getMemberState();
				// Members with no state are hidden as well as members whose state is offline.
				return memberState != null && memberState.getType() != MEMBER_STATE_OFFLINE ? true : false;
			}
			// Reached for groups when hideEmpty is off and for members when hideOffline is off.
			return true;
		}
		return false;
	}

	/**
	 * 所属メンバが０のグループをフィルタするか否かを判定する。<br>
	 * 
	 * @return ０のグループをフィルタする場合、trueを返す。
	 */
	public boolean isHideEmpty() {
		return hideEmpty;
	}

	/**
	 * 所属メンバが０のグループをフィルタするか否かを設定する。<br>
	 * 
	 * @param hideEmpty ０のグループをフィルタする場合、trueを設定する。
	 */
	public void setHideEmpty(boolean hideEmpty) {
		this.hideEmpty = hideEmpty;
	}

	/**
	 * 所属メンバが０のグループをフィルタするか否かを設定する。<br>
	 * 
	 * @param hideEmpty ０のグループをフィルタする場合、true、それ以外の場合、false。
	 */
	public void setHideEmpty(String hideEmpty) {
		// The string value is converted by StringUtil.toBoolean with false as the fallback.
		this.hideEmpty = StringUtil.toBoolean(hideEmpty, false);
	}

	/**
	 * オフラインメンバをフィルタするか否かを判定する。<br>
	 * 
	 * @return オフラインメンバをフィルタする場合、trueを返す。
	 */
	public boolean isHideOffline() {
		return hideOffline;
	}

	/**
	 * オフラインメンバをフィルタするか否かを設定する。<br>
	 * 
	 * @param hideOffline オフラインメンバをフィルタする場合、trueを設定する。
	 */
	public void setHideOffline(boolean hideOffline) {
		this.hideOffline = hideOffline;
	}

	/**
	 * オフラインメンバをフィルタするか否かを設定する。<br>
	 * 
	 * @param hideOffline オフラインメンバをフィルタする場合、<code>hideOffline</code>に"true"を設定する。
	 */
	public void setHideOffline(String hideOffline) {
		// Converted the same way as setHideEmpty(String), with false as the fallback.
		this.hideOffline = StringUtil.toBoolean(hideOffline, false);
	}
}
