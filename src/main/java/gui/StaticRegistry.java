/*
 * Application-wide lookup of SWT resources and text. Images, colors and fonts are cached in JFace
 * registries created once in the static initializer, and strings come from the resource bundle
 * named alacarte. The image and color getters first ask their registry by key; on a miss they
 * register a descriptor or RGB under that key and ask again, so later calls with the same key get
 * the same instance. Images from raw bytes are keyed by an SHA-1 digest, and images by name are
 * loaded as resources next to this class.
 */
package gui;

import gui.parts.CFontData;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * staticなレジストリを保持するクラス。<br>
 * 使用可能なレジストリは<br>
 * ImageRegistry/ColorRegistry/FontRegistry/ResourceBundle<br>
 * Imageや色はキーで登録し、静的なレジストリから取得する。
 */
public class StaticRegistry {

	/**
	 * Loaded during class initialization; the getString fallback below covers only missing keys,
	 * not a missing bundle, which would make the class fail to initialize.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle("alacarte");

	/**
	 * Imageを乗せるレジストリ
	 */
	private final static ImageRegistry imageRegistry;

	/**
	 * Colorを乗せるためのレジストリ
	 */
	private final static ColorRegistry colorRegistry;

	/**
	 * Fontを乗せるレジストリ
	 */
	private final static FontRegistry fontRegistry;

	/**
	 * 既にレジストリに登録済みのデフォルトのFontのキー
	 */
	public final static String SYSTEM_DEFAULT = "SYSTEM_DEFAULT";

	/**
	 * チャット用のFontのキー
	 */
	public final static String CHAT_FONT = "CHAT_FONT";

	/**
	 * alacarteのiconを取得するためのキー
	 */
	public static final String ICON_ALACARTE = "alacarte.ico";

	/**
	 * バナーを取得するためのキー
	 */
	public static final String ICON_BANNER = "banner.gif";

	/**
	 * Displayを用意してからレジストリを作成する
	 */
	static {
		// Display.getDefault creates a display when none exists, so the registries constructed
		// next have one to attach to.
		if (Display.getCurrent() == null)
			Display.getDefault();
		imageRegistry = new ImageRegistry();
		colorRegistry = new ColorRegistry();
		fontRegistry = new FontRegistry();
	}

	/**
	 * @see FontRegistry#get(String)
	 */
	public static Font getFont(String name) {
		return getFont(name, SWT.NORMAL);
	}

	/**
	 * @see FontRegistry#get(String)
	 * @see FontRegistry#getBold(String)
	 * @see FontRegistry#getItalic(String)
	 * 
	 * @param name Fontを識別する名前
	 * @param mode Fontの状態
	 */
	public static Font getFont(String name, int mode) {
		Font font = null;
		// Only NORMAL, BOLD and ITALIC are handled; any other mode, including BOLD combined with
		// ITALIC, leaves font null.
		switch (mode) {
			case SWT.NORMAL :
				font = fontRegistry.get(name);
				break;
			case SWT.BOLD :
				font = fontRegistry.getBold(name);
				break;
			case SWT.ITALIC :
				font = fontRegistry.getItalic(name);
				break;
		}
		return font;
	}

	/**
	 * フォントをレジストリに登録する。<br>
	 * 登録に失敗した場合は、高さが負ならば10に、<br>
	 * それ以外はデフォルトのフォント名に置き換えて登録し直す。<br>
	 * 
	 * @param name 指定するフォントの特殊な表現
	 * @param fontData フォントの詳細データ
	 */
    public static void putFont(String name, CFontData fontData) {
        try {
            FontData fd = new FontData(fontData.getName(), fontData.getHeight(), SWT.NORMAL);
            fontRegistry.put(name, new FontData [] {fd});
        } catch (IllegalArgumentException e) {
            // Retry rule: a negative height becomes 10; otherwise the name is replaced by the name
            // of the system default font. Registration is then attempted again with the adjusted
            // data.
            if (fontData.getHeight() < 0)
                fontData.setHeight(10);
            else
                fontData.setName(getFont(SYSTEM_DEFAULT).getFontData()[0].getName());
            putFont(name, fontData);
        }
    }

