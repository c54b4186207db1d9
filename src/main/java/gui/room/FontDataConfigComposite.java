/*
 * Builds a one-row toolbar for editing a shared CFontData. It holds read-only combos for face and
 * size, buttons for text and background colour, a "C" toggle for single (whole-text) mode, and
 * toggles for bold, italic, underline and strike-out. Internal listeners write each change into
 * the CFontData before any listener added through addSelectionListener runs, so those later
 * listeners read current values. Once connected to a StyledText, caret moves, clicks, drags and
 * edits load the style under the caret back into the CFontData and the toggles, except in single
 * mode. A mouse press on the composite's own area stores its y position for getClickedPos.
 */
package gui.room;

import gui.LanguageConstants;
import gui.StaticRegistry;
import gui.parts.CFontData;
import gui.parts.RowBlank;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * フォント設定用コンポジットです。
 */
public class FontDataConfigComposite extends Composite implements CaretListener, LanguageConstants, ButtonLabelConstants {

    /**
     * Face names offered by the name combo, collected once per class load from the default
     * display's scalable fonts.
     */
    private static final String[] fontNames;
    static {
        // The LinkedHashSet drops names that several FontData entries share and keeps the order
        // the display reported them in.
        Set setName = new LinkedHashSet();
        FontData[] datas = Display.getDefault().getFontList(null, true);
        if (datas != null) {
            for (int i = 0; i < datas.length; i++) {
                String name = datas[i].getName();
                // Skips null names and names that begin with a half-width or full-width at sign.
                if (name == null || name.startsWith("@") || name.startsWith("＠")) continue;
                setName.add(datas[i].getName());
            }
        }
        fontNames = new String[setName.size()];
        setName.toArray(fontNames);
    }
    /**
     * Point sizes offered by the size combo; a stored height missing from this list falls back to
     * the first entry, 8.
     */
    private static final int[] FONTSIZES = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };
    private Combo cmbName;
    private Combo cmbSize;
    private Button btnColor;
    private Button btnBgColor;
    private Button btnBold;
    private Button btnItalic;
    private Button btnUnderline;
    private Button btnStrikethrough;
    /**
     * Single-mode toggle; InputComposite receives its label "C" and then applies the whole
     * CFontData to the selection.
     */
    Button btnSingle;
    /**
     * Y of the last press on the composite's own area, reset to 0 on release.
     */
    int clickedPos;
    CFontData fontData;
    /**
     * True while caretPositionChanged pushes state into the toggles; during that time
     * SelectionRefresher leaves the CFontData alone.
     */
    private boolean ignoreAction;
    private StyledText styledText;

    /**
     * インスタンスを生成します。
     *
     * @param parent 親コンポジット
     * @param fontData フォントデータ
     */
    public FontDataConfigComposite(Composite parent, CFontData fontData) {
        super(parent, SWT.NONE);
        this.fontData = fontData;

        // The bare area shows a vertical resize cursor, and createButton and createCombo give
        // every child an arrow cursor instead.
        this.setCursor(StaticRegistry.getCursor(SWT.CURSOR_SIZENS));

        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.marginLeft = layout.marginRight = layout.marginWidth = layout.marginHeight = 0;
        layout.spacing = 1;
        this.setLayout(layout);

        // One refresher is shared by all colour and style buttons and is added before any outside
        // listener.
        SelectionRefresher refresher = new SelectionRefresher(this);
        this.createCombo();
        this.createColors(refresher);

        // A 10-pixel gap separates the colour group from the style toggles.
        new RowBlank(this, 10, 0);
        this.createButtons(refresher);

        MouseAdapter adapter = new MouseAdapter() {

            public void mouseDown(MouseEvent e) {
                clickedPos = e.y;
                setCursor(StaticRegistry.getCursor(SWT.CURSOR_SIZENS));
            }

            public void mouseUp(MouseEvent e) {
                clickedPos = 0;
                setCursor(StaticRegistry.getCursor(SWT.CURSOR_SIZENS));
            }
        };
        this.addMouseListener(adapter);
    }

    /**
     * コントロール表示切替を行います。
     *
     * @param visible 表示の場合は<code>true</code>
     */
    public void setControlVisible(boolean visible) {
        Control[] controls = this.getChildren();
        if (controls != null) {
            for (int i = 0; i < controls.length; i++) {
                controls[i].setVisible(visible);
            }
        }

        // The layout data must already be a GridData or the cast fails; hiding keeps a 3-pixel
        // strip, and the parent is laid out again so siblings take the freed height.
        GridData gd = (GridData)this.getLayoutData();
        if (visible) {
            gd.heightHint = SWT.DEFAULT;
        } else {
            gd.heightHint = 3;
        }
        this.getParent().layout();
    }

    /**
     * Creates the colour buttons as push buttons and paints their swatches from the CFontData at
     * each repaint, so a redraw is enough to show a new colour.
     */
    private void createColors(SelectionRefresher refresher) {
        this.btnColor =
            this.createButton("A", FONT.FOREGROUND_COLOR, null, null);
        this.btnColor.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e) {
                int x = 4;
                Point sz = ((Control)e.widget).getSize();
                RGB rgb = fontData.getColor();
                if (rgb != null) {
                    e.gc.setBackground(StaticRegistry.getColor(rgb));
                    // Draws a 4-pixel bar under the "A"; on a 20x24 button this fills x 4, y 16,
                    // width 12, height 4.
                    e.gc.fillRectangle(x, (sz.y-(x*2)), (sz.x-(x*2)), x);
                } else {
                    e.gc.setForeground(
                        StaticRegistry.getColor(SWT.COLOR_LIST_FOREGROUND));
                    e.gc.drawRectangle(x, (sz.y-(x*2)), (sz.x-(x*2)), x);
                }
            }
        });
        // ColorSelectAction is added before the refresher, so the chosen colour is stored before
        // the redraw and before any outside listener runs.
        this.btnColor.addSelectionListener(new ColorSelectAction(this, false));
        this.btnColor.addSelectionListener(refresher);

        this.btnBgColor =
            this.createButton(" ", FONT.BACKGROUND_COLOR, null, null);
        this.btnBgColor.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e) {
                int m = 3;
                Point sz = ((Control)e.widget).getSize();
                RGB rgb = fontData.getBgColor();
                if (rgb != null) {
                    e.gc.setBackground(StaticRegistry.getColor(rgb));
                    // Fills the button minus a 3-pixel inset; on 20x24 that is x 3, y 3, width 14,
                    // height 18.
                    e.gc.fillRectangle(m, m, sz.x-m*2, sz.y-m*2);
                } else {
                    e.gc.setForeground(
                        StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND));
                    // drawRectangle covers one pixel more than its width and height, so the extra
                    // -1 keeps the outline inside the filled area.
                    e.gc.drawRectangle(m, m, sz.x-m*2-1, sz.y-m*2-1);
                }
            }
        });
        this.btnBgColor.addSelectionListener(new ColorSelectAction(this, true));
        this.btnBgColor.addSelectionListener(refresher);

        new RowBlank(this, 5, 0);
        // The non-null Boolean makes this a toggle, pressed according to the stored single mode.
        this.btnSingle = this.createButton("C", FONT.COMMON_MODE, fontData.isSingle(), null);
        this.btnSingle.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                fontData.setSingle(btnSingle.getSelection());
                if (!fontData.isSingle()) {
                    // Turning single mode off marks the event as not done; turning it on leaves it
                    // as it is.
                    e.doit = false;
                }
            }
        });
        this.btnSingle.addSelectionListener(refresher);
    }

    private void createButtons(SelectionRefresher refresher) {
        // Each style toggle starts from the CFontData and shares the refresher; bold and italic
        // labels are drawn in that style.
        this.btnBold = this.createButton("B", FONT.BOLD, this.fontData.isBold(), refresher);
        this.btnBold.setFont(StaticRegistry.getFont("SYSTEM_DEFAULT", SWT.NORMAL | SWT.BOLD));

        this.btnItalic = this.createButton("I", FONT.ITALIC, this.fontData.isItalic(), refresher);
        this.btnItalic.setFont(StaticRegistry.getFont("SYSTEM_DEFAULT", SWT.NORMAL | SWT.ITALIC));

        this.btnUnderline = this.createButton("U", FONT.UNDER_LINED, this.fontData.isUnderlined(), refresher);
        this.btnUnderline.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e) {
                Point pi = e.gc.stringExtent(((Button)e.widget).getText());
                Point sz = ((Control)e.widget).getSize();
                // The line sits just under the centred label; for a 20x24 button and a 7x15 label,
                // x = 13/2-2 = 4, y = 39/2 = 19, drawn from 4 to 16.
                int x = ( sz.x - pi.x)/2-2;
                int y = (sz.y + pi.y)/2;
                e.gc.drawLine(x, y, sz.x-x, y);
            }
        });

        this.btnStrikethrough = this.createButton("S", FONT.STRIKE_OUTED, this.fontData.isStrikeThroughed(), refresher);
        this.btnStrikethrough.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent e) {
                Point pi = e.gc.stringExtent(((Button)e.widget).getText());
                Point sz = ((Control)e.widget).getSize();
                int x = (sz.x - pi.x)/2-2;
                // The strike line crosses the vertical middle, y = 12 on a 24-pixel-high button.
                int y = (sz.y)/2;
                e.gc.drawLine(x, y, sz.x-x, y);
            }
        });
    }

    private Button createButton(String label, String tips, Boolean checks, SelectionListener listener)
    {
        // A non-null checks makes a toggle and sets its pressed state; null gives a push button,
        // as the colour buttons use.
        Button button = new Button(this, (checks != null ? SWT.TOGGLE : SWT.NONE) | SWT.FLAT);
        button.setCursor(StaticRegistry.getCursor(SWT.CURSOR_ARROW));
        if (label != null) {
            button.setText(label);
        }
        button.setToolTipText(tips);

        if (checks != null) {
            button.setSelection(checks);
        }
        // Each button gets a fixed width of 20 pixels and leaves its height to the layout.
        button.setLayoutData(new RowData(20, SWT.DEFAULT));
        if (listener != null) {
            button.addSelectionListener(listener);
        }
        return button;
    }

    /**
     * Fills both combos, selects the stored face and size, and writes the selected text back so
     * the CFontData matches what is shown.
     */
    private void createCombo() {
        int iNameIndex = 0;
        FontUpdater fontUpdater = new FontUpdater(this);

        this.cmbName = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
        this.cmbName.setToolTipText(FONT.NAME);
        for (int i = 0; i < fontNames.length; i++) {
            this.cmbName.add(fontNames[i]);
            if (fontNames[i].equals(this.fontData.getName())) {
                iNameIndex = i;
            }
        }
        // If the stored name is not in the list, index 0 stays selected and the next line stores
        // that first face.
        this.cmbName.select(iNameIndex);
        this.fontData.setName(this.cmbName.getText());
        // The FontUpdater is added before any outside listener, so CHAT_FONT is already replaced
        // when InputComposite.widgetSelected reloads it.
        this.cmbName.addSelectionListener(fontUpdater);
        this.cmbName.setCursor(StaticRegistry.getCursor(SWT.CURSOR_ARROW));

        this.cmbSize = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
        this.cmbSize.setToolTipText(FONT.SIZE);
        int iSizeIndex = 0;
        for (int i = 0; i < FONTSIZES.length; i++) {
            this.cmbSize.add(String.valueOf(FONTSIZES[i]));
            if (this.fontData.getHeight() == FONTSIZES[i]) {
                iSizeIndex = i;
            }
        }
        this.cmbSize.select(iSizeIndex);
        // A stored height of 13 matches no entry, so "8" stays selected and is written back.
        this.fontData.setHeight(this.cmbSize.getText());
        this.cmbSize.addSelectionListener(fontUpdater);
        this.cmbSize.setCursor(StaticRegistry.getCursor(SWT.CURSOR_ARROW));
    }

    /**
     * connect must have been called first, or styledText is null here.
     */
    public void caretPositionChanged() {
        if (this.fontData.isSingle()) return;

        this.ignoreAction = true;
        int offs = this.styledText.getCaretOffset();
        // With text "abc" and the caret at 3 (the end), null is passed; with the caret at 1, the
        // range covering offset 1 is used.
        this.fontData.set(this.styledText.getCharCount() > offs
            ? this.styledText.getStyleRangeAtOffset(offs) : null);

        this.btnBold.setSelection(this.fontData.isBold());
        this.btnItalic.setSelection(this.fontData.isItalic());
        this.btnUnderline.setSelection(this.fontData.isUnderlined());
        this.btnStrikethrough.setSelection(this.fontData.isStrikeThroughed());
        // Redraws every button so the colour swatches and line marks repaint from the updated
        // CFontData; the combos are not changed here.
        Control[] controls = this.getChildren();
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof Button) {
                controls[i].redraw();
            }
        }
        this.ignoreAction = false;
    }

    /**
     * 全コントロールにリスナーを登録します。
     */
    public void addSelectionListener(SelectionListener listener) {
        // Adds the listener after the internal ones on all nine controls, so it sees the CFontData
        // already updated.
        this.cmbName.addSelectionListener(listener);
        this.cmbSize.addSelectionListener(listener);
        this.btnColor.addSelectionListener(listener);
        this.btnBgColor.addSelectionListener(listener);
        this.btnBold.addSelectionListener(listener);
        this.btnItalic.addSelectionListener(listener);
        this.btnUnderline.addSelectionListener(listener);
        this.btnStrikethrough.addSelectionListener(listener);
        this.btnSingle.addSelectionListener(listener);
    }

    /**
     * @return clickedPos を戻します。
     */
    public int getClickedPos() {
        return clickedPos;
    }

    /**
     * Copies both combo texts into the CFontData and registers it as CHAT_FONT, the key
     * InputComposite.updateFont reads.
     */
    protected static class FontUpdater extends SelectionAdapter {
        final FontDataConfigComposite composite;
        protected FontUpdater(FontDataConfigComposite composite) {
            this.composite = composite;
        }

        public void widgetSelected(SelectionEvent e) {
            this.composite.fontData.setName(this.composite.cmbName.getText());
            this.composite.fontData.setHeight(this.composite.cmbSize.getText());
            StaticRegistry.putFont("CHAT_FONT", this.composite.fontData);
        }
    }

    /**
     * Redraws the pressed button and, unless a caret update is running, clears the style in the
     * CFontData and rebuilds the four flags from the toggles.
     */
    protected static class SelectionRefresher extends SelectionAdapter {
        final FontDataConfigComposite composite;
        protected SelectionRefresher(FontDataConfigComposite composite) {
            this.composite = composite;
        }

        public void widgetSelected(SelectionEvent e) {
            ((Control)e.widget).redraw();
            if (!this.composite.ignoreAction) {
                this.composite.fontData.clearStyle();
                this.composite.fontData.setBold(this.composite.btnBold.getSelection());
                this.composite.fontData.setItalic(this.composite.btnItalic.getSelection());
                this.composite.fontData.setUnderlined(this.composite.btnUnderline.getSelection());
                this.composite.fontData.setStrikeThroughed(this.composite.btnStrikethrough.getSelection());
            } else {
                e.doit = false;
            }
        }
    }

    /**
     * Opens a colour dialog preset with the current foreground or background colour, depending on
     * bg.
     */
    protected static class ColorSelectAction extends SelectionAdapter {
        private boolean bg;
        final FontDataConfigComposite composite;
        public ColorSelectAction(FontDataConfigComposite composite, boolean bg) {
            this.composite = composite;
            this.bg = bg;
        }

        public void widgetSelected(SelectionEvent e) {
            ColorDialog dialog = new ColorDialog(this.composite.getShell(), SWT.NONE);
            dialog.setRGB(this.bg ? this.composite.fontData.getBgColor() : this.composite.fontData.getColor());
            RGB ret = dialog.open();
            // Cancel (null) or picking the same colour marks the event as not done and changes
            // nothing.
            if (ret == null ||
                ret.equals( this.bg ? this.composite.fontData.getBgColor() : this.composite.fontData.getColor())) {
                e.doit = false;
                return;
            }
            if (this.bg) {
                this.composite.fontData.setBgColor(ret);
            } else {
                this.composite.fontData.setColor(ret);
            }
        }
    }

    /**
     * Only arrow keys refresh, because they move the caret without a text change; typing is
     * handled by textChanged.
     */
    public void keyPressed(KeyEvent e) {
        switch(e.keyCode) {
        case SWT.ARROW_DOWN:
        case SWT.ARROW_LEFT:
        case SWT.ARROW_RIGHT:
        case SWT.ARROW_UP:
            caretPositionChanged();
            return;
        }
    }

    /**
     * Release repeats the refresh for the same arrow keys.
     */
    public void keyReleased(KeyEvent e) {
        switch(e.keyCode) {
        case SWT.ARROW_DOWN:
        case SWT.ARROW_LEFT:
        case SWT.ARROW_RIGHT:
        case SWT.ARROW_UP:
            caretPositionChanged();
            return;
        }
    }

    public void mouseDoubleClick(MouseEvent e) {
        caretPositionChanged();
    }

    public void mouseDown(MouseEvent e) {
        caretPositionChanged();
    }

    public void mouseUp(MouseEvent e) { }

    /**
     * A stateMask of 0 means no button or modifier is held, so plain hovering does not reread the
     * style, while dragging a selection does.
     */
    public void mouseMove(MouseEvent e) {
        if (e.stateMask == 0)
            return;
        caretPositionChanged();
    }

    public void textChanged(TextEvent e) {
        caretPositionChanged();
    }

    /**
     * Stores the text widget that caretPositionChanged reads; InputComposite.addCaretListener
     * calls this after adding the listeners.
     */
    public void connect(StyledText text) {
        this.styledText = text;
    }
}
