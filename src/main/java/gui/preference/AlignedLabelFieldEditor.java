/*
 * A label field editor that pins its label to the bottom of its grid cell and keeps a reference to
 * the owning page.
 */
package gui.preference;

import gui.preference.parts.LabelFieldEditor;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

final class AlignedLabelFieldEditor extends LabelFieldEditor {

    final DefaultNodePage.DefaultPage page;

    AlignedLabelFieldEditor(DefaultNodePage.DefaultPage page, String name, Composite parent) {
        super(name, parent);
        this.page = page;
    }

    /*
     * (非 Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
     */
    @Override
    protected void adjustForNumColumns(int numColumns) {
        // The superclass sets up the layout first; the label's layout data must then be GridData,
        // or the cast fails.
        super.adjustForNumColumns(numColumns);
        ((GridData) getLabelControl().getLayoutData()).verticalAlignment = GridData.END;
    }
}
