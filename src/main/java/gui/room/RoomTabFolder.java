/*
 * A tab folder showing one RoomComposite per tab, with per-tab input memory and tab blinking. Each
 * RoomTabItem attaches itself to its RoomComposite so the room can rename its tab. renewTabItem
 * replaces an item with a fresh one that takes the current close-button setting. rememberInputData
 * and remindInputData share the last selected composite: remember stores the outgoing tab's input,
 * and remind records the new selection and returns what was stored for it. A non-left click on a
 * tab shows the menu given through setMenu.
 */
package gui.room;

import entity.room.InputData;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.parts.ThreadRunner;
import gui.preference.window.chat.TabConfig;

import io.network.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

public class RoomTabFolder extends CTabFolder implements LanguageConstants {
    private TabConfig tabConfig;

    /**
     * Shown on non-left clicks over a tab, so it must be set before such a click happens.
     */
    Menu menu;

    private Map mapInputData;

    /**
     * The composite most recently passed to remindInputData; rememberInputData files data under
     * it.
     */
    private RoomComposite oldSelectedRoomComposite;

    public static class RoomTabItem extends CTabItem {
        private TabBlinker tabBlinker;

        final RoomTabFolder tabFolder;

        /**
         * @param parent
         * @param control
         */
        public RoomTabItem(RoomTabFolder parent, RoomComposite control) {
            // The close button follows the folder's current config at creation time, which
            // renewTabItem relies on.
            super(parent, parent.tabConfig.isClose() ? SWT.CLOSE : SWT.NULL);
            tabFolder = parent;
            setText(control.getRoom().getName());
            setControl(control);
            // The back-link lets RoomComposite.renameRoom update this tab's text.
            control.setTabItem(this);
        }

        /**
         * @param parent
         * @param roomTabItem
         */
        protected RoomTabItem(RoomTabFolder parent, RoomTabItem roomTabItem) {
            // The room's composite is moved into a new item, and the old item is disposed.
            this(parent, (RoomComposite) roomTabItem.getControl());
            roomTabItem.dispose();
            // The moved control is made visible again after the old item is gone.
            getControl().setVisible(true);
        }

        public void blink() {
            if (tabBlinker != null) {
                // The old blinker is stopped before a new one starts, so two blinkers never
                // alternate the same tab's font.
                tabBlinker.interrupt();
            }
            tabBlinker = new TabBlinker();
            ThreadRunner.asyncExec(tabBlinker);
        }

        /**
         * Toggles the tab font between italic and normal a few times.
         */
        protected class TabBlinker implements Runnable {

            /**
             * An even count sets italic and an odd one normal. Counts 0 through 7 give eight
             * changes 200 ms apart, ending on normal.
             */
            private int count;

            /**
             * 
             * @see java.lang.Runnable#run()
             */
            public void run() {
                // A disposed tab stops the sequence without rescheduling.
                if (!isDisposed()) {
                    setFont(count % 2 == 0 ? StaticRegistry
                            .getFont("SYSTEM_DEFAULT", SWT.ITALIC) : StaticRegistry
                            .getFont("SYSTEM_DEFAULT"));
                    if (count++ < 7) {
                        ThreadRunner.timerExec(200, this);
                    }
                }
            }

            public void interrupt() {
                // At 101 the next run sets the normal font, since 101 is odd. The count is past 7,
                // so it does not reschedule.
                count = 101;
            }
        }
    }

    /**
     * コンストラクタ
     * 
     * @param parent
     * @param tabConfig
     * @param dispatcher
     */
    public RoomTabFolder(Composite parent, TabConfig tabConfig,
            MessageDispatcher dispatcher) {
        // SWT.SIMPLE is masked out of the constructor style; the simple look is applied afterwards
        // through setSimple.
        super(parent, ((tabConfig.isSimple() ? SWT.SIMPLE : SWT.NULL)
                | (tabConfig.isTop() ? SWT.TOP : SWT.BOTTOM))
                & ~SWT.SIMPLE);
        this.tabConfig = tabConfig;
        mapInputData = new HashMap();
        setSimple(tabConfig.isSimple());
        addMouseListener(new MouseAdapter() {
            /*
             * (non-Javadoc)
             * 
             * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.MouseEvent)
             */
            public void mouseDown(MouseEvent e) {
                // Only non-left clicks that land on a tab open the menu; clicks on empty folder
                // space do nothing.
                if (e.button != 1) {
                    CTabItem item = getItem(new Point(e.x, e.y));
                    if (item != null) {
                        menu.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * @param menu
     */
    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * 
     * @param control
     * @return
     */
    public CTabItem createTabItem(RoomComposite control) {
        return new RoomTabItem(this, control);
    }

    public void rememberInputData(InputData data) {
        if (oldSelectedRoomComposite != null) {
            // Before any tab has been selected through remindInputData, the data is dropped.
            mapInputData.put(oldSelectedRoomComposite, data);
        }
    }

    /**
     * 
     * @param control
     */
    public InputData remindInputData(RoomComposite control) {
        // Remembered as the outgoing tab for the next rememberInputData call; it returns null if
        // nothing was stored for this room.
        oldSelectedRoomComposite = control;
        return (InputData) mapInputData.get(control);
    }

    /**
     * @return Returns the mapInputData.
     */
    public final Map getMapInputData() {
        return mapInputData;
    }

    /**
     * 
     * @param item
     */
    public void blink(CTabItem item) {
        ((RoomTabItem) item).blink();
    }

    /**
     * ShellのTextをTabの選択状況に応じてセットします。
     */
    public void setShellText() {
        setShellText(getSelection());
    }

    /**
     * 
     * @param item
     */
    public void setShellText(CTabItem item) {
        // The folder or shell may already be disposed during shutdown, so the title is left
        // unchanged then.
        if (isDisposed()) {
            return;
        }
        Shell shell = getShell();
        if (shell == null || shell.isDisposed()) {
            return;
        }
        // With no live selection the title is just the dialog name; otherwise the tab text is
        // appended after " - ".
        shell.setText(item == null || item.isDisposed() ? DIALOG.TALK
                : new StringBuffer(String.valueOf(DIALOG.TALK)).append(" - ").append(item.getText()).toString());
    }

    /**
     * Replaces the given tab item with a new one showing the same room.
     */
    public CTabItem renewTabItem(CTabItem item) {
        // The item must be a RoomTabItem. The replacement is created with the current tabConfig
        // close style.
        return new RoomTabItem(this, (RoomTabItem) item);
    }
}
