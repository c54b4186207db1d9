/*
 * Combo box that sets the ShellConfig remember choice, with labels shown to the user and values
 * stored. The values are cast to Boolean in doStore, so each must be a Boolean or null. After
 * every load or default load, it calls setCompositeEnabled on the page so that the page's enabled
 * state follows the new selection.
 */
package gui.preference.window;

import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

final class WindowPositionNodePage$1 extends ComboFieldEditor {
        final WindowPositionNodePage.WindowPositionPage windowPositionPage;
        private final ShellConfig shellConfig;
        private final GridLayout glGroup;

        WindowPositionNodePage$1(final WindowPositionNodePage.WindowPositionPage page, final String labelText, final Composite parent, final String[] labels, final Object[] values, final ShellConfig shellConfig, final GridLayout glGroup) {
            super(labelText, parent, labels, values);
            this.windowPositionPage = page;
            this.shellConfig = shellConfig;
            this.glGroup = glGroup;
        }
        
        @Override
        protected void doLoad() {
            this.setSelectedValue(this.shellConfig.getRemember());
            this.windowPositionPage.setCompositeEnabled();
        }
        
        @Override
        protected void doLoadDefault() {
            this.setSelectedValue(ShellConfig.DEFAULT_REMEMBER);
            this.windowPositionPage.setCompositeEnabled();
        }
        
        /**
         * The cast throws ClassCastException for any selected value that is not a Boolean or null;
         * a null selection stores the unset state.
         */
        @Override
        protected void doStore() {
            this.shellConfig.setRemember((Boolean)this.getSelectedValue());
        }
        
        /**
         * Ignores numColumns and uses the group layout's column count instead, then gives the
         * combo a 5-pixel top indent. This relies on the combo's layout data being a GridData.
         */
        @Override
        protected void adjustForNumColumns(final int numColumns) {
            super.adjustForNumColumns(this.glGroup.numColumns);
            ((GridData)this.getComboBox().getLayoutData()).verticalIndent = 5;
        }
    }
