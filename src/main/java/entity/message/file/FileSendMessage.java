/*
 * Message for sending a batch of files, with the name and size of the current one. The File array
 * is transient, so only the id, index, name and size travel when the message is serialized.
 */
package entity.message.file;

import java.io.File;
import java.util.Arrays;

public class FileSendMessage extends FileMessage {
    private static final long serialVersionUID = -8889570428415878939L;
    private static final int INDEX_FIRST = 0;
    private transient File[] files;
    private long size;
    private String name;

    /**
     * Uses id 0 and index 0 and copies the name and size from files[0]. A non-null array must
     * therefore hold at least one element.
     */
    public FileSendMessage(File[] files) {
        this(0, INDEX_FIRST);

        setFiles(files);
        if (files != null) {
            setFile(files[0]);
        }
    }

    public FileSendMessage(long id, int index) {
        super(id);
        setIndex(index);
    }

    /**
     * Nulls each slot before dropping the array, so any other holder of the same array also sees
     * it emptied.
     */
    public void release() {
        super.release();

        if (files != null) {
            Arrays.fill(files, null);
            files = null;
        }
        name = null;
    }

    /**
     * Stores only the file's name and length, not the File itself. The file must be non-null.
     */
    public final void setFile(File file) {
        this.name = file.getName();
        this.size = file.length();
    }

    public final File[] getFiles() {
        return files;
    }

    public final void setFiles(File[] files) {
        this.files = files;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final String getName() {
        return name;
    }
}
