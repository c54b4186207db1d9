/*
 * An empty composite whose RowData reserves a fixed w by h block of space inside a row-laid-out
 * parent.
 */
package gui.parts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;

public class RowBlank extends Composite {

    public RowBlank(Composite parent, int w, int h) {
        super(parent, SWT.NONE);
        setLayoutData(new RowData(w, h));
    }
}
