package util.win32;

import java.io.File;

public class WIN32 {
	private static final boolean win32 = "win32".equalsIgnoreCase("win32");
	static {
		if (win32) {
			System.loadLibrary("alacarte");
		}
	}
	public static final boolean isWIN32() {
		return win32;
	}
	private static final native boolean FlashWindow(int hWnd, boolean bInvert);
	private static final native void SetWindowTop(int hWnd, boolean top);
	private static final native void PlaySound(String path);
	/**
	 * Exceptions from the native call are swallowed, so a failure returns false, the same as on
	 * other platforms.
	 */
	public static final boolean FlashWindowJ(int hWnd, boolean bInvert) {
		if (isWIN32()) {
			try {
				return FlashWindow(hWnd, bInvert);
			} catch (Exception e) {}			
		}
		return false;
	}
	public static final void SetWindowTopJ(int hWnd, boolean top) {
		if (isWIN32()) {
			try {
				SetWindowTop(hWnd, top);
			} catch (Exception e) {}			
		}		
	}
	public static final void PlaySoundJ(File file){
		if (isWIN32()) {
			try {
				// A null file passes a null path to the native call.
				PlaySound(file != null ? file.getPath() : null);
			} catch (Exception e) {}			
		}	
	}
}
