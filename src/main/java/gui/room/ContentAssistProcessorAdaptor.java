/*
 * Implements the JFace IContentAssistProcessor with all six of its callbacks returning null, so a
 * subclass overrides only what it offers and gets an empty answer for the rest.
 */
package gui.room;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;

/**
 * A content assist processor that proposes nothing; subclasses override what they offer.
 */
public class ContentAssistProcessorAdaptor implements IContentAssistProcessor {

	/**
	 * Null stands for no proposals at this offset; neither the viewer nor the offset is read.
	 */
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		return null;
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	/**
	 * Null means that no typed character opens the assist by itself.
	 */
	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public String getErrorMessage() {
		return null;
	}

	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
