package gui.preference.window.chat;

import util.StringUtil;

/**
 * Tab settings of a chat window: tabs on top, close buttons and the simple style, all on by
 * default. The String setters fall back to these defaults when the text cannot be parsed.
 */
public class TabConfig {
	
	public static final boolean DEFAULT_TOP = true;
	public static final boolean DEFAULT_CLOSE = true;
	public static final boolean DEFAULT_SIMPLE = true;

	private boolean top;
	private boolean close;
	private boolean simple;

	public TabConfig() {
		this.top = DEFAULT_TOP;
		this.close = DEFAULT_CLOSE;
		this.simple = DEFAULT_SIMPLE;
	}
	
	/**
	 * @return close を戻します。
	 */
	public final boolean isClose() {
		return close;
	}

	/**
	 * @param close セットする close。
	 */
	public final void setClose(boolean close) {
		this.close = close;
	}

	/**
	 * @param close セットする close。
	 */
	public final void setClose(String close) {
		this.close = StringUtil.toBoolean(close, DEFAULT_CLOSE);
	}

	/**
	 * @return simple を戻します。
	 */
	public final boolean isSimple() {
		return simple;
	}
	
	/**
	 * @param simple セットする simple。
	 */
	public final void setSimple(boolean simple) {
		this.simple = simple;
	}
	
	/**
	 * @param simple セットする simple。
	 */
	public final void setSimple(String simple) {
		this.simple = StringUtil.toBoolean(simple, DEFAULT_SIMPLE);
	}
	
	/**
	 * @return top を戻します。
	 */
	public final boolean isTop() {
		return top;
	}
	
	/**
	 * @param top セットする top。
	 */
	public final void setTop(boolean top) {
		this.top = top;
	}
	
	/**
	 * @param top セットする top。
	 */
	public final void setTop(String top) {
		this.top = StringUtil.toBoolean(top, DEFAULT_TOP);
	}
}
