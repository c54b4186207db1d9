/*
 * Static helpers that hand a Runnable to an SWT Display to run on its UI thread now, later or
 * after a delay, using Display.getDefault() when no display is given. Each call does nothing when
 * the display is null or disposed. Any exception from the Display call is swallowed, so callers
 * get no sign that the runnable was dropped.
 */
package gui.parts;

import org.eclipse.swt.widgets.Display;

public class ThreadRunner {

    public static final void syncExec(Runnable run) {
        syncExec(Display.getDefault(), run);
    }

    public static final void syncExec(Display display, Runnable run) {
        if (display != null && !display.isDisposed()) {
            try {
                // syncExec blocks until the runnable finishes, so an exception the runnable throws
                // surfaces here and is swallowed as well.
                display.syncExec(run);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static final void asyncExec(Runnable run) {
        asyncExec(Display.getDefault(), run);
    }

    public static final void asyncExec(Display display, Runnable run) {
        if (display != null && !display.isDisposed()) {
            try {
                display.asyncExec(run);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static final void timerExec(int ms, Runnable run) {
        timerExec(Display.getDefault(), ms, run);
    }

    public static final void timerExec(Display display, int ms, Runnable run) {
        // A negative ms cancels a pending run of the same runnable instead of scheduling it.
        if (display != null && !display.isDisposed()) {
            try {
                display.timerExec(ms, run);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
