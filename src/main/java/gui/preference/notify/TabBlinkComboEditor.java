/*
 * A combo field editor for the tab-blink setting of the NotifyConfig reached through its blink
 * page's node. Loading selects the stored value, resetting selects DEFAULT_TAB_BLINK, and storing
 * writes the selection back.
 */
package gui.preference.notify;

import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class TabBlinkComboEditor extends ComboFieldEditor {

    /**
     * Gives access to nodePage.param, which is cast to NotifyConfig on every load and store. The
     * selected value is cast to Boolean, so the entry values passed to the constructor must be
     * Booleans.
     */
    final BlinkNodePage.BlinkPage page;

    TabBlinkComboEditor(BlinkNodePage.BlinkPage page, String name, Composite parent, String[] entryNames,
            Object[] entryValues) {
        super(name, parent, entryNames, entryValues);
        this.page = page;
    }

    /*
     * (非 Javadoc)
     * @see gui.preference.parts.ComboFieldEditor#doLoad()
     */
    @Override
    protected void doLoad() {
        // 設定値を格納
        setSelectedValue(((NotifyConfig) page.nodePage.param).getTabBlink());
    }

    /*
     * (非 Javadoc)
     * @see gui.preference.parts.ComboFieldEditor#doLoadDefault()
     */
    @Override
    protected void doLoadDefault() {
        // 既定値を格納
        setSelectedValue(NotifyConfig.DEFAULT_TAB_BLINK);
    }

    /*
     * (非 Javadoc)
     * @see gui.preference.parts.ComboFieldEditor#doStore()
     */
    @Override
    protected void doStore() {
        // 設定値を格納
        ((NotifyConfig) page.nodePage.param).setTabBlink((Boolean) getSelectedValue());
    }
}
