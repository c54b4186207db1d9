package gui.preference.window;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;
import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * Base node for the position, size and flags of one window, bound to its ShellConfig. No anonymous
 * class may be declared directly in this class body: the names WindowPositionNodePage$1..$8 are
 * taken by the page's editor classes.
 */
public abstract class WindowPositionNodePage extends DefaultNodePage {
    /**
     * Subclasses give the node id and the ShellConfig, and they supply the title.
     */
    protected WindowPositionNodePage(final String id, final ShellConfig shellConfig) {
        super(id, shellConfig);
    }
    
    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.WINDOW.MESSAGE;
    }
    
    @Override
    protected DefaultNodePage.DefaultPage createPageInstance() {
        return new WindowPositionPage();
    }
    
    /**
     * Page editing the ShellConfig held by the node.
     */
    public static class WindowPositionPage extends DefaultNodePage.DefaultPage {
        /**
         * Kept so setCompositeEnabled can read the current location choice.
         */
        private ComboFieldEditor locationEditor;
        private Composite positionComposite;
        
        @Override
        protected void createFieldEditors() {
            // The window editors come before the super call so the message stays last.
            this.createWindowFieldEditors();
            super.createFieldEditors();
        }
        
        /**
         * Adds the window editors; subclasses add theirs after calling this.
         */
        protected void createWindowFieldEditors() {
            final ShellConfig shellConfig = (ShellConfig) this.nodePage.param;
            final Composite parent = this.getFieldEditorParent();
            
            final Group group = this.createGroup(LanguageConstants.SETTING.POS.ON_STARTUP);
            // Two columns, label and combo, for the location editor; positionComposite spans both.
            final GridLayout glGroup = new GridLayout(2, false);
            // Three columns per row (label, text, unit). Zero margins keep the fields in line with
            // the location row.
            final GridLayout glComp = new GridLayout(3, false);
            glComp.marginWidth = 0;
            glComp.marginHeight = 0;
            
            // Values follow the label order: unspecified is null, specified is TRUE, and last
            // position is FALSE.
            this.locationEditor = new WindowPositionNodePage$1(this, LanguageConstants.SETTING.POS.LOCATION, group,
                    new String[] { LanguageConstants.SETTING.POS.UNSPECIFIED, LanguageConstants.SETTING.POS.SPECIFIED,
                            LanguageConstants.SETTING.POS.LAST_POSITION },
                    new Object[] { null, Boolean.TRUE, Boolean.FALSE }, shellConfig, glGroup);
            this.addField(this.locationEditor);
            this.locationEditor.getComboBox().addSelectionListener(new WindowPositionNodePage$2(this));
            
            // Created after the location editor, so the position and size fields sit below it
            // inside the group.
            this.positionComposite = new Composite(group, SWT.NONE);
            this.positionComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, glGroup.numColumns, 1));
            // LanguageConstants has no pixel unit, so the unit labels stay empty.
            final String unit = null;
            this.addField(new WindowPositionNodePage$3(this, LanguageConstants.SETTING.POS.LEFT, this.positionComposite, 5, unit, shellConfig, glComp));
            this.addField(new WindowPositionNodePage$4(this, LanguageConstants.SETTING.POS.TOP, this.positionComposite, 5, unit, shellConfig, glComp));
            this.addField(new WindowPositionNodePage$5(this, LanguageConstants.SETTING.POS.WIDTH, this.positionComposite, 5, unit, shellConfig, glComp));
            this.addField(new WindowPositionNodePage$6(this, LanguageConstants.SETTING.POS.HEIGHT, this.positionComposite, 5, unit, shellConfig, glComp));
            // Every field editor replaces its parent's layout, so the own layouts are set last.
            this.positionComposite.setLayout(glComp);
            group.setLayout(glGroup);
            
            // The snap and on-top editors go on the page itself, outside the start-up group.
            this.addField(new WindowPositionNodePage$7(this, LanguageConstants.SETTING.POS.SNAP, parent, 3, unit, shellConfig));
            this.addField(new WindowPositionNodePage$8(this, LanguageConstants.MENU.ONTOP, parent, shellConfig));
        }
        
        /**
         * Creates a group across the page's three columns (label, text and unit of the unit
         * editors); its layout must be set after its editors.
         */
        protected final Group createGroup(final String text) {
            final Group group = new Group(this.getFieldEditorParent(), SWT.NONE);
            group.setText(text);
            group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
            return group;
        }
        
        /**
         * Enables the position and size fields only while "specified" is chosen.
         */
        void setCompositeEnabled() {
            // Both null (unspecified) and FALSE (last position) disable the fields; only TRUE
            // enables them.
            final boolean enabled = Boolean.TRUE.equals(this.locationEditor.getSelectedValue());
            // Every control of the four editors is toggled, labels included.
            final Control[] children = this.positionComposite.getChildren();
            for (int i = 0; i < children.length; i++) {
                children[i].setEnabled(enabled);
            }
        }
    }
}
