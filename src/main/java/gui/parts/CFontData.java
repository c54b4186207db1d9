/*
 * Holds a font description (name, height, style bits, foreground and background colours) and
 * converts it to and from an SWT StyleRange. The style is a bitmask of FontStyleConstants flags:
 * bold and italic map to SWT font-style bits, while underline and strikethrough map to separate
 * StyleRange booleans. The string setters parse stored text and set the single flag whenever a
 * value is present. The RGB colour setters store null for a colour equal to the list default, so
 * null stands for the default colour. clone copies the colours into new RGB objects.
 */
package gui.parts;

import gui.StaticRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;

import util.StringUtil;

public class CFontData implements FontStyleConstants, Cloneable {	
	
	private static final int DEFAULT_STYLE = FONT_STYLE_NORMAL;
	/**
	 * Set by the constructor and passed as the fallback when setHeight(String) parses its text.
	 */
	private static final int DEFAULT_HEIGHT = 10;
	private String name;
	private int height;
	private int style;	
	private RGB bgColor;
	private RGB color;
	
	// 端末間でフォントを統一するかどうか
	private boolean single;

	public CFontData() {
		this.setHeight(DEFAULT_HEIGHT);
	}
	
	/**
	 * フォントスタイルを取得する.
	 */
	public final int getSWTStyle() {
		// Underline and strikethrough have no SWT font-style bit and are left out here; e.g. style
		// 5 (bold plus underline) gives only SWT.BOLD.
		int ret = 0;
		if ((style & FONT_STYLE_BOLD) != 0) ret |= SWT.BOLD;
		if ((style & FONT_STYLE_ITALIC) != 0) ret |= SWT.ITALIC;		
		return ret;
	}

	public final boolean isUnderlined() {
		if ((style & FONT_STYLE_UNDERLINE) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isStrikeThroughed() {
		if ((style & FONT_STYLE_STRIKETHROUGH) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public final StyleRange toStyleRange() {
		// The range starts at 0 with length 0, so the caller must set start and length before use.
		StyleRange styleRange = new StyleRange(
				0, 0, StaticRegistry.getColor(color), StaticRegistry.getColor(bgColor), this.getSWTStyle());
		styleRange.strikeout = this.isStrikeThroughed();
		styleRange.underline = this.isUnderlined();
		return styleRange;
	}

	public final void set(StyleRange styleRange) {
		// All style bits are cleared first so flags missing from the range don't survive; a null
		// range also resets both colours, while name and height are never touched.
		this.clearStyle();
		if (styleRange != null) {
			this.setUnderlined(styleRange.underline);
			this.setStrikeThroughed(styleRange.strikeout);
			this.setBold( (styleRange.fontStyle & SWT.BOLD) != 0);
			this.setItalic( (styleRange.fontStyle & SWT.ITALIC) != 0);
			this.setColor(styleRange.foreground != null ? styleRange.foreground.getRGB() : null);
			this.setBgColor(styleRange.background != null ? styleRange.background.getRGB() : null);
		} else {
			this.setColor((RGB)null);
			this.setBgColor((RGB)null);
		}
	}

	public void clearStyle() {
		style = DEFAULT_STYLE;
	}

	public boolean isBold() {
		if ((style & FONT_STYLE_BOLD) != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setBold(boolean bold) {
		// Sets or clears only the bold bit; e.g. style 6 with bold true becomes 7, and with bold
		// false stays 6.
		style = (bold ? (style | FONT_STYLE_BOLD) : (style & (~FONT_STYLE_BOLD)));
	}

	public boolean isItalic() {
		if ((style & FONT_STYLE_ITALIC) != 0) {
			return true;
		} else {
			return false;
		}
	}	

	public void setItalic(boolean italic) {
		style = (italic ? (style | FONT_STYLE_ITALIC) : (style & (~FONT_STYLE_ITALIC)));
	}	

	public void setUnderlined(boolean underlined) {
		style = (underlined ? (style | FONT_STYLE_UNDERLINE) : (style & (~FONT_STYLE_UNDERLINE)));
	}

	public void setStrikeThroughed(boolean strikethroughed) {
		style = (strikethroughed ? (style | FONT_STYLE_STRIKETHROUGH) : (style & (~FONT_STYLE_STRIKETHROUGH)));
	}

	public void setStyle(String style) {
		// A non-null string marks the data as single even if parsing falls back to DEFAULT_STYLE.
		this.single |= style != null;
		this.setStyle(StringUtil.toInt(style, DEFAULT_STYLE));
	}

	public void setHeight(String height) {
		this.setHeight(StringUtil.toInt(height, DEFAULT_HEIGHT));
	}

	public void setColor(String text) {
		this.single |= text != null;
		this.setColor(StringUtil.toRGB(text, 0));
	}

	public void setBgColor(String text) {
		this.single |= text != null;
		this.setBgColor(StringUtil.toRGB(text, 255));
	}

	// member accessor

	public final RGB getBgColor() {
		return bgColor;
	}

	public final RGB getColor() {
		return color;
	}

	public final void setBgColor(RGB bgColor) {
		// A color equal to the list background is stored as null, so the default is not stored as an
		// explicit color.
		this.bgColor = StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND)
			.getRGB().equals(bgColor) ? null : bgColor;
	}

	public final void setColor(RGB color) {
		// Same rule as the background, using the list foreground.
		this.color = StaticRegistry.getColor(SWT.COLOR_LIST_FOREGROUND)
			.getRGB().equals(color) ? null : color;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final int getStyle() {
		return this.style;
	}

	public final void setStyle(int style) {
		this.style = style;
	}

	public final boolean isSingle() {
		return single;
	}
	public final void setSingle(boolean single) {
		this.single = single;
	}

	public Object clone() {
		// The new instance starts at the default height, and then every field is overwritten. The
		// name String is shared, but the colours are new RGB objects, so changing one copy's
		// colours leaves the other alone.
		CFontData fontData = new CFontData();
		fontData.name = name;
		fontData.style = style;	
		fontData.bgColor = bgColor != null ? new RGB(bgColor.red, bgColor.green, bgColor.blue) : null;
		fontData.color = color != null ? new RGB(color.red, color.green, color.blue) : null;
		fontData.single = single;
		fontData.height = height;
		return fontData;
	}
}
