/*
 * Settings of the chat input area: a show-button flag, a show-font flag, a height, IME options, a
 * contents-assist map and the input history. The constructor sets every part to its default. The
 * string setters parse saved text and pass the matching default to StringUtil as the fallback. No
 * setters exist for the IME options, the map or the history, so callers change the objects
 * returned by the getters.
 */
package gui.preference.window.chat;

import entity.room.History;

import java.util.LinkedHashMap;
import java.util.Map;

import util.StringUtil;
import util.synchronize.SynchronizedMap;

public class InputConfig {
	
	public static final int DEFAULT_HEIGHT = 60;
	public static final boolean DEFAULT_BUTTON = true;
	public static final boolean DEFAULT_FONT = true;

	private boolean showButton;
	private boolean showFont;
	private int height;
	private ImeConfig imeConfig;
	private Map mapContentsAssist;
	private History history;
	
	public InputConfig() {
		super();
		this.showButton = DEFAULT_BUTTON;
		this.showFont = DEFAULT_FONT;
		this.height = DEFAULT_HEIGHT;
		this.imeConfig = new ImeConfig();
		// LinkedHashMap keeps assist entries in insertion order, and the SynchronizedMap wrapper
		// is the object getMapContentsAssist returns.
		this.mapContentsAssist = new SynchronizedMap(new LinkedHashMap());
		this.history = new History();
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setHeight(String height) {
		// DEFAULT_HEIGHT, which is 60, is the fallback handed to StringUtil.toInt.
		this.height = util.StringUtil.toInt(height, DEFAULT_HEIGHT);
	}

	public final void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}

	public final void setShowButton(String showButton) {
		this.showButton = StringUtil.toBoolean(showButton, DEFAULT_BUTTON);
	}

	public final int getHeight() {
		return height;
	}

	public final boolean isShowButton() {
		return showButton;
	}


	public final boolean isShowFont() {
		return showFont;
	}

	public final void setShowFont(boolean showFont) {
		this.showFont = showFont;
	}

	public final void setShowFont(String showFont) {
		this.showFont = StringUtil.toBoolean(showFont, DEFAULT_FONT);
	}
	
	public final ImeConfig getImeConfig() {
		return imeConfig;
	}
	
	public final Map getMapContentsAssist() {
		return mapContentsAssist;
	}

	public final History getHistory() {
		return history;
	}
}
