/*
 * A Runnable that flashes a shell's window through a native call and reschedules itself every 500
 * ms.
 */
package gui.parts;

import org.eclipse.swt.widgets.Shell;

import util.win32.WIN32;

public class WindowBlinker implements Runnable {

    private Shell shell;
    private int count;

    public WindowBlinker(Shell shell) {
        this.shell = shell;
    }

    public void run() {
        if (!shell.isDisposed()) {
            // Passes true on the first six runs; after interrupt() the pending run passes false
            // and stops rescheduling.
            WIN32.FlashWindowJ(shell.handle, count++ < 6);
            if (count < 6) {
                ThreadRunner.timerExec(500, this);
            }
        }
    }

    public void interrupt() {
        count = 100;
    }
}
