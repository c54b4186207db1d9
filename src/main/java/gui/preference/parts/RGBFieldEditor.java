package gui.preference.parts;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;

/**
 * Field editor for an RGB color.
 */
public abstract class RGBFieldEditor extends ColorFieldEditor {

	public RGBFieldEditor(String labelText, Composite parent) {
		super(labelText, labelText, parent);
	}

	protected abstract void doStore();
	protected abstract void doLoad();
	protected abstract void doLoadDefault();

	/**
	 * Returns the RGB value.
	 * 
	 * @return the RGB value
	 */
	public final RGB getColor() {
		// Reads the live value from the color selector, not the preference store, so it reflects
		// unsaved edits.
		return getColorSelector().getColorValue();
	}
	
	/**
	 * Sets the RGB value.
	 * 
	 * @param rgb the RGB value
	 */
	public final void setColor(RGB rgb) {
		getColorSelector().setColorValue(rgb);
	}
	
	/**
	 * Adds a property listener to the color selector.
	 * 
	 * @param listener the listener
	 */
	public final void addListener(IPropertyChangeListener listener) {
		getColorSelector().addListener(listener);
	}
	
//	 ---- new final modifiers ----
	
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
		// The flag is cleared before doLoad so a subclass that calls setPresentsDefaultValue
		// itself is not overridden; validity is refreshed only after the new value is in place.
		setPresentsDefaultValue(false);
		doLoad();
		refreshValidState();
	}

	public final void loadDefault() {
		// The default flag is set first, and the valid state is checked only once the default
		// value has been loaded.
		setPresentsDefaultValue(true);
		doLoadDefault();
		refreshValidState();
	}

}
