/*
 * A table editor in which each row is an AlertSound, with columns for the type, the online,
 * silent, offline and active flags, and the sound file. configureTableViewer sets up an array
 * content provider, a label provider, checkbox editors for the four flag columns, a file-picking
 * editor and a cell modifier. The label provider and the modifier read and write through the
 * abstract is...On and set...On hooks, so a subclass decides which AlertSound flag each column
 * means. isFileEditable decides whether the file column is built and editable. The load, default
 * and store hooks are empty, so edits change the AlertSound objects directly.
 */
package gui.preference.notify;

import entity.member.MemberStateConstants;

import gui.LanguageConstants;
import gui.preference.parts.TableFieldEditor;

import io.xml.XmlConstants;

import java.io.File;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * {@link NotifyConfig}に格納された各種通知ファイルを編集するためのフィールドエディタ<br>
 * 
 * @see NotifyConfig
 */
public abstract class AbstractAlertSoundTableFieldEditor extends TableFieldEditor implements XmlConstants,
        MemberStateConstants, LanguageConstants {

    /**
     * The modifier compares against these property names. The three state names come from
     * XmlConstants, and their positions must match the COLUMN_ indexes below.
     */
    protected static final String[] COLUMN_PROPERTIES = new String[] { "type", XmlConstants.VALUE.STATE[0], XmlConstants.VALUE.STATE[1],
            XmlConstants.VALUE.STATE[2], "active", "file" };
    /**
     * Indexes into COLUMN_PROPERTIES, the cell editor array and the header, width and alignment
     * arrays in configureTable.
     */
    protected static final int COLUMN_TYPE = 0;
    protected static final int COLUMN_ONLINE = 1;
    protected static final int COLUMN_SILENT = 2;
    protected static final int COLUMN_OFFLINE = 3;
    protected static final int COLUMN_ACTIVE = 4;
    protected static final int COLUMN_FILE = 5;

    /**
     * Set by the modifier's getValue from the row's current file and read by SoundFileCellEditor
     * as the dialog's start path. JFace asks for the value before it activates the cell editor, so
     * the dialog opens at that row's file. If the row has no file, the path from an earlier row
     * stays.
     */
    protected String filterPath;

    public AbstractAlertSoundTableFieldEditor(String labelText, Composite parent) {
        super("", labelText, parent);
    }

    /**
     * Empty because rows are edited in place, so there is nothing to copy to or from a store.
     */
    @Override
    protected void doLoad() {
    }

    @Override
    protected void doLoadDefault() {
    }

    @Override
    protected void doStore() {
    }

    @Override
    protected void configureTableViewer(TableViewer viewer, Composite composite) {
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new AlertSoundLabelProvider(this));
        // Indexed by column. The type column gets no editor, so its slot stays null.
        CellEditor[] editors = new CellEditor[COLUMN_PROPERTIES.length];
        editors[COLUMN_ONLINE] = new CheckboxCellEditor(composite);
        editors[COLUMN_SILENT] = new CheckboxCellEditor(composite);
        editors[COLUMN_OFFLINE] = new CheckboxCellEditor(composite);
        editors[COLUMN_ACTIVE] = new CheckboxCellEditor(composite);
        // Created even when file editing is off; canModify then keeps it from being used.
        editors[COLUMN_FILE] = new SoundFileCellEditor(this, composite);
        viewer.setCellEditors(editors);
        viewer.setCellModifier(new AlertSoundModifier());
        // The viewer passes these names to the modifier as the property argument, so they must
        // line up with the editor slots by index.
        viewer.setColumnProperties(COLUMN_PROPERTIES);
    }

    /**
     * テーブルの設定
     * 
     * @param table
     */
    protected final void configureTable(Table table) {
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // When the file column is not editable its header is blank, and the loop below does not
        // create it.
        String[] head = new String[] { SETTING.TYPE, MEMBER_STATE_TYPE[0],
                MEMBER_STATE_TYPE[1], MEMBER_STATE_TYPE[2], SETTING.ACTIVE,
                isFileEditable() ? FILE_LABEL : "" };
        // Widths in pixels and alignments, listed in COLUMN_ order.
        int[] width = new int[] { 70, 65, 65, 65, 65, 100 };
        int[] swt = new int[] { SWT.LEFT, SWT.CENTER, SWT.CENTER, SWT.CENTER, SWT.CENTER, SWT.LEFT };
        // サウンドファイルを編集しない場合は画面から削除
        boolean editable = isFileEditable();
        // Without file editing the loop ends one column early: with 6 headers, l = 6 - 1 = 5, so
        // COLUMN_FILE is never built.
        for (int i = 0, l = editable ? head.length : head.length - 1; i < l; i++) {
            TableColumn col = new TableColumn(table, swt[i]);
            col.setText(head[i]);
            col.setWidth(width[i]);
        }
    }

    /**
     * Declared static, so it reaches the editor's hooks through the reference it is given.
     */
    protected static class AlertSoundLabelProvider extends LabelProvider implements ITableLabelProvider {

        final AbstractAlertSoundTableFieldEditor editor;

        protected AlertSoundLabelProvider(AbstractAlertSoundTableFieldEditor editor) {
            this.editor = editor;
        }

        /*
         * (非 Javadoc)
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
         */
        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        /*
         * (非 Javadoc)
         * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
         */
        public String getColumnText(Object element, int columnIndex) {
            // Stays null for an unrecognised row, a column index outside the switch, a file column
            // that is not editable, and a row with no file. Flags show as "o" when on and "x" when
            // off.
            String text = null;
            AlertSound alertSound = editor.getAlertSound(element);
            if (alertSound != null) {
                switch (columnIndex) {
                case COLUMN_TYPE:
                    text = alertSound.getType();
                    break;
                case COLUMN_ONLINE:
                    text = editor.isOnlineOn(alertSound) ? "o" : "x";
                    break;
                case COLUMN_SILENT:
                    text = editor.isSilentOn(alertSound) ? "o" : "x";
                    break;
                case COLUMN_OFFLINE:
                    text = editor.isOfflineOn(alertSound) ? "o" : "x";
                    break;
                case COLUMN_ACTIVE:
                    text = editor.isActiveOn(alertSound) ? "o" : "x";
                    break;
                case COLUMN_FILE:
                    if (editor.isFileEditable()) {
                        File file = alertSound.getFile();
                        if (file != null) {
                            text = file.getName();
                        }
                    }
                    break;
                }
            }
            return text;
        }
    }

    protected class AlertSoundModifier implements ICellModifier {

        public boolean canModify(Object element, String property) {
            // The type column is never editable, and the file column only when isFileEditable is
            // true. For example, "file" with isFileEditable false gives true && false, which is
            // false.
            return !COLUMN_PROPERTIES[COLUMN_TYPE].equals(property)
                    && (isFileEditable() || !COLUMN_PROPERTIES[COLUMN_FILE].equals(property));
        }

        public Object getValue(Object element, String property) {
            AlertSound alertSound = getAlertSound(element);
            Object value = null;
            if (alertSound != null) {
                if (COLUMN_PROPERTIES[COLUMN_ONLINE].equals(property)) {
                    // Autoboxed to Boolean, the value type the checkbox cell editors exchange.
                    value = isOnlineOn(alertSound);
                } else if (COLUMN_PROPERTIES[COLUMN_SILENT].equals(property)) {
                    value = isSilentOn(alertSound);
                } else if (COLUMN_PROPERTIES[COLUMN_OFFLINE].equals(property)) {
                    value = isOfflineOn(alertSound);
                } else if (COLUMN_PROPERTIES[COLUMN_ACTIVE].equals(property)) {
                    value = isActiveOn(alertSound);
                } else if (isFileEditable() && COLUMN_PROPERTIES[COLUMN_FILE].equals(property)) {
                    File file = alertSound.getFile();
                    if (file != null) {
                        value = file;
                        // Stored before the value is returned, so the file dialog opens in this
                        // file's location.
                        filterPath = file.getPath();
                    }
                }
            }
            return value;
        }

        /**
         * The value is cast to Boolean for the flag columns and to File for the file column. The
         * matching is the same as in getValue.
         */
        public void modify(Object element, String property, Object value) {
            AlertSound alertSound = getAlertSound(element);
            if (alertSound != null) {
                if (COLUMN_PROPERTIES[COLUMN_ONLINE].equals(property)) {
                    setOnlineOn(alertSound, (Boolean) value);
                } else if (COLUMN_PROPERTIES[COLUMN_SILENT].equals(property)) {
                    setSilentOn(alertSound, (Boolean) value);
                } else if (COLUMN_PROPERTIES[COLUMN_OFFLINE].equals(property)) {
                    setOfflineOn(alertSound, (Boolean) value);
                } else if (COLUMN_PROPERTIES[COLUMN_ACTIVE].equals(property)) {
                    setActiveOn(alertSound, (Boolean) value);
                } else if (isFileEditable() && COLUMN_PROPERTIES[COLUMN_FILE].equals(property)) {
                    alertSound.setFile((File) value);
                }
                // Refreshes only the changed property's cell in that row, so the label provider
                // redraws its "o" or "x" or the file name.
                getTableViewer().update(alertSound, new String[] { property });
            }
        }
    }

    /**
     * テーブルの選択項目からAlertSoundを取得
     * 
     * @param element
     * @return
     */
    private AlertSound getAlertSound(Object element) {
        // Accepts either a table Item, whose data holds the AlertSound, or the AlertSound itself.
        // Any other type fails the cast.
        return element instanceof Item ? (AlertSound) ((Item) element).getData() : (AlertSound) element;
    }

    /**
     * Onlineのキューをアクティブにするかを取得
     */
    protected abstract boolean isOnlineOn(AlertSound alertSound);

    /**
     * Silentのキューをアクティブにするかを取得
     */
    protected abstract boolean isSilentOn(AlertSound alertSound);

    /**
     * Offlineのキューをアクティブにするかを取得
     */
    protected abstract boolean isOfflineOn(AlertSound alertSound);

    /**
     * アクティブ宣言をアクティブにするかを取得
     */
    protected abstract boolean isActiveOn(AlertSound alertSound);

    /**
     * Onlineのキューをアクティブにする
     */
    protected abstract void setOnlineOn(AlertSound alertSound, boolean on);

    /**
     * Silentのキューをアクティブにする
     */
    protected abstract void setSilentOn(AlertSound alertSound, boolean on);

    /**
     * Offlineのキューをアクティブにする
     */
    protected abstract void setOfflineOn(AlertSound alertSound, boolean on);

    /**
     * アクティブ宣言をアクティブにする
     */
    protected abstract void setActiveOn(AlertSound alertSound, boolean on);

    /**
     * サウンドファイルを編集可能かを取得
     */
    protected abstract boolean isFileEditable();

    /*
     * (非 Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#isStructureChangable()
     */
    @Override
    protected boolean isStructureChangable() {
        return false;
    }
}
