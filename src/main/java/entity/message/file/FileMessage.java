/*
 * Shared base for file messages: level 1, errors shown, and an index that subclasses set.
 */
package entity.message.file;

import entity.message.AbstractMessage;

public abstract class FileMessage extends AbstractMessage {
    private int index;

    public FileMessage() {
        super();
    }

    public FileMessage(long id) {
        super(id);
    }

    public int getLevel() {
        return 1;
    }

    public boolean needsShowError() {
        return true;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
