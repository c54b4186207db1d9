/*
 * Integer field with a unit label for the window's top position in a ShellConfig. Load reads
 * getTop, store writes setTop, and restoring defaults puts 0 in the field, the same value as
 * ShellConfig.DEFAULT_POS. The ShellConfig is written only when doStore runs.
 */
package gui.preference.window;

import gui.preference.parts.UnitIntFieldEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

final class WindowPositionNodePage$4 extends UnitIntFieldEditor {
        final WindowPositionNodePage.WindowPositionPage windowPositionPage;
        private final ShellConfig shellConfig;
        private final GridLayout glComp;

        WindowPositionNodePage$4(final WindowPositionNodePage.WindowPositionPage page, final String labelText, final Composite parent, final int limit, final String unit, final ShellConfig shellConfig, final GridLayout glComp) {
            super(labelText, parent, limit, unit);
            this.windowPositionPage = page;
            this.shellConfig = shellConfig;
            this.glComp = glComp;
        }
        
        @Override
        protected void doStore() {
            this.shellConfig.setTop(this.getIntValue());
        }
        
        @Override
        protected void doLoad() {
            this.setIntValue(this.shellConfig.getTop());
        }
        
        @Override
        protected void doLoadDefault() {
            this.setIntValue(0);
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
