package gui.preference.parts;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Field editor for a simple text entry field.
 * <p>
 * The <code>doLoad</code> and <code>doStore</code> methods 
 * to load and store the value are defined by subclasses.
 * </p>
 */
public abstract class TextFieldEditor extends StringFieldEditor {

	/**
	 * Creates a text field editor.
	 * 
	 * @param labelText
	 *            the label text of the field editor
	 * @param parent
	 *            the parent of the field editor's control
	 */
	public TextFieldEditor(String labelText, Composite parent) {
		this(labelText, parent, true);
	}

	public TextFieldEditor(String labelText, Composite parent, boolean emptyAllowed) {
		super(labelText, labelText, parent);
		// When empty strings are not allowed, an empty text is reported as invalid by the
		// StringFieldEditor checks.
		setEmptyStringAllowed(emptyAllowed);
	}

	/**
	 * Creates a text field editor.
	 * 
	 * @param labelText
	 *            the label text of the field editor
	 * @param width
	 *            the width of the text input field in characters, or
	 *            <code>UNLIMITED</code> for no limit
	 * @param parent
	 *            the parent of the field editor's control
	 */
	public TextFieldEditor(String labelText, int width, Composite parent) {
		this(labelText, width, parent, true);
	}

	public TextFieldEditor(String labelText, int width, Composite parent, boolean emptyAllowed) {
		super(labelText, labelText, width, parent);
		setEmptyStringAllowed(emptyAllowed);
	}

	/**
	 * Creates a text field editor.
	 * 
	 * @param labelText
	 *            the label text of the field editor
	 * @param width
	 *            the width of the text input field in characters, or
	 *            <code>UNLIMITED</code> for no limit
	 * @param strategy
	 *            the error checking strategy
	 * @param parent
	 *            the parent of the field editor's control
	 */
	public TextFieldEditor(String labelText, int width, int strategy,
			Composite parent) {
		this(labelText, width, strategy, parent, true);
	}

	public TextFieldEditor(String labelText, int width, int strategy, Composite parent, boolean emptyAllowed) {
		super(labelText, labelText, width, strategy, parent);
		setEmptyStringAllowed(emptyAllowed);
	}

	/*
	 * (non-Javadoc) Method declared on FieldEditor.
	 */
	protected void adjustForNumColumns(int numColumns) {
		Control control = getTextControl();
		GridData gd = (GridData) control.getLayoutData();
		gd.grabExcessHorizontalSpace = true;
		// One column is reserved for the label, and the text field takes the rest and grows
		// horizontally.
		gd.horizontalSpan = numColumns - 1; 
	}
	
	protected abstract void doLoad();
	
	protected abstract void doLoadDefault();
	
	protected abstract void doStore();

	/**
	 * Saves this field editor's value back into the preference store.
	 */
	public final void store() {
		doStore();
	}

	/**
	 * Initializes this field editor with the preference value from the preference store.
	 */
	public final void load() {
		// This follows the same order as RGBFieldEditor: set the default flag, load the value,
		// then check validity.
		setPresentsDefaultValue(false);
		doLoad();
		refreshValidState();
	}

	public final void loadDefault() {
		setPresentsDefaultValue(true);
		doLoadDefault();
		refreshValidState();
	}	
}
