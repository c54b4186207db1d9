package gui.preference;

/**
 * Marks the classes that hold settings edited in the settings dialog.
 */
public interface ConfigConstants {
}
