/*
 * Builds the settings node for alerts and sounds. The page shows two table editors over one shared
 * list of AlertSound rows, one row per event type. initialize fills the list from the NotifyConfig
 * maps, and performDefaults fills it from NotifyConfig's default maps. performOk copies every row
 * back into the config's four state maps and its sound map.
 */
package gui.preference.notify;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Alert and sound flags per event and member state, and the sound file per event, kept in the
 * NotifyConfig.
 */
public class AlertSoundNodePage extends DefaultNodePage {

    public AlertSoundNodePage(NotifyConfig notifyConfig) {
        super("alert_sound", notifyConfig);
    }

    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.ALERT_SOUND.ALERT_SOUND;
    }

    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.ALERT_SOUND.MESSAGE;
    }

    @Override
    protected DefaultPage createPageInstance() {
        return new AlertSoundPage();
    }

    /**
     * The two tables do not load or store anything themselves: this page gives both the same
     * AlertSound rows and writes the rows back to the NotifyConfig on OK.
     */
    static class AlertSoundPage extends DefaultPage {

        private AlertTableFieldEditor alertEditor;
        private SoundTableFieldEditor soundEditor;

        @Override
        protected void createFieldEditors() {
            alertEditor = new AlertTableFieldEditor(getFieldEditorParent());
            soundEditor = new SoundTableFieldEditor(getFieldEditorParent());
            addField(alertEditor);
            addField(soundEditor);
            super.createFieldEditors();
        }

        @Override
        protected void initialize() {
            // The parent loads the field editors first; setRows then replaces both tables' input,
            // so the config's maps are what shows.
            super.initialize();
            NotifyConfig config = (NotifyConfig) nodePage.param;
            setRows(config.getMapSound(), config.getMapOnline(), config.getMapSilent(), config.getMapOffline(),
                    config.getMapActive());
        }

        @Override
        protected void performDefaults() {
            // The rows are rebuilt from the default maps before the parent resets the editors; the
            // config itself is changed here only on OK.
            setRows(NotifyConfig.getDefaultSound(), NotifyConfig.getDefaultOnline(), NotifyConfig.getDefaultSilent(),
                    NotifyConfig.getDefaultOffline(), NotifyConfig.getDefaultActive());
            super.performDefaults();
        }

        @Override
        public boolean performOk() {
            NotifyConfig config = (NotifyConfig) nodePage.param;
            // Reading only the alert table's input is enough: setRows gives both tables the same
            // list, so edits made in the sound table are in it too.
            List rows = (List) alertEditor.getTableViewer().getInput();
            for (int i = 0; i < rows.size(); i++) {
                AlertSound row = (AlertSound) rows.get(i);
                String type = row.getType();
                // Each state map gets one Notification per event type, built from that state's
                // alert and sound flags; an existing key is overwritten.
                config.getMapOnline().put(type, Notification.valueOf(row.getAlertOnline(), row.getSoundOnline()));
                config.getMapSilent().put(type, Notification.valueOf(row.getAlertSilent(), row.getSoundSilent()));
                config.getMapOffline().put(type, Notification.valueOf(row.getAlertOffline(), row.getSoundOffline()));
                config.getMapActive().put(type, Notification.valueOf(row.getAlertActive(), row.getSoundActive()));
                config.getMapSound().put(type, row.getFile());
            }
            return super.performOk();
        }

        /**
         * One row per event type of the defaults, read from the given maps.
         */
        private void setRows(Map mapSound, Map mapOnline, Map mapSilent, Map mapOffline, Map mapActive) {
            List rows = new ArrayList();
            // Event types come from the default online map's keys, so a type present only in the
            // config is neither shown nor written back, and a type with no sound entry gets a null
            // file.
            Iterator iter = NotifyConfig.getDefaultOnline().keySet().iterator();
            while (iter.hasNext()) {
                String type = (String) iter.next();
                rows.add(new AlertSound(type, (File) mapSound.get(type), mapOnline, mapSilent, mapOffline, mapActive));
            }
            alertEditor.getTableViewer().setInput(rows);
            soundEditor.getTableViewer().setInput(rows);
        }
    }
}
