/*
 * Map from message kinds to display templates, filled at construction with localized defaults for
 * kinds such as login, join and remark. It also carries a logging flag and the font style for its
 * messages. put keeps only non-empty strings and escapes the values. map looks up a template and
 * fills its placeholders: %name from the Member in the parameters, and the date tokens from the
 * Date formatted with SimpleDateFormat. A missing key gives an empty string.
 */
package gui.preference.window.chat;

import entity.member.Member;

import gui.LanguageConstants;
import gui.parts.CFontData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import util.StringUtil;
import util.synchronize.SynchronizedMap;

public class MessageMapper extends SynchronizedMap implements MessageConstants {

	private static final long serialVersionUID = 7049791667719444812L;

	public static final boolean DEFAULT_LOGGING = false;

	public static final boolean DEFAULT_BOLD = true;
	public static final boolean DEFAULT_ITALIC = false;
	public static final boolean DEFAULT_UNDERLINE = false;
	public static final boolean DEFAULT_STRIKETHROUGH = false;
	
	public static final String LOG_FOLDER_NAME = "Logs";
	
	/**
	 * Static map in insertion order. getDefaultMessages returns it as is, and each new mapper
	 * copies it.
	 */
	private static final Map DEFAULT_MESSAGES = new LinkedHashMap();
	static {
		DEFAULT_MESSAGES.put("login", LanguageConstants.MESSAGE.NORMAL.LOGIN);
		DEFAULT_MESSAGES.put("logout", LanguageConstants.MESSAGE.NORMAL.LOGOUT);
		DEFAULT_MESSAGES.put("online", LanguageConstants.MESSAGE.NORMAL.ONLINE);
		DEFAULT_MESSAGES.put("offline", LanguageConstants.MESSAGE.NORMAL.OFFLINE);
		DEFAULT_MESSAGES.put("join", LanguageConstants.MESSAGE.NORMAL.JOIN);
		DEFAULT_MESSAGES.put("leave", LanguageConstants.MESSAGE.NORMAL.LEAVE);
		DEFAULT_MESSAGES.put("writing", LanguageConstants.MESSAGE.NORMAL.WRITING);
		DEFAULT_MESSAGES.put("remark", LanguageConstants.MESSAGE.NORMAL.REMARK);
		DEFAULT_MESSAGES.put("file", LanguageConstants.MESSAGE.NORMAL.FILE);
	}
	public static Map getDefaultMessages() {
		return DEFAULT_MESSAGES;
	}
	
	private boolean logging;
	private CFontData fontData;
	
	public MessageMapper() {
		super(new LinkedHashMap());
		
		logging = DEFAULT_LOGGING;
		// The font starts bold only, using the DEFAULT_ constants above.
		fontData = new CFontData();

		fontData.setBold(DEFAULT_BOLD);
		fontData.setItalic(DEFAULT_ITALIC);
		fontData.setUnderlined(DEFAULT_UNDERLINE);
		fontData.setStrikeThroughed(DEFAULT_STRIKETHROUGH);

		putAll(DEFAULT_MESSAGES);
	}

	// Only non-empty string keys and values are stored; values are escaped first
	public Object put(Object key, Object value) {
		// A rejected pair returns null and leaves any current entry in place. For example,
		// put("login", "") keeps the existing login template.
		return ((key != null) && (key instanceof String) && (((String) key).length() > 0)
			&& (value != null) && (value instanceof String) && (((String) value).length() > 0))
				? super.put(key, StringUtil.escape((String) value, false)) : null;
	}

	// Replaces the placeholders of the message template with the member name and date parts
	public String map(String key, Map mapParams) {
		String buff = (String) get(key);
		if (buff != null) {
			// The Date may be absent; every date token is then replaced by nothing.
			Date date = (Date) mapParams.get(Date.class);

			// The tokens are used as regex patterns by replaceAll. Matcher.quoteReplacement keeps
			// a $ or backslash in a member name literal, and a missing Member removes the token.
			if (buff.indexOf(FORMAT[1][0]) >= 0) {
				Member member = (Member) mapParams.get(Member.class);
				buff = buff.replaceAll(FORMAT[1][0], (member != null) ? Matcher.quoteReplacement(member.getName()) : "");
			}

			// One formatter is reused for every token, with each pattern applied in turn.
			SimpleDateFormat format = new SimpleDateFormat();
			// The loop starts at 1 because %name is handled above, and the null slots are skipped.
			// For example, "%hour:%min" with a date at 09:05 becomes "09:05".
			for (int i = 1; i < FORMAT[0].length; i++) {
				if (FORMAT[0][i] != null)
				buff = map(buff, FORMAT[1][i], date, FORMAT[0][i], format);
			}
		} else {
			buff = "";
		}
		return buff;
	}

	/**
	 * Skips the formatter when find is absent. Otherwise it replaces every occurrence with the
	 * date formatted by pattern, or with nothing when date is null.
	 */
	private String map(String buff, String find, Date date, String pattern, SimpleDateFormat format) {
		if (buff.indexOf(find) >= 0) {
			if (date != null) {
				format.applyPattern(pattern);
				buff = buff.replaceAll(find, format.format(date));
			} else {
				buff = buff.replaceAll(find, "");
			}
		}
		return buff;
	}


	/**
	 * @return logging
	 */
	public final boolean isLogging() {
		return logging;
	}
	
	/**
	 * @param logging セットする logging
	 */
	public final void setLogging(boolean logging) {
		this.logging = logging;
	}
	
	/**
	 * @param logging セットする logging
	 */
	public void setLogging(String logging) {
		this.logging = StringUtil.toBoolean(logging, DEFAULT_LOGGING);
	}
	
	/**
	 * Returns this mapper's own CFontData field, so changes made through it apply to this mapper.
	 */
	public final CFontData getFontData() {
		return fontData;
	}
}
