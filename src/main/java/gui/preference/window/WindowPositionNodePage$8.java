/*
 * Check box for the ShellConfig always-on-top flag. It loads from isOnTop and is unticked when
 * defaults are restored.
 */
package gui.preference.window;

import gui.preference.parts.CheckFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class WindowPositionNodePage$8 extends CheckFieldEditor {
        final WindowPositionNodePage.WindowPositionPage windowPositionPage;
        private final ShellConfig shellConfig;

        WindowPositionNodePage$8(final WindowPositionNodePage.WindowPositionPage page, final String labelText, final Composite parent, final ShellConfig shellConfig) {
            super(labelText, parent);
            this.windowPositionPage = page;
            this.shellConfig = shellConfig;
        }
        
        /**
         * Goes through setOnTop(boolean), so when the config has a live, undisposed shell
         * attached, the window's on-top state changes as soon as the value is stored.
         */
        @Override
        protected void doStore() {
            this.shellConfig.setOnTop(this.getBooleanValue());
        }
        
        @Override
        protected void doLoad() {
            this.setBooleanValue(this.shellConfig.isOnTop());
        }
        
        @Override
        protected void doLoadDefault() {
            this.setBooleanValue(false);
        }
    }
