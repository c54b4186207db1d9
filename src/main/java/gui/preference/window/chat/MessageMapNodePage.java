package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.preference.DefaultNodePage;
import gui.preference.parts.StringMapTableFieldEditor;

import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import util.StringUtil;

/**
 * Message templates of the MessageMapper, one per event; the style and logging nodes of the same
 * mapper are its children.
 */
public class MessageMapNodePage extends DefaultNodePage {

	public MessageMapNodePage(MessageMapper mapper) {
		super("map", mapper);
		// Both children get the same mapper, so all three pages edit one object. They are added in
		// this order under the map node.
		add(new MessageStyleNodePage(mapper));
		add(new MessageLoggingNodePage(mapper));
	}

	protected String getTitle() {
		return LanguageConstants.SETTING.MAP.MAP;
	}

	protected String getMessage() {
		return LanguageConstants.SETTING.MAP.MESSAGE;
	}

	protected DefaultPage createPageInstance() {
		return new MessageMapPage();
	}

	/**
	 * Page editing the templates of the MessageMapper held by the node.
	 */
	static class MessageMapPage extends DefaultPage {

		protected void createFieldEditors() {
			addField(new MessageMapFieldEditor(getFieldEditorParent()));
			super.createFieldEditors();
		}

		/**
		 * Table of event name and template; the event names are fixed, only templates are edited.
		 */
		class MessageMapFieldEditor extends StringMapTableFieldEditor {

			MessageMapFieldEditor(Composite parent) {
				super("", LanguageConstants.SETTING.MAP.MAP, parent);
			}

			protected Map getCurrentMap() {
				// The MessageMapper is itself the map being edited, so cell edits go straight into
				// it.
				return (MessageMapper) nodePage.param;
			}

			protected Map getDefaultMap() {
				// Restoring defaults uses the mapper's default templates.
				return MessageMapper.getDefaultMessages();
			}

			protected String[] getTableHeader() {
				return new String[] {LanguageConstants.SETTING.TYPE, LanguageConstants.SETTING.MAP.FORMAT};
			}

			protected void configureTableViewer(TableViewer viewer, Composite parent) {
				super.configureTableViewer(viewer, parent);
				// No editor for the key column, so event names cannot be changed.
				viewer.setCellEditors(new CellEditor[] {null, new TextCellEditor(parent)});
			}

			protected boolean isStructureChangable() {
				// Rows cannot be added, removed or moved, so the set of events stays fixed.
				return false;
			}

			/**
			 * Shows line breaks and tabs as \n and \t; MessageMapper.put turns them back.
			 */
			protected String translate(String text) {
				return StringUtil.escape(text, true);
			}
		}
	}
}
