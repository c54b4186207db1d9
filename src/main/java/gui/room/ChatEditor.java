package gui.room;

import gui.menu.room.TextContextMenuManager;
import gui.parts.DynamicScrollShower;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Chat Editor is the text field that can enable to write words, name, some
 * phrases to communicate with each others under environment.
 */
public class ChatEditor extends SourceViewer {

	/**
	 * Construct the ChatEditor with the given parent Composite and given
	 * content assist Map.
	 * 
	 * @param parent
	 *            The parent Composite.
	 * @param mapAssist
	 *            The given content assist Map.
	 */
	public ChatEditor(Composite parent, Map mapAssist) {
		// No vertical ruler is passed, so the viewer shows only the text area.
		super(parent, null, SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);

		// Set the document.
		setDocument(new Document());

		// Append the processor of verify keys.
		appendVerifyKeyListener();

		// add listener about text.
		addTextListener();

		// configure the editor.
		configure(mapAssist);

		// register the pop-up context menus.
		getTextWidget().setMenu(new TextContextMenuManager(getTextWidget()).createContextMenu(getControl()));
	}

	/**
	 * Append the processor of verify keys.
	 */
	private void appendVerifyKeyListener() {
		// This listener consumes the shortcuts below before the widget sees them, so its own key
		// bindings never run for them.
		appendVerifyKeyListener(new VerifyKeyListener() {
			/**
			 * Called when the <code>verifyKey()</code> is triggered.
			 * 
			 * @param event
			 *            The triggered event.
			 * @see org.eclipse.swt.custom.VerifyKeyListener#verifyKey(org.eclipse.swt.events.VerifyEvent)
			 */
			public void verifyKey(VerifyEvent event) {
				// Process the keys under Key Mask.
				if ((event.stateMask & SWT.MOD1) != 0) {
					// To judge the keys by keyCode.
					switch (event.keyCode) {
						// Ctrl+Space (Command on Mac, via MOD1) opens the completion list; the key
						// is consumed even when assist is unavailable.
						case SWT.SPACE:
							if (canDoOperation(ISourceViewer.CONTENTASSIST_PROPOSALS)) {
								doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
							}
							event.doit = false;
							break;
						// keyCode 97 is lowercase 'a', which SWT reports for the A key whether or
						// not Shift is held.
						case 97: // A
							// Do select all.
							getTextWidget().selectAll();

							event.doit = false;
							break;
						// MOD1+Z undoes and MOD1+Shift+Z redoes; each is consumed even when
						// nothing can be undone or redone.
						case 122: // Z
							// Differ between undo and redo by mask SHIFT.
							if ((event.stateMask & SWT.MOD2) != 0) {
								if (canDoOperation(ITextOperationTarget.REDO)) {
									doOperation(ITextOperationTarget.REDO);
								}
							} else {
								if (canDoOperation(ITextOperationTarget.UNDO)) {
									doOperation(ITextOperationTarget.UNDO);
								}
							}

							event.doit = false;
							break;
						default:
					}
				}
			}
		});
	}

	/**
	 * Add listener to Document of ChatEditor.
	 */
	private void addTextListener() {
		// add listener about text.
		addTextListener(new DynamicScrollShower(getTextWidget()) {
			/**
			 * Called when textChanged is trigged.
			 * 
			 * @param e
			 *            The triggered event.
			 * @see gui.parts.DynamicScrollShower#textChanged(org.eclipse.jface.text.TextEvent)
			 */
			public void textChanged(TextEvent e) {
				// The superclass updates scroll bar visibility before the compound change is
				// closed.
				super.textChanged(e);

				// end the compound change to manage the proper undo/redo.
				getUndoManager().endCompoundChange();
			}
		});
	}

	/**
	 * Reset the history states.
	 */
	public void resetHistory() {
		// Drops all undo and redo history, for instance after the text has been sent.
		getUndoManager().reset();
	}

	/**
	 * Configure the ChatEditor with content assist and auto-indent strategy.
	 * 
	 * @param mapAssist
	 *            The given content assist Map.
	 */
	private void configure(Map mapAssist) {
		// Configure with Editor Configuration.
		configure(new ChatEditorConfiguration(this, mapAssist));
	}

	/**
	 * ContentAssistProcessor is the class that support and process the
	 * auto-complete function.
	 */
	protected class ContentAssistProcessor extends ContentAssistProcessorAdaptor {

		/**
		 * The given content assist Map.
		 */
		private Map mapAssist;

		/**
		 * Construct the preference of auto-complete.
		 * 
		 * @param mapAssist
		 *            The given content assist Map.
		 */
		public ContentAssistProcessor(Map mapAssist) {
			super();

			this.mapAssist = mapAssist;
		}

		/**
		 * Get a list of completions relevant for the specified portion of the
		 * viewer's text document.
		 * 
		 * @param textViewer
		 *            The viewer.
		 * @param offset
		 *            The begin offset in the viewer.
		 * @see org.eclipse.jface.text.contentassist.IContentAssistProcessor#computeCompletionProposals(org.eclipse.jface.text.ITextViewer,
		 *      int)
		 */
		public ICompletionProposal[] computeCompletionProposals(ITextViewer textViewer, int offset) {
			// list stays null when the map is null or empty, and then null is returned.
			List list = null;
			if (mapAssist != null && !mapAssist.isEmpty()) {
				list = new ArrayList();
				Iterator iter = mapAssist.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();

					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					// Entries with a null key, or a null or empty value, are skipped; a non-String
					// key or value throws ClassCastException.
					if (key != null && value != null && value.length() > 0) {
						// Inserts value at offset with nothing replaced and the caret left after
						// it; key is the text shown in the list.
						list.add(new CompletionProposal(value, offset, 0, value.length(), null, key, null, value));
					}
				}
			}

			if (list == null || list.isEmpty()) {
				// Returning null tells the content assistant there are no proposals.
				return null;
			} else {
				ICompletionProposal[] array = new ICompletionProposal[list.size()];
				list.toArray(array);
				return array;
			}
		}
	}
}
