/*
 * Placeholder table for message templates, made of three parallel rows indexed alike. The rows
 * hold date patterns, the tokens that MessageMapper replaces, and the names shown while editing.
 */
package gui.preference.window.chat;

import gui.LanguageConstants;
import gui.preference.ConfigConstants;

public interface MessageConstants extends ConfigConstants, LanguageConstants {

	public static final String[][] FORMAT = createFormat();

	//[0] SimpleDateFormatのパターン
	//[1] 置換先
	//[2] 表示名

	public static String[][] createFormat() {
		// Row 0 has 14 slots, but only slots 1 to 11 hold patterns. Slot 0 (%name) and slots 12
		// and 13 (line break and tab) stay null, so MessageMapper's date loop skips them.
		String[][] format = new String[3][];

		//時刻
		String[] time = new String[14];
		time[1] = "yy/MM/dd";
		time[2] = "HH:mm:ss";
		time[3] = "yyyy";
		time[4] = "yy";
		time[5] = "MM";
		time[6] = "dd";
		time[7] = "HH";
		time[8] = "mm";
		time[9] = "ss";
		time[10] = "SSS";
		time[11] = "E";
		format[0] = time;

		//置換先
		String[] patern = new String[]{
				"%name", 
				"%date", 
				"%time", 
				"%YEAR", 
				"%year", 
				"%month", 
				"%day", 
				"%hour", 
				"%min", 
				"%sec", 
				"%msec", 
				"%week", 
				"\\n", 
				"\\t"};
		// Index i here pairs with time[i] and display[i]. For example, index 2 pairs %time with
		// the pattern HH:mm:ss.
		format[1] = patern;

		//編集時表示文字列
		String[] display = new String[]{
				NAME, 
				TIME.YEAR + "/" + TIME.MONTH + "/" + TIME.DAY, 
				TIME.HOUR + ":" + TIME.MINUTES + ":" + TIME.SECONDS, 
				TIME.YEAR4, 
				TIME.YEAR2, 
				TIME.MONTH, 
				TIME.DAY, 
				TIME.HOUR, 
				TIME.MINUTES, 
				TIME.SECONDS, 
				TIME.MILLISECONDS, 
				TIME.DAY_OF_WEEK, 
				LINE_BREAK, 
				TAB};
		format[2] = display;
		return format;
	};
}
