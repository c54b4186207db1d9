/*
 * A folder field editor tied to a FileConfig rather than to a preference store. Loading copies the
 * config's receive directory into the field, resetting puts DEFAULT_RECEIVE_DIR there, and storing
 * writes the field text back to the config.
 */
package gui.preference.file;

import gui.preference.parts.FolderFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class FileReceiveFolderEditor extends FolderFieldEditor {

    final FileReceiveNodePage.FileReceivePage page;

    private final FileConfig fileConfig;

    FileReceiveFolderEditor(FileReceiveNodePage.FileReceivePage page, String name, Composite parent,
            FileConfig config) {
        super(name, parent);
        this.page = page;
        this.fileConfig = config;
    }

    /*
     * (非 Javadoc)
     * @see gui.preference.parts.FolderFieldEditor#doLoad()
     */
    @Override
    protected void doLoad() {
        // A null directory is passed straight to setStringValue.
        setStringValue(fileConfig.getDefaultReceiveDir());
    }

    /*
     * (非 Javadoc)
     * @see gui.preference.parts.FolderFieldEditor#doLoadDefault()
     */
    @Override
    protected void doLoadDefault() {
        setStringValue(FileConfig.DEFAULT_RECEIVE_DIR);
    }

    /*
     * (非 Javadoc)
     * @see gui.preference.parts.FolderFieldEditor#doStore()
     */
    @Override
    protected void doStore() {
        // An empty field is saved as null by setDefaultReceiveDir, which is the same state as the
        // default.
        fileConfig.setDefaultReceiveDir(getStringValue());
    }
}
