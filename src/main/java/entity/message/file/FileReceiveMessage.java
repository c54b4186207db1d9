/*
 * Describes a file being received: the target file, its expected size, and a resume offset taken
 * from the file's current length.
 */
package entity.message.file;

import java.io.File;

public class FileReceiveMessage extends FileMessage {
    private static final long serialVersionUID = 8526001987082874953L;
    private boolean ok;
    private long offset;
    private long size;
    /**
     * Transient, so the file is null after deserialization, while ok, offset and size are kept.
     */
    private transient File file;

    public FileReceiveMessage(long id, int index, long size, File file) {
        super(id);
        setIndex(index);

        this.file = file;
        this.size = size;
        // A null file makes ok false. Otherwise ok needs a non-negative index, size and offset.
        // File.length() gives 0 for a file that does not exist, so the offset starts at 0.
        if (file != null) {
            this.offset = file.length();
            ok = (index >= 0 && offset >= 0 && size >= 0);
        } else {
            ok = false;
        }
    }

    public final boolean isOk() {
        return ok;
    }

    public final long getSize() {
        return size;
    }

    public final long getOffset() {
        return offset;
    }

    public final File getFile() {
        return file;
    }

    public final void setFile(File file) {
        this.file = file;
    }
}
