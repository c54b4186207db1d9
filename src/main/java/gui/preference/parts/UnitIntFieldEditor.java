/*
 * Extends an integer field editor with a label after the text field that shows a unit, so each row
 * takes three grid columns: caption, text field and unit label.
 */
package gui.preference.parts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Field editor for an integer type preference with unit
 */

public abstract class UnitIntFieldEditor extends IntFieldEditor {

	/**
	 * Unit text waiting to be shown; it is set to null once it has been copied into the label.
	 */
	private String unit;

	private Label lblUnit;

	public UnitIntFieldEditor(String labelText, Composite parent, String unit) {
		super(labelText, parent);
		this.unit = unit;
	}

	public UnitIntFieldEditor(String labelText, Composite parent, int textLimit, String unit) {
		super(labelText, parent, textLimit);
		this.unit = unit;
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	protected void adjustForNumColumns(int numColumns) {
		Control control = getTextControl();
		GridData gd = (GridData) control.getLayoutData();
		// Two columns go to the caption and the unit label, so with 4 columns the text spans 2.
		gd.horizontalSpan = numColumns - 2; // +1 for unit label
		gd.grabExcessHorizontalSpace = true;
		
		// Relies on doFillIntoGrid having already created lblUnit; the text is set on the first
		// call only, because unit is then set to null.
		if (unit != null) {
			lblUnit.setText(unit);
			unit = null;
		}
	}

	/*
	 * @see StringFieldEditor
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		super.doFillIntoGrid(parent, numColumns);
		Text text = getTextControl();
		
		((GridData) text.getLayoutData()).horizontalSpan--;
		
		// The unit label is created once, after the text control, so it fills the grid cell freed
		// by narrowing the text's span by one.
		if (lblUnit == null) {
			lblUnit = new Label(parent, SWT.NONE);
			lblUnit.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false,
					false));
		}
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	public int getNumberOfControls() {
		return 3; // LabelControl, TextControl, UnitLabel
	}
}
