/*
 * Integer field with a unit label for the ShellConfig snap value. Load reads getSnap, store writes
 * setSnap, and the default is 0, the same value as ShellConfig.DEFAULT_SNAP.
 */
package gui.preference.window;

import gui.preference.parts.UnitIntFieldEditor;

import org.eclipse.swt.widgets.Composite;

/**
 * It keeps the inherited adjustForNumColumns, so unlike the position and size fields it follows
 * the column count the page passes in.
 */
final class WindowPositionNodePage$7 extends UnitIntFieldEditor {
        final WindowPositionNodePage.WindowPositionPage windowPositionPage;
        private final ShellConfig shellConfig;

        WindowPositionNodePage$7(final WindowPositionNodePage.WindowPositionPage page, final String labelText, final Composite parent, final int limit, final String unit, final ShellConfig shellConfig) {
            super(labelText, parent, limit, unit);
            this.windowPositionPage = page;
            this.shellConfig = shellConfig;
        }
        
        @Override
        protected void doStore() {
            this.shellConfig.setSnap(this.getIntValue());
        }
        
        @Override
        protected void doLoad() {
            this.setIntValue(this.shellConfig.getSnap());
        }
        
        @Override
        protected void doLoadDefault() {
            this.setIntValue(0);
        }
    }
