/*
 * Bit flags for the style mask in CFontData; each uses its own bit so they combine with OR, e.g.
 * bold and underline give 5.
 */
package gui.parts;

public interface FontStyleConstants {

	// フォントスタイル
	public static final int FONT_STYLE_NORMAL			= 0;
	public static final int FONT_STYLE_BOLD				= 1 << 0;
	public static final int FONT_STYLE_ITALIC			= 1 << 1;
	public static final int FONT_STYLE_UNDERLINE		= 1 << 2;
	public static final int FONT_STYLE_STRIKETHROUGH	= 1 << 3;	

}
