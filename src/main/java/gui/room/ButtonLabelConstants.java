package gui.room;

/**
 * Option configuration for the button labels.
 */
interface ButtonLabelConstants{
	/**
	 * LABEL holds display label text for each button on the toolbar.
	 */
	interface LABEL{
		/**
		 * LABEL.BOLD stands for the Bold button's label.
		 */
		String BOLD = "B";

		/**
		 * LABEL.ITALIC stands for the Italic button's label.
		 */
		String ITALIC = "I";

		/**
		 * LABEL.UNDER_LINED stands for the UnderLined button's label.
		 */
		String UNDER_LINED = "U";

		/**
		 * LABEL.STRIKE_OUTED stands for the StrikeOuted button's label.
		 */
		String STRIKE_OUTED = "S";

		/**
		 * LABEL.FOREGROUND_COLOR stands for the Foreground color 
		 * button's label.
		 */
		String FOREGROUND_COLOR = "A";
		
		/**
		 * LABEL.BACKGROUND_COLOR stands for the background color
		 * button's label.
		 */
		String BACKGROUND_COLOR = " ";
		
		/**
		 * LABEL.COMMON_MODE stands for the button's label for common mode..
		 */
		String COMMON_MODE = "C";
	}
}
