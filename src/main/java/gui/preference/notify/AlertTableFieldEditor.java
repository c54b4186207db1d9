package gui.preference.notify;

import org.eclipse.swt.widgets.Composite;

/**
 * アラート設定のみを編集するためのフィールドエディタ
 */
public class AlertTableFieldEditor extends AbstractAlertSoundTableFieldEditor {

    /**
     * @param parent
     */
    public AlertTableFieldEditor(Composite parent) {
        super(SETTING.ALERT_SOUND.ALERT, parent);
    }

    /**
     * @return the alertOnline
     */
    protected boolean isOnlineOn(AlertSound config) {
        return config.getAlertOnline();
    }

    /**
     * @return the alertSilent
     */
    protected boolean isSilentOn(AlertSound config) {
        return config.getAlertSilent();
    }

    /**
     * @return the alertOffline
     */
    protected boolean isOfflineOn(AlertSound config) {
        return config.getAlertOffline();
    }

    /**
     * @param alertOnline
     *            the alertOnline to set
     */
    protected void setOnlineOn(AlertSound config, boolean alertOnline) {
        config.setAlertOnline(alertOnline);
    }

    /**
     * @param alertSilent
     *            the alertSilent to set
     */
    protected void setSilentOn(AlertSound config, boolean alertSilent) {
        config.setAlertSilent(alertSilent);
    }

    /**
     * @param alertOffline
     *            the alertOffline to set
     */
    protected void setOfflineOn(AlertSound config, boolean alertOffline) {
        config.setAlertOffline(alertOffline);
    }

    /**
     * サウンドファイルを編集可能かを取得
     */
    @Override
    protected boolean isFileEditable() {
        // Returning false hides the file column and rejects edits to it.
        return false;
    }

    /**
     * @return the alertActive
     */
    @Override
    protected boolean isActiveOn(AlertSound config) {
        return config.getAlertActive();
    }

    /**
     * @param alertActive
     *            the alertActive to set
     */
    @Override
    protected void setActiveOn(AlertSound config, boolean alertActive) {
        config.setAlertActive(alertActive);
    }
}
