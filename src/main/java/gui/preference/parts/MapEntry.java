package gui.preference.parts;

/**
 * One editable key/value row of a map table; rows compare by identity.
 */
public class MapEntry {

	private Object key;

	private Object value;

	/**
	 * An empty row; key and value stay null until they are set.
	 */
	public MapEntry() {
	}

	public MapEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
