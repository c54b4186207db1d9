/*
 * A combo field editor for the bar-blink setting of the NotifyConfig held by its blink page's
 * node. It loads, resets and stores through that object instead of a preference store.
 */
package gui.preference.notify;

import gui.preference.parts.ComboFieldEditor;

import org.eclipse.swt.widgets.Composite;

final class BarBlinkComboEditor extends ComboFieldEditor {

    final BlinkNodePage.BlinkPage page;

    BarBlinkComboEditor(BlinkNodePage.BlinkPage page, String name, Composite parent, String[] entryNames,
            Object[] entryValues) {
        super(name, parent, entryNames, entryValues);
        this.page = page;
    }

    /**
     * The page's nodePage.param is cast to NotifyConfig here and in doStore, so that node must be
     * built around a NotifyConfig.
     */
    protected void doLoad() {
        // 設定値を格納
        setSelectedValue(((NotifyConfig) page.nodePage.param).getBarBlink());
    }

    protected void doLoadDefault() {
        // 既定値を格納
        setSelectedValue(NotifyConfig.DEFAULT_BAR_BLINK);
    }

    protected void doStore() {
        // 値を格納
        ((NotifyConfig) page.nodePage.param).setBarBlink((Boolean) getSelectedValue());
    }
}
