/*
 * The top-level "file" preference node. Its own page is an UnEditablePage, and it has the file
 * receive page as its child. Both pages work on the same FileConfig.
 */
package gui.preference.file;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

public class FileNodePage extends DefaultNodePage {

    public FileNodePage(FileConfig config) {
        super("file", config);
        // The child page gets the same FileConfig instance, so edits made there are seen through
        // this node's config too.
        add(new FileReceiveNodePage(config));
    }

    @Override
    protected DefaultPage createPageInstance() {
        return new UnEditablePage();
    }

    /**
     * @see gui.preference.DefaultNodePage#getMessage()
     */
    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.FILE.MESSAGE;
    }

    /**
     * @see gui.preference.DefaultNodePage#getTitle()
     */
    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.FILE.FILE;
    }
}
