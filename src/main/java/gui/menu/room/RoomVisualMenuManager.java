/*
 * Provides the view menu for the chat window, with checkbox entries for tab close buttons, the
 * simple tab style, the style controls and the input buttons, plus an on-top entry on Win32 only.
 * Each checkbox takes its initial checked state from the chat window config when built. When run,
 * it writes the new value to the config and applies it to the matching part of the window, but
 * only if the value differs.
 */
package gui.menu.room;

import gui.LanguageConstants;
import gui.menu.Separatable;
import gui.menu.action.OnTopAction;
import gui.preference.window.chat.InputConfig;
import gui.preference.window.chat.TabConfig;
import gui.room.ChatWindow;

import manager.RoomManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;

import util.win32.WIN32;

public class RoomVisualMenuManager extends MenuManager
  implements Separatable, LanguageConstants {

  protected ChatWindow chatWindow;

  protected RoomManager roomManager;

  public RoomVisualMenuManager(ChatWindow chatWindow, RoomManager roomManager) {

    super(LanguageConstants.MENU.VIEW);

    this.chatWindow = chatWindow;
    this.roomManager = roomManager;

    add(new CloseViewAction(this));
    add(new SimpleViewAction(this));

    add(SEPARATOR);
    add(new FontViewAction(this));
    add(new ButtonViewAction(this));

    // The on-top entry is added only on Win32, and it is also registered as a listener on this
    // menu.
    if(WIN32.isWIN32()) {
      
      add(SEPARATOR);
      OnTopAction onTopAction = new OnTopAction(chatWindow.getChatWindowConfig());
      add(onTopAction);
      addMenuListener(onTopAction);
    }
  }

  protected static class CloseViewAction extends Action {

    final RoomVisualMenuManager menuManager;

    public CloseViewAction(RoomVisualMenuManager menuManager) {

      super(LanguageConstants.MENU.ROOM.SHOW_CLOSE, Action.AS_CHECK_BOX);

      this.menuManager = menuManager;

      // The checked state is read from the config only here, at construction.
      setChecked(menuManager.chatWindow.getChatWindowConfig().getTabConfig().isClose());
    }

    /**
     * For a checkbox action, JFace flips the checked state before run, so isChecked already holds
     * the new value; comparing with the config skips redundant updates.
     */
    public void run() {

      TabConfig tabConfig = menuManager.chatWindow.getChatWindowConfig().getTabConfig();

      boolean checked = this.isChecked();

      if (checked != tabConfig.isClose()) {

        tabConfig.setClose(checked);

        // The close setting is applied through the room manager's tab update rather than on the
        // tab folder directly.
        menuManager.roomManager.updateTabItems();
      }
    }
  }

  protected static class SimpleViewAction extends Action {

    final RoomVisualMenuManager menuManager;

    public SimpleViewAction(RoomVisualMenuManager menuManager) {

      super(LanguageConstants.MENU.ROOM.SHOW_SIMPLE, Action.AS_CHECK_BOX);

      this.menuManager = menuManager;

      setChecked(menuManager.chatWindow.getChatWindowConfig().getTabConfig().isSimple());
    }

    public void run() {

      TabConfig tabConfig = menuManager.chatWindow.getChatWindowConfig().getTabConfig();

      boolean checked = this.isChecked();

      if (checked != tabConfig.isSimple()) {

        tabConfig.setSimple(checked);

        // The simple style is applied straight to the room tab folder.
        menuManager.chatWindow.getRoomTabFolder().setSimple(checked);
      }
    }
  }

  protected static class ButtonViewAction extends Action {

    final RoomVisualMenuManager menuManager;

    public ButtonViewAction(RoomVisualMenuManager menuManager) {

      super(LanguageConstants.MENU.ROOM.SHOW_BUTTON, Action.AS_CHECK_BOX);

      this.menuManager = menuManager;

      setChecked(menuManager.chatWindow.getChatWindowConfig().getInputConfig().isShowButton());
    }

    public void run() {

      InputConfig inputConfig = menuManager.chatWindow.getChatWindowConfig().getInputConfig();

      boolean checked = this.isChecked();

      if (checked != inputConfig.isShowButton()) {

        inputConfig.setShowButton(checked);

        // Shows or hides the buttons of the input area to match the new setting.
        menuManager.chatWindow.getInputComposite().setButtonVisible(checked);
      }
    }
  }

  protected static class FontViewAction extends Action {

    final RoomVisualMenuManager menuManager;

    public FontViewAction(RoomVisualMenuManager menuManager) {

      super(LanguageConstants.MENU.ROOM.SHOW_STYLE, Action.AS_CHECK_BOX);

      this.menuManager = menuManager;

      setChecked(menuManager.chatWindow.getChatWindowConfig().getInputConfig().isShowFont());
    }

    public void run() {

      InputConfig inputConfig = menuManager.chatWindow.getChatWindowConfig().getInputConfig();

      boolean checked = this.isChecked();

      if (checked != inputConfig.isShowFont()) {

        inputConfig.setShowFont(checked);

        // Shows or hides the font-data controls to match the new setting.
        menuManager.chatWindow.getFontDataConfigComposite().setControlVisible(checked);
      }
    }
  }
}
