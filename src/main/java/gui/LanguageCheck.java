/*
 * Dumps the gui.LanguageConstants hierarchy to the console so a language file can be checked. main
 * resolves the class once. printClass then prints its name in brackets and recurses through
 * printFields and printClasses, with the shared static depth counter setting the tab indent. For
 * example, a field of the nested TIME interface is printed two tabs in. Each field line is the
 * name, a tab, '=' and the escaped value, and goes to standard error when reading the field fails.
 */
package gui;

import java.lang.reflect.Field;

import util.StringUtil;

/**
 * LanguageConstantsをコンソールに出力するクラス。<br>
 * 言語ファイルのチェックに使用する。
 */
public class LanguageCheck {

	/**
	 * ネストの深さ
	 */
	private static int depth = 0;

	/**
	 * LanguageConstantsのClass
	 */
	static Class languageConstantsClass;

	/**
	 * コンストラクタ
	 */
	public LanguageCheck() {

	}

	/**
	 * LanguageConstantsをコンソールに出力する。<br>
	 * @param args コマンドライン引数
	 */
	public static void main(String [] args) {
		Class constantsClass = languageConstantsClass;
		if (constantsClass == null) {
			try {
				// Loading the class runs its field initializers, so the values are read from the
				// bundle here; a key absent from it prints as the key text itself.
				constantsClass = Class.forName("gui.LanguageConstants");
			} catch (ClassNotFoundException exception) {
				throw new NoClassDefFoundError(exception.getMessage());
			}
			languageConstantsClass = constantsClass;
		}
		printClass(constantsClass);
	}

	/**
	 * 配列に含まれるClassをコンソールに出力する。<br>
	 * ネストしたClassの場合は、再起的に呼び出される。
	 * @param classes コンソールに出力するClassの配列
	 */
	private static final void printClasses(Class [] classes) {
		if (classes == null)
			return;
		for (int i=0; i<classes.length; i++)
			printClass(classes[i]);
	}

	/**
	 * 指定されたClassをコンソールに出力する。<br>
	 * ネストしたClassの場合は、再起的に呼び出される。
	 * @param clazz コンソールに出力するClass
	 */
	private static final void printClass(Class clazz) {
		printDepth();
		System.out.print('[');
		System.out.print(clazz.getName());
		System.out.println(']');
		// Raised before and lowered after the children, so siblings print at the same indent.
		depth ++;
		printFields(clazz.getFields());
		printClasses(clazz.getClasses());
		depth --;
	}

	/**
	 * FiledをFiled全体の配列から取り出してコンソールに出力する。<br>
	 * @param fields コンソールに出力するFiledの配列
	 */
	private static final void printFields(Field [] fields) {
		if (fields == null)
			return;
		for (int i=0; i<fields.length; i++) {
			printDepth();
            Object val = null;
			try {
				val = StringUtil.escape((String) fields[i].get(null), true);
			} catch (IllegalArgumentException exception) {
                val = exception;
			} catch (IllegalAccessException exception) {
                val = exception;
			}
            (val instanceof Exception ? System.err : System.out)
            .println(fields[i].getName() + "\t=" + val);
		}
	}
	
	/**
	 * ネストの深さに応じたタブをつけて出力する。
	 */
	private static final void printDepth() {
		for (int i=0; i<depth; i++)
			System.out.print('\t');
	}
}
