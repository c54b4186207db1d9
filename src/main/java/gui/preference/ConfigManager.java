/*
 * Builds the preference page tree with four top-level nodes: the user context, the window
 * settings, and the notify and file settings held inside the window config.
 */
package gui.preference;

import gui.preference.file.FileNodePage;
import gui.preference.notify.NotifyNodePage;
import gui.preference.user.UserContextNodePage;
import gui.preference.window.WindowNodePage;

import manager.ApplicationManager;

import org.eclipse.jface.preference.PreferenceManager;

public class ConfigManager extends PreferenceManager {

    public ConfigManager(ApplicationManager manager) {
        // Nodes appear in the dialog tree in the order they are added here.
        addToRoot(new UserContextNodePage(manager.getUserContext()));
        addToRoot(new WindowNodePage(manager.getWindowConfig()));
        addToRoot(new NotifyNodePage(manager.getWindowConfig().getNotifyConfig()));
        addToRoot(new FileNodePage(manager.getWindowConfig().getFileConfig()));
    }
}
