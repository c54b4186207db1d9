/*
 * Holds the default receive directory, kept as null whenever it is set to null or an empty string.
 */
package gui.preference.file;

public class FileConfig {

    /**
     * The default is no directory.
     */
    public static final String DEFAULT_RECEIVE_DIR = null;

    private String defaultReceiveDir;

    public final String getDefaultReceiveDir() {
        return defaultReceiveDir;
    }

    public final void setDefaultReceiveDir(String dir) {
        this.defaultReceiveDir = dir == null || dir.length() <= 0 ? null : dir;
    }
}
