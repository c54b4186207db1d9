/*
 * Builds the settings node for the received-files folder: the constructor stores the FileConfig as
 * param, and on first display the page adds a folder editor bound to that config, then the node's
 * message.
 */
package gui.preference.file;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

/**
 * Default folder for received files, kept in the FileConfig.
 */
public class FileReceiveNodePage extends DefaultNodePage {

    public FileReceiveNodePage(FileConfig config) {
        super("receive", config);
    }

    @Override
    protected DefaultPage createPageInstance() {
        return new FileReceivePage();
    }

    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.FILE.RECEIVE.MESSAGE;
    }

    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.FILE.RECEIVE.RECEIVE;
    }

    /**
     * Page editing the FileConfig held by the node.
     */
    static class FileReceivePage extends DefaultPage {

        @Override
        protected void createFieldEditors() {
            // The cast holds because the only constructor stores a FileConfig in param.
            addField(new FileReceiveFolderEditor(this, LanguageConstants.FOLDER, getFieldEditorParent(),
                    (FileConfig) nodePage.param));
            super.createFieldEditors();
        }
    }
}
