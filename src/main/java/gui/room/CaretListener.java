package gui.room;

import org.eclipse.jface.text.ITextListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * Listener that follows mouse, key and text events of a StyledText
 * to track its caret position.
 */
public interface CaretListener 
	extends MouseListener, MouseMoveListener, KeyListener, ITextListener{

	/**
	 * Called when the caret position changes.
	 */
	 public abstract void caretPositionChanged();
	 
	/**
	 * Connect StyledText and this CaretListener's processing.
	 */
	public abstract void connect(StyledText styledText);
}
