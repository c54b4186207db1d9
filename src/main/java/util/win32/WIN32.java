/*
 * Wraps native window flashing, topmost and sound calls from the alacarte library, loaded only
 * when SWT runs on win32; elsewhere each wrapper does nothing.
 */
package util.win32;

import java.io.File;

import org.eclipse.swt.SWT;

public class WIN32 {
	/**
	 * Initialised before the static block runs, which needs it to decide on loading.
	 */
	private static final boolean win32 = "win32".equalsIgnoreCase(SWT.getPlatform());
	static {
		if (win32) {
			System.loadLibrary("alacarte");
		}
	}
	public static final boolean isWIN32() {
		return win32;
	}
	private static final native boolean FlashWindow(long hWnd, boolean bInvert);
	private static final native void SetWindowTop(long hWnd, boolean top);
	private static final native void PlaySound(String path);
	public static final boolean FlashWindowJ(long hWnd, boolean bInvert) {
		if (isWIN32()) {
			try {
				return FlashWindow(hWnd, bInvert);
			} catch (Exception e) {}			
		}
		return false;
	}
	public static final void SetWindowTopJ(long hWnd, boolean top) {
		if (isWIN32()) {
			try {
				SetWindowTop(hWnd, top);
			} catch (Exception e) {}			
		}		
	}
	public static final void PlaySoundJ(File file){
		if (isWIN32()) {
			try {
				// A null file reaches the native call as a null path.
				PlaySound(file != null ? file.getPath() : null);
			} catch (Exception e) {}			
		}	
	}
}
