package util;

import gui.LanguageConstants;

import org.eclipse.swt.graphics.RGB;

/**
 * 文字列関連の便利メソッド定義クラス
 */
public class StringUtil implements LanguageConstants {


	/**
	 * 文字列を{@link Integer}型に変換する。<br>
	 * 処理中に例外が発生した場合、指定のint値を返す
	 *
	 * @param s
	 * @param defaultValue 例外発生時の戻り値
	 * @return 対象文字列を{@link Integer}型に変換たもの
	 */
	public static final int toInt(String s, int defaultValue){
		// Any parse failure, including null or text outside the int range, yields defaultValue.
		int i;
		try{
			i = Integer.parseInt(s);
		}catch(Exception e){
			i = defaultValue;
		}
		return i;
	}

	/**
	 * 文字列を{@link Long}型に変換する。<br>
	 * 処理中に例外が発生した場合、指定のlong値を返す
	 *
	 * @param s
	 * @param defaultValue 例外発生時の戻り値
	 * @return 対象文字列を{@link Long}型に変換たもの
	 */
	public static final long toLong(String s,long defaultValue){
		long i;
		try{
			i = Long.parseLong(s);
		}catch(Exception e){
			i = defaultValue;
		}
		return i;
	}
	/**
	 * 文字列型を{@link Boolean}型に変換する。<br>
	 * 文字列が正常であれば{@link Boolean#valueOf(String)}の結果を返すが、
	 * 文字列が<code>null</code>、または空文字の場合は指定の<code>boolean</code>値を返す。
	 *
	 * @param s {@link String} to be converted
	 * @param defaultValue 文字列が<code>null</code>、または空文字の場合の戻り値
	 * @return 対象文字列を{@link Boolean}型に変換したもの
	 * @see Boolean#valueOf(String)
	 */
	public static final boolean toBoolean(String s,boolean defaultValue){
		boolean ret;
		if(s != null && s.length() > 0){
			ret = Boolean.valueOf(s).booleanValue();
		}else{
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * 文字列型を{@link Boolean}型に変換する。<br>
	 * 文字列が正常であれば{@link Boolean#valueOf(String)}の結果を返すが、
	 * 文字列が<code>null</code>、または空文字の場合は<code>null</code>を返す。
	 *
	 * @param s {@link String} to be converted
	 * @return 対象文字列を{@link Boolean}型に変換したもの
	 * @see Boolean#valueOf(String)
	 */
	public static final Boolean toBooleanObj(String s,boolean defaultValue){
		Boolean ret;
		// The defaultValue is never returned here: empty gives null, and any non-empty text is
		// parsed, so it cannot reach the default branch.
		if(s == null || s.length() == 0){
			ret = null;
		}else{
			ret = Boolean.valueOf(toBoolean(s,defaultValue));
		}
		return ret;
	}

	/**
	 * 文字列右側の空白類をトリムして返す。<br>
	 * 引数{@link String}が<code>null</code>の場合、空文字を返す。<br>
	 * 以下の条件を満たす文字は空白と判断される。<br>
	 * <ul>
	 *  <li>半角空白以下の文字コードを持つ文字</li>
	 *  <li>全角空白</li>
	 * </ul>
	 *
	 * @see String#trim()
	 * @param buff トリム処理の対象文字列
	 * @return rTrimされた文字列
	 */
	public static final String rTrim(String buff){
		String ret;
		if(buff != null){
			char ch;
			int len = buff.length();
			final int count = len;

			while(len > 0){
				ch = buff.charAt(len - 1);
				if(ch > 0x0020 && ch != '\u3000'){
					break;
				}
				len--;
			}

			// 末端文字列の削除が発生した場合、部分文字列を生成
			if(len != count){
				ret = buff.substring(0,len);
			// 末端文字列が無かった場合はそのまま返す
			}else{
				ret = buff;
			}
		}else{
			ret = "";
		}
		return ret;
	}

	public static final RGB toRGB(String text , int iDefault){
		RGB rgb = null;
		if(text != null){
			// Splits on commas with any spaces around them, so "255, 0 ,128" works. Any count
			// other than three parts returns null; a part that does not parse becomes iDefault.
			String[] sa = text.split(" *, *");	//space , space
			if(sa != null && sa.length == 3){
				rgb = new RGB(toInt(sa[0],iDefault),toInt(sa[1],iDefault),toInt(sa[2],iDefault));
			}
		}
		return rgb;
	}

	/**
	 * Writes with no spaces, for example "255,0,128", which toRGB reads back.
	 */
	public static final String toString(RGB rgb){
		String str = null;
		if(rgb != null){
			StringBuffer sb = new StringBuffer();
			sb.append(rgb.red);
			sb.append(',');
			sb.append(rgb.green);
			sb.append(',');
			sb.append(rgb.blue);
			str = sb.toString();
		}
		return str;
	}


	/**
	 * 配列をコンソールに表示するメソッド。
	 * @param arry 表示する配列
	 */
	public static final void printArray(Object[] arry){
		if(arry != null){
			for (int i=0, sz=arry.length; i<sz; i++) {
				System.out.println(String.valueOf(arry[i]));
			}
		}else{
			System.out.println("null");
		}
	}

	/**
	 * 文字列中の改行文字・タブ文字をバックスラッシュ表記にエスケープ、またはアンエスケープするメソッド。
	 * @param text 対象文字列
	 * @param esc trueはエスケープ、falseはアンエスケープ
	 * @return 変換された文字列
	 */
	public static final String escape(String text,boolean esc) {

		String ret;

		if(text != null){

			String nf;
			String nt;
			String tf;
			String tt;

			// The arguments are regular expressions, so "\\n" matches a newline and "\\\\n"
			// matches a literal backslash followed by n. Only \n and \t are handled; other
			// backslashes pass through unchanged.
			if(esc) {
				nf = "\\n";
				tf = "\\t";
				nt = "\\\\n";
				tt = "\\\\t";
			}
			else {
				nf = "\\\\n";
				tf = "\\\\t";
				nt = "\n";
				tt = "\t";
			}

			ret = text.replaceAll(nf,nt).replaceAll(tf,tt);

		}else {
			ret = "";
		}

		return ret;
	}

	/**
	 * <code>equals()</code>以上に簡易的な比較方法のメソッド。
	 * a,b 2つ比べ、どちらも<code>null</code>の場合にも<code>true</code>を返す。
	 *
	 * @param a 比較対象文字列a
	 * @param b 比較対象文字列b
	 * @return 等しければtrue,異なればfalse
	 */
	public static final boolean equal(String a,String b){

		if((a == null && b == null) || (a != null && a.equals(b))){
			return true;

		}else{
			return false;
		}
	}

	/**
	 * 単純文字列（パッケージ名を抜いたクラス名）を返すメソッド。
	 * @param clazz 対象となるクラスクラス
	 * @return 単純文字列クラス名
	 */
	public static final String getSimpleName(Class clazz){
		String name = clazz.getName();
		// A name with no package gives lastIndexOf -1, so the whole name is kept; nested classes
		// keep their '$' part.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static final String formatTime(double sec){
		if(Double.isInfinite(sec)){
			// Infinite input shows a fixed 99:99:99; NaN falls through and casts to 0 seconds.
			return new StringBuffer(
				"99").append(TIME.HOURS).append(
				"99").append(TIME.MINUTES).append(
				"99").append(TIME.SECONDS).toString();
		}
		// Fractions are truncated. Example: 3725.9 gives 1 hour 2 minutes 5 seconds. Minutes are
		// also shown as zero when hours are present, for example 3605 gives 1 hour 0 minutes 5
		// seconds.
		long s = (long)sec;
		long hour = s / 3600;
		s = s % 3600;
		long min = s / 60;
		s = s % 60;

		StringBuffer sb = new StringBuffer();
		if(hour > 0){
			sb.append(hour);
			sb.append(TIME.HOURS);
		}
		if(hour > 0 || min > 0){
			sb.append(min);
			sb.append(TIME.MINUTES);
		}
		sb.append(s);
		sb.append(TIME.SECONDS);
		return sb.toString();
	}
}
