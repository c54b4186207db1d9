/*
 * Room message with id 0 carrying chat text together with SWT style ranges for its formatting.
 */
package entity.message.room;

import org.eclipse.swt.custom.StyleRange;

public class ChatMessage extends RoomMessage {
    private static final long serialVersionUID = -4303333257324904027L;
    private String text;
    private StyleRange[] styleRanges;

    public ChatMessage(long roomId, String text, StyleRange[] styleRanges) {
        super(roomId);
        this.text = text;
        this.styleRanges = styleRanges;
    }

    public StyleRange[] getStyleRanges() {
        return styleRanges;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return new StringBuffer(super.toString()).append(", text=").append(text).toString();
    }

    /**
     * Drops the text and the style array reference after the sender is cleared; the array itself
     * is not emptied.
     */
    public void release() {
        super.release();
        text = null;
        styleRanges = null;
    }
}
