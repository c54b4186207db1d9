package gui.preference.parts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Field editor for a radio.
 * <p>
 * The radio is packaged in a field editor framework.
 * </p>
 */

public abstract class RadioFieldEditor extends AbstractFieldEditor {

	/**
	 * Separate label: value = 1;
	 */
	public final static int SEPARATE_LABEL = 1;

	private int style;
	
	Button radioButton = null;
	boolean wasSelected;
	protected Composite parent;

	/**
	 * the default layout style
	 */
	public RadioFieldEditor(String labelText, Composite parent) {
		this(labelText, 0, parent);
	}

	public RadioFieldEditor(String labelText, int style, Composite parent) {
		init(labelText, labelText);
		this.style = style;
		
		createControl(parent);
		this.parent = parent;
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 * 
	 * for both style
	 */
	protected void adjustForNumColumns(int numColumns) {
		// With a separate label, one column goes to the label, so the radio button spans one
		// column fewer.
		if (style == SEPARATE_LABEL) {
			numColumns--;
		}
		((GridData) radioButton.getLayoutData()).horizontalSpan = numColumns;
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		String text = getLabelText();
		switch (style) {
		case SEPARATE_LABEL:

			// This creates the label in the first column; text is set to null so the label text is
			// not also drawn on the button.
			getLabelControl(parent);
			numColumns--;
			text = null;
			break;
		default:
			break;
		}
		radioButton = getChangeControl(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns;
		radioButton.setLayoutData(gd);
		// Only the default style puts the label text on the button itself.
		if (text != null)
			radioButton.setText(text);
	}

	/**
	 * Returns the radio button's current selection state.
	 * 
	 * @return <code>true</code> if selected, and <code>false</code>
	 *         otherwise
	 */
	public boolean getBooleanValue() {
		return radioButton.getSelection();
	}

	/**
	 * Sets the radio button's selection state to the given value.
	 * 
	 * @param value
	 *            <code>true</code> if selected, and <code>false</code>
	 *            if deselected
	 */
	public void setBooleanValue(boolean value) {
		// This goes through getChangeControl so the button is created on first use, which means it
		// needs the parent saved by the constructor.
		getChangeControl(parent).setSelection(value);
		wasSelected = value;
	}

	/**
	 * Returns this field editor's radio button control.
	 * <p>
	 * The control is created if it does not yet exist
	 * </p>
	 * 
	 * @param parent
	 *            the parent
	 * @return the radio button control
	 */
	protected Button getChangeControl(Composite parent) {
		// The button is created once and reused; the dispose listener clears it so a later call
		// builds a new one.
		if (radioButton == null) {
			radioButton = new Button(parent, SWT.RADIO | SWT.LEFT);
			radioButton.setFont(parent.getFont());
			radioButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					boolean isSelected = radioButton.getSelection();
					// wasSelected holds the previous state, so listeners receive the real old and
					// new values.
					valueChanged(wasSelected, isSelected);
					wasSelected = isSelected;
				}
			});
			radioButton.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent event) {
					radioButton = null;
				}
			});
		} else {
			checkParent(radioButton, parent);
		}
		return radioButton;
	}
	
	/**
	 * Returns this field editor's radio button control.
	 * <p>
	 * The control is created if it does not yet exist
	 * </p>
	 * 
	 * @return the radio button control
	 */
	public Button getChangeControl() {
		return getChangeControl(parent);
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	public int getNumberOfControls() {
		switch (style) {
		case SEPARATE_LABEL:
			// Two controls, the label and the button; the default style uses only the button.
			return 2;
		default:
			return 1;
		}
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	public void setFocus() {
		if (radioButton != null) {
			radioButton.setFocus();
		}
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	public void setLabelText(String text) {
		super.setLabelText(text);
		Label label = getLabelControl();
		// When there is no separate label, the text lives on the button and must be updated there.
		if (label == null && radioButton != null)
			radioButton.setText(text);
	}

	/**
	 * Informs this field editor's listener, if it has one, about a change to
	 * one of this field editor's properties.
	 * 
	 * @param oldValue
	 *            the previous value
	 * @param newValue
	 *            the new value
	 */
	protected void valueChanged(boolean oldValue, boolean newValue) {
		// Any user click means the editor no longer shows the default, even when the state did not
		// change.
		setPresentsDefaultValue(false);
		if (oldValue != newValue) {
			fireStateChanged(VALUE, oldValue, newValue);
		}
	}

	/**
	 * Enables or disables the radio button, and the separate label if this
	 * editor uses one.
	 */
	public void setEnabled(boolean enabled, Composite parent) {
		if (style == SEPARATE_LABEL) {
			// The superclass enables the label, so it is only called when a separate label exists.
			super.setEnabled(enabled, parent);
		}
		getChangeControl(parent).setEnabled(enabled);
	}
}
