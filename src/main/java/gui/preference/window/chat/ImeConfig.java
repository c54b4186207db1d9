/*
 * IME settings for the input area: a three-state auto setting, where null means unset, and a kana
 * flag. Each has a string setter for loading saved text.
 */
package gui.preference.window.chat;

import util.StringUtil;

public class ImeConfig {
	
	public static final Boolean DEFAULT_AUTO = null;
	public static final boolean DEFAULT_KANA = false;
	
	private Boolean auto;
	private boolean kana;

	public ImeConfig() {
		this.auto = DEFAULT_AUTO;
		this.kana = DEFAULT_KANA;
	}

	public final boolean isKana() {
		return kana;
	}
	
	public final void setKana(boolean kana) {
		this.kana = kana;
	}
	
	public final void setKana(String kana) {
		this.kana = StringUtil.toBoolean(kana, DEFAULT_KANA);
	}

	public final Boolean getAuto() {
		return auto;
	}
	
	public final void setAuto(Boolean auto) {
		this.auto = auto;
	}
	
	public final void setAuto(String auto) {
		// Null or empty text gives DEFAULT_AUTO, which is null. Other text is passed to
		// StringUtil.toBoolean with false as the fallback, and the result is boxed as TRUE or
		// FALSE.
		this.auto = ((auto == null) || (auto.length() <= 0)) ? DEFAULT_AUTO : Boolean.valueOf(StringUtil.toBoolean(auto, false));
	}
}
