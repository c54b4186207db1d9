/*
 * Labelled action whose enabled state is fixed at construction; run does nothing.
 */
package gui.menu.action;

import org.eclipse.jface.action.Action;

/**
 * 何もしないアクションクラス
 */
public class DummyAction extends Action {

	public DummyAction(String label, boolean enable) {
		super(label);
		setEnabled(enable);
	}
	
}
