/*
 * Saves a shell's normal bounds into ShellConfig on every move and resize. When the config's snap
 * distance is positive, it pulls a moved shell onto the edges of the display's client area.
 */
package gui.parts;

import gui.preference.window.ShellConfig;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class PositionListener implements ControlListener {
	
	private ShellConfig shellConfig;
	
	public PositionListener(ShellConfig shellConfig) {
		super();
		this.shellConfig = shellConfig;
	}

	public void controlResized(ControlEvent e) {
		Shell shell = (Shell)e.widget;
		// Maximized and minimized bounds are not saved, so the stored bounds stay the normal
		// window size.
		if (!shell.getMaximized() && !shell.getMinimized()) {
			shellConfig.setBounds(shell.getBounds());
		}
	}
	
	public void controlMoved(ControlEvent e) {
		Shell shell = (Shell)e.widget;
		int snap = shellConfig.getSnap();
		if (snap > 0 && !shell.getMaximized() && !shell.getMinimized()) {
			boolean move = false;
			Rectangle client = shell.getDisplay().getClientArea();
			Rectangle rect = shell.getBounds();
			// A shell off the left edge, or within snap pixels of it, is aligned to it; e.g.
			// client.x 0, snap 10, rect.x 7 moves to 0.
			if (rect.x < client.x || rect.x - client.x <= snap) {
				rect.x = client.x;
				move = true;
			}
			if (rect.y < client.y || rect.y - client.y <= snap) {
				rect.y = client.y;
				move = true;
			}
			// The right edge is checked after the left, so it wins when both apply; e.g. client
			// width 1000, x 0, width 995, snap 10 gives a gap of 5 and x becomes 5.
			int maxX = rect.x + rect.width;
			int maxCX = client.x + client.width;
			if (maxX > maxCX || maxCX - maxX <= snap) {
				rect.x = maxCX - rect.width;
				move = true;
			}
			int maxY = rect.y + rect.height;
			int maxCY = client.y + client.height;
			if (maxY > maxCY || maxCY - maxY <= snap) {
				rect.y = maxCY - rect.height;
				move = true;
			}
			if (move) shell.setBounds(rect);
		}
		// Saves the bounds after any snapping, so the stored config matches where the shell ended
		// up.
		controlResized(e);
	}
}
