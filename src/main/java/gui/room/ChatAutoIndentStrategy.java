package gui.room;

import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoIndentStrategy;
import org.eclipse.jface.text.IDocument;

/**
 * Auto-indent strategy that leaves document commands unchanged.
 */
final class ChatAutoIndentStrategy implements IAutoIndentStrategy {

	/**
	 * The configuration that created this strategy.
	 */
	final ChatEditorConfiguration configuration;
	
	/**
	 * Constructs the ChatAutoIndentStrategy with the given configuration.
	 * @param configuration The ChatEditorConfiguration for this strategy.
	 */
	ChatAutoIndentStrategy(ChatEditorConfiguration configuration){
		// The configuration is kept only as a reference; customizeDocumentCommand does not use it.
		super();

		this.configuration = configuration;
	}
	
	/**
	 * Customize Document Command
	 * @param document IDocument to modify
	 * @param command org.eclipse.jface.text.DocumentCommand to modify
	 * @see org.eclipse.jface.text.IAutoIndentStrategy#customizeDocumentCommand(org.eclipse.jface.text.IDocument, org.eclipse.jface.text.DocumentCommand)
	 */
	public void customizeDocumentCommand(IDocument document, DocumentCommand command) {
		// The command is left unchanged.
	}
}
