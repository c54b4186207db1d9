/*
 * Chat window settings added to the shell settings: tab options, input-area options and a font
 * description. Only the constructor assigns these fields, so the getters never return null and
 * always hand back the same objects for callers to change in place.
 */
package gui.preference.window.chat;

import gui.parts.CFontData;
import gui.preference.window.ShellConfig;

public class ChatWindowConfig extends ShellConfig {

	private TabConfig tabConfig;
	private InputConfig inputConfig;
	private CFontData fontData;

	public ChatWindowConfig() {
		super();
		this.tabConfig = new TabConfig();
		this.fontData = new CFontData();
		this.inputConfig = new InputConfig();
	}

	/**
	 * @return tabConfig
	 */
	public final TabConfig getTabConfig() {
		return tabConfig;
	}

	/**
	 * @return fontData
	 */
	public final CFontData getFontData() {
		return fontData;
	}

	/**
	 * @return inputConfig
	 */
	public final InputConfig getInputConfig() {
		return inputConfig;
	}
}
