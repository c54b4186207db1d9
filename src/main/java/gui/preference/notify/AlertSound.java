/*
 * Editable model for one alert type's row in the notification tables. It carries the type name, an
 * optional sound file, and an alert flag and a sound flag for each of four cases: online, silent,
 * offline and active. The constructor reads the starting flags from four maps keyed by type, one
 * map per case, with each entry supplying both flags. The table editors then change single flags
 * through the setters.
 */
package gui.preference.notify;

import java.io.File;
import java.util.Map;

public class AlertSound {

    /**
     * The key looked up in each of the four maps, and also the text shown in the type column.
     */
    private String type;
    /**
     * Alert flags per case. Each starts false and stays false when its map has no entry for the
     * type.
     */
    private boolean alertOnline;
    private boolean alertSilent;
    private boolean alertOffline;
    private boolean alertActive;
    /**
     * Sound flags, filled from the same Notification entries as the matching alert flags.
     */
    private boolean soundOnline;
    private boolean soundSilent;
    private boolean soundOffline;
    private boolean soundActive;
    /**
     * The sound file for this type. It may be null, and the table then shows an empty file cell.
     */
    private File file;

    /**
     * All four maps must be non-null, because get is called on each one.
     */
    public AlertSound(String type, File file, Map<String, Notification> alertOnline, Map<String, Notification> alertSilent,
            Map<String, Notification> alertOffline, Map<String, Notification> alertActive) {
        this.type = type;
        this.file = file;

        // 該当する通知設定がない場合は既定値のまま
        Notification config = alertOnline.get(type);
        // For example, if alertSilent has no entry for this type, both alertSilent and soundSilent
        // stay false, and the other three cases are still read.
        if (config != null) {
            this.alertOnline = config.getAlert();
            this.soundOnline = config.getSound();
        }
        config = alertSilent.get(type);
        if (config != null) {
            this.alertSilent = config.getAlert();
            this.soundSilent = config.getSound();
        }
        config = alertOffline.get(type);
        if (config != null) {
            this.alertOffline = config.getAlert();
            this.soundOffline = config.getSound();
        }
        config = alertActive.get(type);
        if (config != null) {
            this.alertActive = config.getAlert();
            this.soundActive = config.getSound();
        }
    }

    /**
     * AlertOffline(boolean)のゲッター
     * 
     * @return AlertOffline
     */
    public final boolean getAlertOffline() {
        return alertOffline;
    }

    /**
     * AlertOffline(boolean)のセッター
     * 
     * @param alertOffline
     *            AlertOfflineのセットする値
     */
    public final void setAlertOffline(boolean alertOffline) {
        // The setters change only this object; nothing here writes back to the maps given to the
        // constructor.
        this.alertOffline = alertOffline;
    }

    /**
     * AlertOnline(boolean)のゲッター
     * 
     * @return AlertOnline
     */
    public final boolean getAlertOnline() {
        return alertOnline;
    }

    /**
     * AlertOnline(boolean)のセッター
     * 
     * @param alertOnline
     *            AlertOnlineのセットする値
     */
    public final void setAlertOnline(boolean alertOnline) {
        this.alertOnline = alertOnline;
    }

    /**
     * AlertSilent(boolean)のゲッター
     * 
     * @return AlertSilent
     */
    public final boolean getAlertSilent() {
        return alertSilent;
    }

    /**
     * AlertSilent(boolean)のセッター
     * 
     * @param alertSilent
     *            AlertSilentのセットする値
     */
    public final void setAlertSilent(boolean alertSilent) {
        this.alertSilent = alertSilent;
    }

    /**
     * SoundOffline(boolean)のゲッター
     * 
     * @return SoundOffline
     */
    public final boolean getSoundOffline() {
        return soundOffline;
    }

    /**
     * SoundOffline(boolean)のセッター
     * 
     * @param soundOffline
     *            SoundOfflineのセットする値
     */
    public final void setSoundOffline(boolean soundOffline) {
        this.soundOffline = soundOffline;
    }

    /**
     * SoundOnline(boolean)のゲッター
     * 
     * @return SoundOnline
     */
    public final boolean getSoundOnline() {
        return soundOnline;
    }

    /**
     * SoundOnline(boolean)のセッター
     * 
     * @param soundOnline
     *            SoundOnlineのセットする値
     */
    public final void setSoundOnline(boolean soundOnline) {
        this.soundOnline = soundOnline;
    }

    /**
     * SoundSilent(boolean)のゲッター
     * 
     * @return SoundSilent
     */
    public final boolean getSoundSilent() {
        return soundSilent;
    }

    /**
     * SoundSilent(boolean)のセッター
     * 
     * @param soundSilent
     *            SoundSilentのセットする値
     */
    public final void setSoundSilent(boolean soundSilent) {
        this.soundSilent = soundSilent;
    }

    /**
     * Type(Type)のゲッター
     * 
     * @return Type
     */
    public final String getType() {
        return type;
    }

    /**
     * Type(Type)のセッター
     * 
     * @param type
     *            Typeのセットする値
     */
    public final void setType(String type) {
        this.type = type;
    }

    /**
     * File(File)のゲッター
     * 
     * @return File
     */
    public final File getFile() {
        return file;
    }

    /**
     * File(File)のセッター
     * 
     * @param file
     *            Fileのセットする値
     */
    public final void setFile(File file) {
        // Passing null clears the file.
        this.file = file;
    }

    /**
     * AlertActive(boolean)のゲッター
     * 
     * @return AlertActive
     */
    public final boolean getAlertActive() {
        return alertActive;
    }

    /**
     * AlertActive(boolean)のセッター
     * 
     * @param alertActive
     *            AlertActiveのセットする値
     */
    public final void setAlertActive(boolean alertActive) {
        this.alertActive = alertActive;
    }

    /**
     * SoundActive(boolean)のゲッター
     * 
     * @return SoundActive
     */
    public final boolean getSoundActive() {
        return soundActive;
    }

    /**
     * SoundActive(boolean)のセッター
     * 
     * @param soundActive
     *            SoundActiveのセットする値
     */
    public final void setSoundActive(boolean soundActive) {
        this.soundActive = soundActive;
    }
}
