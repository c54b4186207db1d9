/*
 * Gives field editors a preference store that keeps nothing. Every setter, default setter and
 * listener call ignores its arguments, and every getter returns false, 0 or an empty string for
 * any name. For example, setValue("x", 5) followed by getInt("x") still gives 0.
 */
package gui.preference.parts;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * A store that keeps nothing: the field editors load and store through their own config objects.
 */
public class DummyPreferenceStore implements IPreferenceStore {

	/**
	 * One eagerly created shared instance; the private constructor makes getInstance the only way
	 * to obtain it.
	 */
	private static final DummyPreferenceStore instance = new DummyPreferenceStore();

	public static DummyPreferenceStore getInstance() {
		return instance;
	}

	private DummyPreferenceStore() {
	}

	/**
	 * Listeners are not kept, so no property change event is ever sent.
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {}
	public void removePropertyChangeListener(IPropertyChangeListener listener) {}
	public void firePropertyChangeEvent(String name, Object oldValue, Object newValue) {}
	/**
	 * Every name is reported as absent and at its default, and the store never reports that it
	 * needs saving.
	 */
	public boolean contains(String name) { return false; }
	public boolean isDefault(String name) { return true; }
	public boolean needsSaving() { return false; }
	public void putValue(String name, String value) {}
	public void setToDefault(String name) {}

	public boolean getBoolean(String name) { return false; }
	public double getDouble(String name) { return 0; }
	public float getFloat(String name) { return 0; }
	public int getInt(String name) { return 0; }
	public long getLong(String name) { return 0; }
	public String getString(String name) { return ""; }

	public boolean getDefaultBoolean(String name) { return false; }
	public double getDefaultDouble(String name) { return 0; }
	public float getDefaultFloat(String name) { return 0; }
	public int getDefaultInt(String name) { return 0; }
	public long getDefaultLong(String name) { return 0; }
	public String getDefaultString(String name) { return ""; }

	public void setDefault(String name, double value) {}
	public void setDefault(String name, float value) {}
	public void setDefault(String name, int value) {}
	public void setDefault(String name, long value) {}
	public void setDefault(String name, String defaultObject) {}
	public void setDefault(String name, boolean value) {}

	/**
	 * Stored values are dropped, so nothing written here can be read back.
	 */
	public void setValue(String name, double value) {}
	public void setValue(String name, float value) {}
	public void setValue(String name, int value) {}
	public void setValue(String name, long value) {}
	public void setValue(String name, String value) {}
	public void setValue(String name, boolean value) {}
}
