/*
 * Bundles the preference objects for windows: the main-window ShellConfig, chat window settings,
 * message mapper, notification settings and file settings. All five are created in the
 * constructor, and the getters hand out those same instances, so a change made through a returned
 * object is seen by every other holder.
 */
package gui.preference.window;

import gui.preference.file.FileConfig;
import gui.preference.notify.NotifyConfig;
import gui.preference.window.chat.ChatWindowConfig;
import gui.preference.window.chat.MessageMapper;

public class WindowConfig {
    private ShellConfig mainWindowConfig;
    private ChatWindowConfig chatWindowConfig;
    private MessageMapper messageMapper;
    private NotifyConfig notifyConfig;
    private FileConfig fileConfig;
    
    /**
     * There are no setters, so these fields are never null and never replaced after construction.
     */
    public WindowConfig() {
        this.mainWindowConfig = new ShellConfig();
        this.chatWindowConfig = new ChatWindowConfig();
        this.messageMapper = new MessageMapper();
        this.notifyConfig = new NotifyConfig();
        this.fileConfig = new FileConfig();
    }
    
    public final ChatWindowConfig getChatWindowConfig() {
        return this.chatWindowConfig;
    }
    
    public final ShellConfig getMainWindowConfig() {
        return this.mainWindowConfig;
    }
    
    public final MessageMapper getMessageMapper() {
        return this.messageMapper;
    }
    
    public final NotifyConfig getNotifyConfig() {
        return this.notifyConfig;
    }
    
    public final FileConfig getFileConfig() {
        return this.fileConfig;
    }
}
