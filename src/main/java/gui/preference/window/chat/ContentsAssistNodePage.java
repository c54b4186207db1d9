/*
 * Builds the settings node for the chat window's contents assist, whose param is the InputConfig.
 * The page adds a history size editor and a column editor, then the node's message, and widens its
 * grid to three columns after the parent's layout pass. The nested table editor maps labels to
 * phrases in the config's contents-assist map and asks for new rows through a two-field dialog.
 */
package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;
import gui.preference.parts.MapEntryEditDialog;
import gui.preference.parts.StringMapTableFieldEditor;

import java.util.Collections;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Input history size and the fixed phrases offered by the contents assist, kept in the
 * InputConfig of the chat window.
 */
public class ContentsAssistNodePage extends DefaultNodePage {

	public ContentsAssistNodePage(InputConfig config) {
		super("assist", config);
	}

	protected String getTitle() {
		return LanguageConstants.SETTING.ASSIST.ASSIST;
	}

	protected String getMessage() {
		return LanguageConstants.SETTING.ASSIST.MESSAGE;
	}

	protected DefaultPage createPageInstance() {
		return new ContentsAssistPage();
	}

	/**
	 * Page editing the InputConfig held by the node.
	 */
	static class ContentsAssistPage extends DefaultPage {

		protected void createFieldEditors() {
			addField(new HistorySizeFieldEditor(this, LanguageConstants.SETTING.ASSIST.HISTORY_SIZE, getFieldEditorParent(), 3));
			addField(new ContentsAssistColumnFieldEditor(this, getFieldEditorParent()));
			super.createFieldEditors();
		}

		protected void adjustGridLayout() {
			// The parent sets the column count from its editors first, so the value has to be
			// assigned after this call to stick.
			super.adjustGridLayout();
			// Both editors span three columns, one more than their control counts.
			((GridLayout) getFieldEditorParent().getLayout()).numColumns = 3;
		}

		/**
		 * Table of label and phrase; rows can be added, removed and moved.
		 */
		class ContentsAssistFieldEditor extends StringMapTableFieldEditor {

			final ContentsAssistPage page;

			ContentsAssistFieldEditor(Composite parent) {
				super("", LanguageConstants.SETTING.ASSIST.LIST, parent);
				// Keeps the enclosing page so getNewInputObject can use its title, set by the
				// node's createPage, as the dialog title.
				this.page = ContentsAssistPage.this;
			}

			protected Map getCurrentMap() {
				return ((InputConfig) nodePage.param).getMapContentsAssist();
			}

			protected Map getDefaultMap() {
				// Defaults are an empty immutable map, so no phrases are predefined.
				return Collections.EMPTY_MAP;
			}

			protected String[] getTableHeader() {
				return new String[] {LanguageConstants.SETTING.ASSIST.LABEL, LanguageConstants.SETTING.ASSIST.DETAIL};
			}

			protected void configureTableViewer(TableViewer viewer, Composite parent) {
				super.configureTableViewer(viewer, parent);
				// The label column gets a plain text editor and the phrase column its own value
				// editor.
				viewer.setCellEditors(new CellEditor[] {new TextCellEditor(parent), new ContentsAssistValueEditor(this, parent)});
			}

			protected Object getNewInputObject() {
				MapEntryEditDialog diag = new MapEntryEditDialog(getShell(), null, page.getTitle(),
						LanguageConstants.SETTING.ASSIST.LABEL, LanguageConstants.SETTING.ASSIST.DETAIL);
				// Returns the dialog's result on OK and null when it is cancelled or closed.
				return (diag.open() == Window.OK) ? diag.getResult() : null;
			}
		}
	}
}
