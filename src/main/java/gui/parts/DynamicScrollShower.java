/*
 * Shows the vertical scroll bar of a StyledText only when its lines are taller than the widget,
 * rechecking on each text change it is registered for.
 */
package gui.parts;

import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;

public class DynamicScrollShower implements ITextListener {

	private StyledText styledText;
	
	public DynamicScrollShower(StyledText styledText) {
		// The widget must exist and be built with V_SCROLL, or there is no bar to toggle.
		if (styledText == null || (styledText.getStyle() & SWT.V_SCROLL) == 0) {
			throw new IllegalArgumentException();
		} else {
			this.styledText = styledText;
			this.styledText.getVerticalBar().setVisible(false);
		}
	}
	
	public void textChanged(TextEvent event) {
		// Assumes every line has the same height; e.g. 20 lines of 15 px give 300, so a 250 px
		// tall widget shows the bar.
		int h1 = styledText.getLineHeight() * styledText.getLineCount();
		int h2 = styledText.getSize().y;
		styledText.getVerticalBar().setVisible(h2 < h1);
	}
	
}
