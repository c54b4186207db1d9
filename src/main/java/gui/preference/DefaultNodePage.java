package gui.preference;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceNode;

/**
 * Node of the settings tree. The page is created on first display by createPageInstance; its
 * editors read and write the config object kept in param.
 */
public abstract class DefaultNodePage extends PreferenceNode {

    /**
     * The config object edited by this node's page; null for nodes that only group others.
     */
    public Object param;

    /**
     * Leaves param null, for nodes that only group others.
     */
    public DefaultNodePage(String id) {
        super(id);
    }

    public DefaultNodePage(String id, Object param) {
        super(id);
        this.param = param;
    }

    /**
     * Tree label and page title.
     */
    protected abstract String getTitle();

    /**
     * Text shown at the bottom of the page.
     */
    protected abstract String getMessage();

    /**
     * Called from createPage, which sets nodePage on the returned page right away.
     */
    protected abstract DefaultPage createPageInstance();

    @Override
    public void createPage() {
        // No class name is given to PreferenceNode, so the page has to be built here.
        DefaultPage page = createPageInstance();
        // This must happen before the page's controls are built, because createFieldEditors reads
        // nodePage for the message and the config.
        page.nodePage = this;
        page.setTitle(getTitle());
        setPage(page);
    }

    @Override
    public String getLabelText() {
        // The tree asks for the label before the page exists.
        return getTitle();
    }

    /**
     * Page laid out in a grid, ending with the node's message.
     */
    public static class DefaultPage extends FieldEditorPreferencePage {

        /**
         * The node that created this page; set before the page's controls are created.
         */
        public DefaultNodePage nodePage;

        /**
         * GRID lays the editors out in one grid whose column count follows the editors' control
         * counts.
         */
        public DefaultPage() {
            super(GRID);
        }

        /**
         * Subclasses add their editors first and then call this, so the message stays last.
         */
        @Override
        protected void createFieldEditors() {
            // If the page was not created through createPage, nodePage is null and this throws
            // NullPointerException.
            addField(new AlignedLabelFieldEditor(this, nodePage.getMessage(), getFieldEditorParent()));
        }
    }

    /**
     * Read-only page that only shows the node's message.
     */
    public static class UnEditablePage extends DefaultPage {

        public UnEditablePage() {
            super();
            // Has to run before the controls are built; there is nothing on this page to restore
            // or apply.
            noDefaultAndApplyButton();
        }
    }
}
