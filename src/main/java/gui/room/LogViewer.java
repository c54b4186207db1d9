/*
 * A read-only, wrapping text viewer for a chat room's log. Callers add text through the append
 * overloads, which place it at the end, apply style ranges and may also append the same text to a
 * file under the Logs directory. The viewer keeps every style range it has applied in a shared
 * list, with offsets converted to absolute positions. Each append reapplies the whole list to the
 * widget. The list is emptied by clear() or whenever the widget's text becomes empty, so stale
 * offsets are never reapplied to new text.
 */
package gui.room;

import entity.ImageDataHolder;

import gui.StaticRegistry;
import gui.menu.room.TextContextMenuManager;
import gui.parts.DynamicScrollShower;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

import util.Releaser;
import util.synchronize.SynchronizedList;

public class LogViewer extends SourceViewer {
    /**
     * Directory that holds every room's log file; only this last level is created on demand by
     * writeLog.
     */
    private static final File LOG_DIR = new File(ImageDataHolder.BASE_PATH,
            "Logs");
    /**
     * Every style range applied so far, with absolute start offsets; it is kept so the full set
     * can be passed to setStyleRanges on each append.
     */
    private List listStyle;
    private File log;

    /**
     * コンストラクタ
     * 
     * @param parent
     * @param logName
     */
    public LogViewer(Composite parent, String logName) {
        // The ruler is only 8 pixels wide, and the widget is read-only and wraps long lines.
        super(parent, new VerticalRuler(8), SWT.MULTI | SWT.V_SCROLL
                | SWT.WRAP | SWT.READ_ONLY);
        getVerticalRuler().getControl().setBackground(
                StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND));
        log = new File(LOG_DIR, logName);
        listStyle = new SynchronizedList(new ArrayList());
        getControl().setBackground(
                StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND));
        setDocument(new Document());
        StyledText styledText = getTextWidget();
        styledText.setMenu(new TextContextMenuManager(getTextWidget())
                .createContextMenu(getControl()));
        // With no caret, the read-only log shows no blinking cursor.
        styledText.setCaret(null);
        addTextListener(new DynamicScrollShower(styledText) {
            /**
             * 
             * @see gui.parts.DynamicScrollShower#textChanged(org.eclipse.jface.text.TextEvent)
             */
            @Override
            public void textChanged(TextEvent e) {
                super.textChanged(e);
                // Clearing the style list as soon as the text is gone keeps old absolute offsets
                // from being reapplied to text appended later.
                if (LogViewer.this.getTextWidget().getCharCount() == 0) {
                    listStyle.clear();
                }
            }
        });
        // Returning null or 0 from these hooks gives the viewer no undo manager, auto-edit
        // strategies, indent prefixes or hyperlink modifier mask.
        configure(new SourceViewerConfiguration() {
            /**
             * 
             * @see org.eclipse.jface.text.source.SourceViewerConfiguration.#getUndoManager(ISourceViewer)
             */
            @Override
            public IUndoManager getUndoManager(ISourceViewer sourceViewer) {
                return null;
            }

            /**
             * 
             * @see org.eclipse.jface.text.source.SourceViewerConfiguration.#getAutoEditStrategies(ISourceViewer,
             *      String)
             */
            @Override
            public IAutoEditStrategy[] getAutoEditStrategies(
                    ISourceViewer sourceViewer, String contentType) {
                return null;
            }

            /**
             * 
             * @see org.eclipse.jface.text.source.SourceViewerConfiguration.#getIndentPrefixes(ISourceViewer,
             *      String)
             */
            @Override
            public String[] getIndentPrefixes(ISourceViewer sourceViewer,
                    String contentType) {
                return null;
            }

            /**
             * 
             * @see org.eclipse.jface.text.source.SourceViewerConfiguration.#getHyperlinkStateMask(ISourceViewer)
             */
            @Override
            public int getHyperlinkStateMask(ISourceViewer sourceViewer) {
                return 0;
            }
        });
    }

    public void append(String currentLine, boolean logging) {
        // The text is appended without styles; the cast picks the array overload.
        append(currentLine, (StyleRange[]) null, logging);
    }

    public void append(String currentLine, StyleRange style, boolean logging) {
        // Wraps the single style in a one-element array; its start is relative to the appended
        // text.
        append(currentLine, new StyleRange[] { style }, logging);
    }

    public void append(String currentLine, StyleRange[] styles, boolean logging) {
        StyledText current = getTextWidget();
        // Null or empty text is ignored entirely, and nothing is written to the log file.
        if (currentLine != null && currentLine.length() > 0) {
            // Redraw is switched off while text and styles change, so the widget repaints once at
            // the end.
            current.setRedraw(false);
            // The current length is where the new text begins, and it is the base for shifting
            // style offsets.
            int offs = current.getCharCount();
            current.setCaretOffset(offs);
            current.setSelection(offs);
            current.insert(currentLine);
            if (styles != null && styles.length > 0) {
                StyleRange style;
                for (int i = 0; i < styles.length; i++) {
                    // The range is cloned so the caller's object keeps its relative start; for
                    // example, with 10 characters already shown, a style at start 0 becomes start
                    // 10 in the stored copy.
                    style = (StyleRange) styles[i].clone();
                    style.start += offs;
                    listStyle.add(style);
                }
                // setStyleRanges replaces every style in the widget, so the accumulated list is
                // passed each time rather than just the new ranges.
                StyleRange[] ranges = new StyleRange[listStyle.size()];
                listStyle.toArray(ranges);
                try {
                    current.setStyleRanges(ranges);
                } catch (Exception e) {
                    // A failure here is only printed, and the text stays appended without the new
                    // styles.
                    e.printStackTrace();
                }
            }
            // Moving the caret and selection to the end of the inserted text keeps the view at the
            // newest line.
            offs += currentLine.length();
            current.setCaretOffset(offs);
            current.setSelection(offs);
            current.setRedraw(true);
            // The file receives exactly the inserted text, so callers that want separate lines
            // must include their own newline.
            if (logging) {
                writeLog(currentLine);
            }
        }
    }

    private void writeLog(String currentLine) {
        BufferedWriter writer = null;
        try {
            LOG_DIR.mkdir();
            // The true flag opens the file for appending, so each call adds to the end of the
            // room's log.
            writer = new BufferedWriter(new FileWriter(log, true));
            writer.write(currentLine);
        } catch (IOException ex) {
        } finally {
            Releaser.release(writer);
        }
    }

    /**
     * @return Returns the log.
     */
    public final File getLog() {
        return log;
    }

    void clear() {
        // The style list is emptied before the text so no old range is reapplied.
        listStyle.clear();
        getTextWidget().setText("");
    }
}