	/**
	 * ImageRegistry.getと同じ。<br>
	 * imageDataからではなく、SHA-1を用いて識別する。<br>
	 * @param imageData Imageのデータ
	 */
	public static Image getImage(byte [] imageData) {
		Image image = null;
		if (imageData != null) {
			// Equal byte arrays give the same digest key, so identical image data is decoded once
			// and shared.
			String key = getHash(imageData);
			image = imageRegistry.get(key);
			if (image == null) {
				imageRegistry.put(key, getImageDescriptor(imageData));
				image = imageRegistry.get(key);
			}
		}
		return image;
	}

	/**
	 * imageDataのUniqueKeyを取得する。
	 * @param bytes image
	 * @return UniqueKeyとして利用可能なハッシュを返す
	 */
	public static String getHash(final byte [] bytes) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(bytes);
			// The 20 digest bytes are turned into a String through the platform default charset so
			// they can serve as a registry key.
			return new String(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * imageを取る場合に用いる。<br>
	 * Imageからではなく、ImageDataから取得する。
	 */
	public static ImageDescriptor getImageDescriptor(byte [] imageData) {
		ImageDescriptor imageDescriptor = null;
		try {
			// Null data yields JFace's missing-image descriptor; bytes that ImageData cannot parse
			// print a stack trace and leave the result null.
			imageDescriptor = imageData != null ?
					ImageDescriptor.createFromImageData(
							new ImageData(new ByteArrayInputStream(imageData))) :
							ImageDescriptor.getMissingImageDescriptor();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return imageDescriptor;
	}

	/**
	 * @see ImageRegistry#get(String)
	 */
	public static Image getImage(String name) {
		Image image = null;
		if (name != null) {
			image = imageRegistry.get(name);
			if (image == null) {
				// The name serves both as the registry key and as a resource path resolved
				// relative to this class, which is looked up once and then cached in
				// staticRegistryClass.
				imageRegistry.put(name, ImageDescriptor.createFromFile(
                        staticRegistryClass == null ?
                                staticRegistryClass = findClass("gui.StaticRegistry") :
                                staticRegistryClass, name));
				image = imageRegistry.get(name);
			}
		}
		return image;
	}

	/**
	 * @see Display#getSystemColor(int)
	 */
	public static Color getColor(int id) {
		return Display.getDefault().getSystemColor(id);
	}

	/**
	 * @see ColorRegistry#get(String)
	 */
	public static Color getColor(int red, int green, int blue) {
		return getColor(new RGB(red, green, blue));
	}

	/**
	 * @see ColorRegistry#get(String)
	 */
	public static Color getColor(RGB rgb) {
		Color color = null;
		if (rgb != null) {
			// The RGB's string form is the key, so the same three components map to one registered
			// Color.
			String name = rgb.toString();
			color = colorRegistry.get(name);
			if (color == null) {
				colorRegistry.put(name, rgb);
				color = colorRegistry.get(name);
			}
		}
		return color;
	}

	/**
	 * @see org.eclipse.swt.graphics.Device#getSystemCursor(int)
	 */
	public static Cursor getCursor(int id) {
		return Display.getDefault().getSystemCursor(id);
	}

    /**
     * Class.forNameを行う。<br>
     * 
     * @param className
     * @return Classのインスタンス
     */
    private static final Class findClass(final String className) {

        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException exception) {
            // Rethrown as an Error so callers need no checked handler.
            throw new NoClassDefFoundError(exception.getMessage());
        }
        return clazz;
    }

    /**
     * StaticRegistry#getImage(java.lang.String)で使用するStaticRegistryのClass
     */
    static Class staticRegistryClass;

	/**
	 * 外部ファイルで指定される文字列を取得する。<br>
	 * 必ずしも特殊なものとは限らないので場合によっては変数に入れる。<br>
	 * ex. public static final String TOP = getString("setting.chat.top");
	 * 
	 * @param key 外部ファイルで指定される配列のキー
	 * @return 外部ファイルで指定される値(String)
	 */
	final static String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			e.printStackTrace();
			// Returning the key keeps callers such as the LanguageConstants initializers from
			// getting null; the missing entry then shows up as its own key text.
			return key;
		}
	}
}
