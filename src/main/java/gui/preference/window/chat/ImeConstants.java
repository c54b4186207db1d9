/*
 * Three distinct integer codes, 0 to 2, for the IME modes named none, start and focus.
 */
package gui.preference.window.chat;

public interface ImeConstants {

	public static final int IME_NONE	= 0;
	public static final int IME_START	= 1;
	public static final int IME_FOCUS	= 2;
}
