/*
 * Selection listener that, on each selection event from the control it is added to, asks the
 * position page to recompute its enabled state through setCompositeEnabled.
 */
package gui.preference.window;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class WindowPositionNodePage$2 extends SelectionAdapter {
        final WindowPositionNodePage.WindowPositionPage windowPositionPage;

        WindowPositionNodePage$2(final WindowPositionNodePage.WindowPositionPage page) {
            this.windowPositionPage = page;
        }
        
        @Override
        public void widgetSelected(final SelectionEvent e) {
            this.windowPositionPage.setCompositeEnabled();
        }
    }
