/*
 * Lays out the chat input area: a ChatEditor fills the left cell of a two-column grid and a Send
 * button sits on the right. Typing enables the button only while there is text, and a plain Enter
 * sends through the given ChatMessageSender instead of inserting a line break. As a
 * SelectionListener it reacts to the font controls: a combo reloads the CHAT_FONT font, and a
 * button restyles the text from its label and the shared CFontData, the whole text in single mode
 * or else the current selection. getInputData and setInputData save and restore text, style ranges
 * and caret.
 */
package gui.room;

import entity.room.InputData;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.parts.CFontData;
import gui.preference.window.chat.ChatWindowConfig;
import gui.preference.window.chat.ImeConfig;

import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class InputComposite extends Composite implements SelectionListener, LanguageConstants, ButtonLabelConstants {

    private Button button;
    private ChatEditor chatEditor;
    private CFontData fontData;
    /**
     * One-element array reused for every setStyleRanges and replaceStyleRanges call.
     */
    private StyleRange[] styleRanges;

    public InputComposite(final Composite parent, ChatWindowConfig chatWindowConfig, final ChatWindow.ChatMessageSender chatMessageSender) {
        super(parent, SWT.NONE);

        this.fontData = chatWindowConfig.getFontData();

        styleRanges = new StyleRange[1];

        GridLayout layout = new GridLayout(2, false);
        layout.marginBottom = 0;
        layout.marginTop = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        this.setLayout(layout);

        Composite chatParent = new Composite(this, SWT.NONE);
        // This colour shows as a 2-pixel frame around the editor, through the margins set below.
        chatParent.setBackground(StaticRegistry.getColor(SWT.COLOR_LIST_SELECTION));
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        chatParent.setLayoutData(gd);
        GridLayout layoutChat = new GridLayout();
        layoutChat.marginHeight = 2;
        layoutChat.marginWidth = 2;
        chatParent.setLayout(layoutChat);

        this.chatEditor = new ChatEditor(chatParent, chatWindowConfig.getInputConfig().getMapContentsAssist());
        gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        this.chatEditor.getControl().setLayoutData(gd);

        this.chatEditor.addTextListener(new ITextListener() {
            /**
             * @see org.eclipse.jface.text.ITextListener#textChanged(org.eclipse.jface.text.TextEvent)
             */
            public void textChanged(TextEvent e) {
                // In single mode each edit restyles the whole text, so newly typed characters take
                // the configured style.
                if (fontData.isSingle()) {
                    updateFontStyle(null);
                }
                button.setEnabled(chatEditor.getTextWidget().getCharCount() > 0);
            }
        });

        // The IME is set when the editor gains focus or once at construction, depending on the
        // ImeConfig.
        this.chatEditor.getTextWidget().addFocusListener(new ImeSetter(this, chatWindowConfig.getInputConfig().getImeConfig()));

        this.button = new Button(this, SWT.FLAT);
        this.button.setText(MENU.SEND);
        this.button.setEnabled(false);
        this.button.addSelectionListener(chatMessageSender);

        GridData gdButton = new GridData(SWT.FILL, SWT.FILL, false, true);
        this.button.setLayoutData(gdButton);

        this.chatEditor.getTextWidget().addVerifyKeyListener(new VerifyKeyListener() {
            public void verifyKey(VerifyEvent e) {
                // Only Enter with no modifier sends; with Shift or another modifier the key passes
                // through to the editor.
                if ((e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) && e.stateMask == 0) {
                    if (InputComposite.this.button.isEnabled()) {
                        chatMessageSender.sendChatMessage();
                    }
                    // Enter with no modifier is swallowed even when the button is disabled (empty
                    // text).
                    e.doit = false;
                }
            }
        });

        // Runs after the button exists, because it reads the button's GridData.
        this.setButtonVisible(chatWindowConfig.getInputConfig().isShowButton());

        this.updateFont();
    }

    /**
     * Adds the listener for mouse, key, drag and text events on the editor, then connects it so
     * its caret handling can read the widget.
     */
    public void addCaretListener(CaretListener listener) {
        StyledText styledText = this.chatEditor.getTextWidget();

        styledText.addMouseListener(listener);
        styledText.addKeyListener(listener);
        styledText.addMouseMoveListener(listener);
        this.chatEditor.addTextListener(listener);
        listener.connect(styledText);
    }

    /**
     * フォントを設定します。
     */
    private void updateFont() {
        this.chatEditor.getTextWidget().setFont(StaticRegistry.getFont("CHAT_FONT"));
    }

    /**
     * Drawing is switched off during restyling and is always switched back on in finally, even if
     * a style call throws.
     */
    private synchronized void updateFontStyle(String name) {
        StyledText styledText = this.chatEditor.getTextWidget();

        try {
            styledText.setRedraw(false);
            if (this.fontData.isSingle()) {
                updateFontStyleSingle(styledText);
            } else {
                updateFontStyleNotSingle(styledText, name);
            }
        } finally {
            styledText.setRedraw(true);
        }
    }

    /**
     * For 10 characters this sets one range with start 0 and length 10, replacing all existing
     * ranges.
     */
    private void updateFontStyleSingle(StyledText styledText) {
        this.styleRanges[0] = this.fontData.toStyleRange();
        this.styleRanges[0].start = 0;
        this.styleRanges[0].length = styledText.getCharCount();
        styledText.setStyleRanges(this.styleRanges);
    }

    /**
     * In non-single mode only the selection is restyled; sel.x is its start and sel.y its length.
     */
    private void updateFontStyleNotSingle(StyledText styledText, String name) {
        Point sel = styledText.getSelectionRange();
        // With nothing selected nothing changes; the button state is still kept in the CFontData.
        if (sel == null || sel.y <= 0) return;

        // A null name or "C" applies the complete CFontData style to the selection.
        if (name == null || "C".equals(name)) {
            this.styleRanges[0] = this.fontData.toStyleRange();
            this.styleRanges[0].start = sel.x;
            this.styleRanges[0].length = sel.y;
            styledText.replaceStyleRanges(sel.x, sel.y, this.styleRanges);
        } else {
            // The existing ranges are read before the replace below wipes them.
            StyleRange[] old = styledText.getStyleRanges(sel.x, sel.y);
            // The base range carries only the changed attribute; bold and italic are added only
            // when turned on.
            this.styleRanges[0] = new StyleRange(
                sel.x, sel.y,
                "A".equals(name) ? StaticRegistry.getColor(this.fontData.getColor()) : null,
                " ".equals(name) ? StaticRegistry.getColor(this.fontData.getBgColor()) : null
            );
            if ("B".equals(name)) {
                if (this.fontData.isBold()) {
                    this.styleRanges[0].fontStyle |= SWT.BOLD;
                }
            } else if ("I".equals(name)) {
                if (this.fontData.isItalic()) {
                    this.styleRanges[0].fontStyle |= SWT.ITALIC;
                }
            } else if ("U".equals(name)) {
                this.styleRanges[0].underline = this.fontData.isUnderlined();
            } else if ("S".equals(name)) {
                this.styleRanges[0].strikeout = this.fontData.isStrikeThroughed();
            }
            // This clears every other attribute in the selection; the loop below restores them
            // from the old ranges.
            styledText.replaceStyleRanges(sel.x, sel.y, this.styleRanges);

            // 選択範囲内の既存スタイルに変更した属性だけを反映します
            if (old == null) return;
            for (int i = 0; i < old.length; i++) {
                // Clips old ranges to the selection; with selection 5..15, an old range 2..8
                // becomes start 5, length 3.
                int div = sel.x - old[i].start;
                if (div > 0) {
                    old[i].start = sel.x;
                    old[i].length -= div;
                }
                // An old range 12..22 overruns the end 15 by 7, so its length drops from 10 to 3.
                div = old[i].start + old[i].length - (sel.x + sel.y);
                if (div > 0) {
                    old[i].length -= div;;
                }
                if ("A".equals(name)) {
                    old[i].foreground = this.styleRanges[0].foreground;
                } else if (" ".equals(name)) {
                    old[i].background = this.styleRanges[0].background;
                } else if ("B".equals(name)) {
                    if (this.fontData.isBold()) {
                        old[i].fontStyle |= SWT.BOLD;
                    } else {
                        old[i].fontStyle &= ~SWT.BOLD;
                    }
                } else if ("I".equals(name)) {
                    if (this.fontData.isItalic()) {
                        old[i].fontStyle |= SWT.ITALIC;
                    } else {
                        old[i].fontStyle &= ~SWT.ITALIC;
                    }
                } else if ("U".equals(name)) {
                    old[i].underline = this.styleRanges[0].underline;
                } else if ("S".equals(name)) {
                    old[i].strikeout = this.styleRanges[0].strikeout;
                }
                // Each clipped old range, changed only in the one attribute, is written back over
                // its own span.
                this.styleRanges[0] = old[i];
                styledText.replaceStyleRanges(old[i].start, old[i].length, this.styleRanges);
            }
        }
    }

    /**
     * Snapshots text, style ranges and caret offset together so setInputData can restore them.
     */
    public InputData getInputData() {
        StyledText styledText = this.chatEditor.getTextWidget();
        return new InputData(
            styledText.getText(),
            styledText.getStyleRanges(),
            styledText.getCaretOffset()
        );
    }

    /**
     * A null inputData clears the text; a null text becomes empty, and null style ranges keep the
     * editor's current styling.
     */
    public void setInputData(InputData inputData) {
        StyledText styledText = this.chatEditor.getTextWidget();
        styledText.setRedraw(false);
        if (inputData != null) {
            styledText.setText(inputData.getText() != null ? inputData.getText() : "");
            if (inputData.getStyleRanges() != null) {
                styledText.setStyleRanges(inputData.getStyleRanges());
            }
            styledText.setCaretOffset(inputData.getCaretOffset());
        } else {
            styledText.setText("");
        }
        // The editor history is reset after each restore.
        this.chatEditor.resetHistory();
        styledText.setRedraw(true);
        styledText.setFocus();
    }

    public void setButtonVisible(boolean visible) {
        GridData gd = (GridData)this.button.getLayoutData();
        // A visible button is 60 pixels wide; a hidden one gets width 0 so the editor takes the
        // whole row.
        gd.minimumWidth = gd.widthHint = visible? 60 : 0;
        this.button.setVisible(visible);
        this.layout();
    }

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        // Combo events reload the CHAT_FONT font; button events pass the button label, which
        // selects the attribute in updateFontStyleNotSingle.
        if (e.widget instanceof Combo) {
            this.updateFont();
        } else if (e.widget instanceof Button) {
            this.updateFontStyle(((Button)e.widget).getText());
        }
    }

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    public StyledText getTextWidget() {
        return this.chatEditor.getTextWidget();
    }

    /**
     * getAuto is three-way: false sets the IME once here, true sets it on every focus gain, and
     * null never sets it.
     */
    protected static class ImeSetter extends FocusAdapter {
        private ImeConfig imeConfig;
        final InputComposite composite;
        public ImeSetter(InputComposite composite, ImeConfig imeConfig) {
            this.composite = composite;
            this.imeConfig = imeConfig;
            if (imeConfig.getAuto() != null && !imeConfig.getAuto()) {
                setIme();
            }
        }

        public void focusGained(FocusEvent e) {
            if (imeConfig.getAuto() != null && imeConfig.getAuto()) {
                setIme();
            }
        }

        private void setIme() {
            // Requests native double-byte input and adds ROMAN unless kana input is configured.
            int flag = SWT.NATIVE | SWT.DBCS;
            if (!imeConfig.isKana()) {
                flag |= SWT.ROMAN;
            }
            this.composite.getShell().setImeInputMode(flag);
        }
    }
}
