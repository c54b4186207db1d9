/*
 * Snapshot of an editor's input: the text, its SWT style ranges and the caret offset. equals
 * compares the text through StringUtil.equal and the ranges pair by pair with
 * StyleRange.similarTo. It ignores the caret, so two snapshots that differ only in caret position
 * compare equal.
 */
package entity.room;

import org.eclipse.swt.custom.StyleRange;

import util.StringUtil;

public class InputData {
    private String text;
    private StyleRange[] styleRanges;
    private int caretOffset;

    public InputData(String text, StyleRange[] styleRanges, int caretOffset) {
        this.styleRanges = styleRanges;
        this.text = text;
        this.caretOffset = caretOffset;
    }

    public int getCaretOffset() {
        return caretOffset;
    }

    public StyleRange[] getStyleRanges() {
        return styleRanges;
    }

    public String getText() {
        return text;
    }

    public boolean equals(Object o) {
        if ((o == null) || !(o instanceof InputData)) {
            return false;
        }
        InputData data = (InputData) o;
        if (!StringUtil.equal(text, data.text)) {
            return false;
        }
        // If either array is null, the two are equal only when both are null. Arrays of different
        // lengths are unequal. Ranges are compared in order, so the same ranges in a different
        // order do not match.
        if ((styleRanges == null) || (data.styleRanges == null)) {
            return styleRanges == data.styleRanges;
        } else if (styleRanges.length == data.styleRanges.length) {
            for (int i = 0; i < styleRanges.length; i++) {
                if (!styleRanges[i].similarTo(data.styleRanges[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public String toString() {
        return new StringBuffer().append(text).append("[StyleRange:").append(styleRanges).append(", CaretOffset:").append(
                caretOffset).append("]").toString();
    }
}
