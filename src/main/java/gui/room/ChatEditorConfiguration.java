package gui.room;

import java.util.Map;

import org.eclipse.jface.text.IAutoIndentStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * Source viewer configuration of the ChatEditor, providing content assist
 * and the auto-indent strategy.
 */
final class ChatEditorConfiguration extends SourceViewerConfiguration {

	/**
	 * The ChatEditor this configuration belongs to.
	 */
	final ChatEditor editor;

	/**
	 * Content assist Map used to create the content assist processor.
	 */
	private final Map mapAssist;

	/**
	 * Constructor for the ChatEditorConfiguration object.
	 * 
	 * @param editor
	 *            Editor for the configuration.
	 * @param mapAssist
	 *            Content Assist Map.
	 */
	ChatEditorConfiguration(ChatEditor editor, Map mapAssist) {
		// The editor is kept because the processor is an inner class that needs an enclosing
		// ChatEditor instance.
		this.editor = editor;
		this.mapAssist = mapAssist;
	}

	/**
	 * Create the ChatContentAssistant with a processor for the content
	 * assist Map.
	 * 
	 * @param sourceViewer
	 *            The source viewer.
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getContentAssistant(org.eclipse.jface.text.source.ISourceViewer)
	 */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		// A fresh assistant is made on every call, each with its own processor over the same map.
		ContentAssistant assistant = new ChatContentAssistant(this);

		// Set the information control creator of this configuration.
		assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));

		// Set the content assist processor for the default content type.
		assistant.setContentAssistProcessor(editor.new ContentAssistProcessor(mapAssist),
				IDocument.DEFAULT_CONTENT_TYPE);

		return assistant;
	}

	/**
	 * Get auto-indent strategy.
	 * 
	 * @param sourceViewer
	 *            The source viewer.
	 * @param contentType
	 *            The content type.
	 * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getAutoIndentStrategy(org.eclipse.jface.text.source.ISourceViewer,
	 *      java.lang.String)
	 */
	public IAutoIndentStrategy getAutoIndentStrategy(ISourceViewer sourceViewer, String contentType) {
		// A new strategy that leaves every command unchanged, so typing gets no automatic
		// indentation.
		return new ChatAutoIndentStrategy(this);
	}
}
