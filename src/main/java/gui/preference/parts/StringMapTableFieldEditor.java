/*
 * Edits a string-to-string map as a table with a key column and a value column. Loading copies the
 * map from getCurrentMap or getDefaultMap into MapEntry rows that become the viewer input. Storing
 * clears getCurrentMap and refills it from the rows in table order. Cell edits go through
 * StringMapModifier, which updates the row and re-runs doCheckState, so the editor stays invalid
 * while any key or value is empty or a key repeats. Subclasses supply both maps and the column
 * headers.
 */
package gui.preference.parts;

import gui.LanguageConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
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

public abstract class StringMapTableFieldEditor extends TableFieldEditor
		implements LanguageConstants {

	/**
	 * Column property names given to the viewer; the cell modifier compares the edited property
	 * against these, so their order must match COLUMN_KEY and COLUMN_VALUE.
	 */
	protected static final String[] COLUMN_PROPERTY = {"KEY", "VALUE"}; 
	protected static final int COLUMN_KEY = 0;

	protected static final int COLUMN_VALUE = 1;


	public StringMapTableFieldEditor(String name, String labelText,
			Composite parent) {
		super(name, labelText, parent);
	}
	
	protected final void doLoad() {
		loadmap(getCurrentMap());
	}
	

	protected final void doLoadDefault() {
		loadmap(getDefaultMap());
	}
	
	/**
	 * A null or empty map gives the viewer null input rather than an empty list, so the table
	 * shows no rows in either case.
	 */
	private void loadmap(Map map) {
		List list = null;
		if (map != null && !map.isEmpty()) {
			list = new ArrayList();
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				list.add(new MapEntry(entry.getKey(), entry.getValue()));
			}
		}
		getTableViewer().setInput(list);
	}
	
	protected final void doStore() {
		Map mapTarget = getCurrentMap();
		// The target map is emptied first so keys deleted from the table disappear from it; rows
		// are then put in table order, so if two rows shared a key the later one would win.
		mapTarget.clear();
		MapEntry entry;
		int count = tableViewer.getTable().getItemCount();
		for (int i = 0; i < count; i++) {
			entry = (MapEntry) tableViewer.getElementAt(i);
			mapTarget.put(entry.getKey(), entry.getValue());
		}
	}

	protected abstract Map getCurrentMap();

	protected abstract Map getDefaultMap();

	protected abstract String[] getTableHeader();

	/**
	 * Default widths in pixels for the key and value columns; configureTable creates only as many
	 * columns as both this array and getTableHeader supply.
	 */
	protected int[] getTableHeaderWidth() {
		return new int[] { 75, 300 };
	}

	protected void configureTableViewer(TableViewer viewer, Composite parent) {
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new StringMapLabelProvider(this));
		viewer.setColumnProperties(COLUMN_PROPERTY);
		viewer.setCellModifier(new StringMapModifier(this));
	}

	protected void configureTable(Table table) {
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		String[] head = getTableHeader();
		int[] width = getTableHeaderWidth();
		TableColumn col;
		for (int i = 0; i < head.length && i < width.length; i++) {
			col = new TableColumn(table, SWT.LEFT);
			col.setText(head[i]);
			col.setWidth(width[i]);
		}
	}

	/**
	 * Stops at the first row with a null or empty key or value and reports that column's header.
	 * Otherwise duplicates are found by comparing the count of distinct keys with the row count:
	 * keys a, b, a give a set of 2 against 3 rows.
	 */
	protected void doCheckState() {
		Set set = new HashSet();
		MapEntry entry;
		String key, value;
		int count = tableViewer.getTable().getItemCount();
		for (int i = 0; i < count; i++) {
			entry = (MapEntry) tableViewer.getElementAt(i);
			key = (String) entry.getKey();
			if (key == null || key.length() == 0) {
				showErrorMessage(MessageFormat.format(
								MESSAGE.ERROR.NO_VALUE, getTableHeader()[COLUMN_KEY]));
				setValid(false);
				return;
			}
			value = (String) entry.getValue();
			if (value == null || value.length() == 0) {
				showErrorMessage(MessageFormat.format(
								MESSAGE.ERROR.NO_VALUE, getTableHeader()[COLUMN_VALUE]));
				setValid(false);
				return;
			}
			set.add(key);
		}
		if (set.size() != count) {
			showErrorMessage(MessageFormat.format(
							MESSAGE.ERROR.OVERLAPPED, getTableHeader()[COLUMN_KEY]));
			setValid(false);
		} else {
			clearErrorMessage();
			setValid(true);
		}
	}

	protected static class StringMapLabelProvider extends LabelProvider
			implements ITableLabelProvider {
		
		final StringMapTableFieldEditor editor;

		protected StringMapLabelProvider(StringMapTableFieldEditor editor) {
			super();
			this.editor = editor;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Only the value column passes through translate, so a null value shows as empty text
		 * while a null key is returned as null; any other column index yields null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text = null;
			MapEntry entry = (MapEntry) element;
			switch (columnIndex) {
			case COLUMN_KEY:
				text = (String) entry.getKey();
				break;
			case COLUMN_VALUE:
				text = (String)entry.getValue();
				
				text = editor.translate(text);
				break;

			default:
				break;
			}
			
			return text;
		}
	}

	protected class StringMapModifier implements ICellModifier {

		private TableFieldEditor editor;

		public StringMapModifier(TableFieldEditor editor) {
			super();
			this.editor = editor;
		}

		public boolean canModify(Object element, String property) {
			return true;
		}

		/**
		 * The element may arrive as the table Item wrapping the row or as the MapEntry itself, so
		 * both forms are unwrapped.
		 */
		public Object getValue(Object element, String property) {
			Object value = null;
			MapEntry entry = (element instanceof Item) ? (MapEntry) ((Item) element)
					.getData() : (MapEntry) element;
			if (property.equals(COLUMN_PROPERTY[COLUMN_KEY])) {
				value = entry.getKey();
			} else if (property.equals(COLUMN_PROPERTY[COLUMN_VALUE])) {
				value = entry.getValue();
			}
			// Both key and value go through translate, so the cell editor gets an empty string
			// instead of null.
			return translate((String)value);
		}

		public void modify(Object element, String property, Object value) {
			MapEntry entry = (element instanceof Item) ? (MapEntry) ((Item) element)
					.getData() : (MapEntry) element;
			if (property.equals(COLUMN_PROPERTY[COLUMN_KEY])) {
				entry.setKey(value);
			} else if (property.equals(COLUMN_PROPERTY[COLUMN_VALUE])) {
				entry.setValue(value);
			}
			// Updating only the edited property redraws that cell, then validation runs again so
			// the error message and valid flag follow every edit.
			editor.getTableViewer().update(entry, new String[] { property });
			editor.refreshValidState();
		}
	}
	
	/**
	 * Maps null to an empty string and leaves other text unchanged; subclasses may override it to
	 * change how values are shown and edited.
	 */
	protected String translate(String text) {
		return text != null ? text: "";
	}
	

}
