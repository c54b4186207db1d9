/*
 * Provides the log menu for the current chat room, with open and clear entries. Both act on the
 * room composite the RoomManager reports as current and do nothing when there is none. The open
 * action also listens to this menu, so its enabled state is worked out again each time the menu is
 * about to show.
 */
package gui.menu.room;

import gui.LanguageConstants;
import gui.menu.Separatable;
import gui.room.RoomComposite;

import java.io.File;

import manager.RoomManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.program.Program;

public class LogMenuManager extends MenuManager
  implements Separatable, LanguageConstants {

  private RoomManager roomManager;

  public LogMenuManager(RoomManager roomManager) {

    super(LanguageConstants.MENU.LOG.LOG);

    this.roomManager = roomManager;

    LogOpenAction logOpenAction = new LogOpenAction(this);

    add(logOpenAction);
    // Registered as a listener so menuAboutToShow can update enablement before each showing.
    addMenuListener(logOpenAction);

    add(SEPARATOR);

    add(new LogClearAction(this));
  }

  protected static class LogClearAction extends Action {

    final LogMenuManager menuManager;

    protected LogClearAction(LogMenuManager menuManager) {
      super(LanguageConstants.MENU.LOG.CLEAR);
      this.menuManager = menuManager;
    }

    public void run() {

      // Clears the log shown in the current room only.
      RoomComposite roomComposite = menuManager.roomManager.getCurrentRoomComposite();
      if (roomComposite != null) {

        roomComposite.clearLog();
      }
    }
  }

  protected static class LogOpenAction extends Action implements IMenuListener {

    final LogMenuManager menuManager;

    protected LogOpenAction(LogMenuManager menuManager) {
      super(LanguageConstants.MENU.LOG.OPEN);
      this.menuManager = menuManager;
    }

    public void run() {

      RoomComposite roomComposite = menuManager.roomManager.getCurrentRoomComposite();

      if (roomComposite != null) {

        File log = roomComposite.getLogViewer().getLog();

        if (log != null && log.exists()) {
          // Program.launch hands the path to the program the operating system links with that file
          // type.
          Program.launch(log.getPath());
        }
      }
    }

    /**
     * Enabled only when a current room exists and its log file exists on disk; every other case
     * falls through to disable.
     */
    public void menuAboutToShow(IMenuManager manager) {

      RoomComposite roomComposite = menuManager.roomManager.getCurrentRoomComposite();
      if (roomComposite != null) {

        File log = roomComposite.getLogViewer().getLog();
        if (log != null && log.exists()) {

          setEnabled(true);
          return;
        }
      }

      setEnabled(false);
    }
  }
}
