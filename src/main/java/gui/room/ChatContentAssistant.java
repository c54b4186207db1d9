package gui.room;

import org.eclipse.jface.text.contentassist.ContentAssistant;

/**
 * ContentAssistant of the ChatEditor that resets its focus after showing
 * the possible completions.
 */
final class ChatContentAssistant extends ContentAssistant {

	/**
	 * The Configuration of this Assist.
	 */
	final ChatEditorConfiguration configuration;

	/**
	 * Constructs the ChatContentAssistant with the given configuration.
	 * 
	 * @param configuration
	 *            The ChatEditorConfiguration for this content assistant.
	 */
	ChatContentAssistant(ChatEditorConfiguration configuration) {
		super();

		this.configuration = configuration;
	}

	/**
	 * Shows possible completions.
	 * 
	 * @see org.eclipse.jface.text.contentassist.IContentAssistant#showPossibleCompletions()
	 */
	public String showPossibleCompletions() {
		// The superclass result is passed on untouched; only the focus changes.
		String ret = super.showPossibleCompletions();

		// Reset the focus.
		setFocus(null);

		return ret;
	}
}
