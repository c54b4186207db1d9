/*
 * Integer field with a unit label for the window height in a ShellConfig. Load reads getHeight,
 * store writes setHeight, and restoring defaults puts 400 in the field, the same value as
 * ShellConfig.DEFAULT_SIZE. The ShellConfig is written only when doStore runs.
 */
package gui.preference.window;

import gui.preference.parts.UnitIntFieldEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

final class WindowPositionNodePage$6 extends UnitIntFieldEditor {
        final WindowPositionNodePage.WindowPositionPage windowPositionPage;
        private final ShellConfig shellConfig;
        private final GridLayout glComp;

        WindowPositionNodePage$6(final WindowPositionNodePage.WindowPositionPage page, final String labelText, final Composite parent, final int limit, final String unit, final ShellConfig shellConfig, final GridLayout glComp) {
            super(labelText, parent, limit, unit);
            this.windowPositionPage = page;
            this.shellConfig = shellConfig;
            this.glComp = glComp;
        }
        
        @Override
        protected void doStore() {
            this.shellConfig.setHeight(this.getIntValue());
        }
        
        @Override
        protected void doLoad() {
            this.setIntValue(this.shellConfig.getHeight());
        }
        
        @Override
        protected void doLoadDefault() {
            this.setIntValue(400);
        }
        
        /**
         * Lays out with glComp's column count instead of the count passed in, so the field fits
         * the inner composite's grid rather than the page's grid.
         */
        @Override
        protected void adjustForNumColumns(final int numColumns) {
            super.adjustForNumColumns(this.glComp.numColumns);
        }
    }
