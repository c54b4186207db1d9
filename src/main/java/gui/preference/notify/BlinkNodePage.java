package gui.preference.notify;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;

import org.eclipse.swt.widgets.Composite;

/**
 * Blinking of the chat tab and the task bar on new messages, kept in the NotifyConfig.
 */
public class BlinkNodePage extends DefaultNodePage {

    public BlinkNodePage(NotifyConfig notifyConfig) {
        super("blink", notifyConfig);
    }

    @Override
    protected String getTitle() {
        return LanguageConstants.SETTING.BLINK.BLINK;
    }

    @Override
    protected String getMessage() {
        return LanguageConstants.SETTING.BLINK.MESSAGE;
    }

    @Override
    protected DefaultPage createPageInstance() {
        return new BlinkPage();
    }

    /**
     * Page editing the blink flags; TRUE blinks always, FALSE only when unselected or inactive,
     * null never.
     */
    static class BlinkPage extends DefaultPage {

        @Override
        protected void createFieldEditors() {
            Composite parent = getFieldEditorParent();
            // Index i of each label array maps to values[i]: anytime is TRUE, unselected or
            // inactive is FALSE, and never is null. Keep both label orders in step with this
            // array.
            Object[] values = new Object[] { Boolean.TRUE, Boolean.FALSE, null };
            addField(new TabBlinkComboEditor(this, LanguageConstants.SETTING.BLINK.ROOM, parent,
                    new String[] { LanguageConstants.SETTING.BLINK.ANYTIME, LanguageConstants.SETTING.BLINK.UNSELECTED,
                            LanguageConstants.SETTING.BLINK.NEVER }, values));
            addField(new BarBlinkComboEditor(this, LanguageConstants.SETTING.BLINK.TASKBAR, parent,
                    new String[] { LanguageConstants.SETTING.BLINK.ANYTIME, LanguageConstants.SETTING.BLINK.INACTIVE,
                            LanguageConstants.SETTING.BLINK.NEVER }, values));
            super.createFieldEditors();
        }
    }
}
