package util;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Debug {

	public static final boolean DEFAULT_ENABLED = false;

	private static boolean enabled = DEFAULT_ENABLED;

	private static final Date date = new Date();

	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside the synchronized(date) blocks.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ");

	public static final void out(Object obj){
		if(enabled){
			// The shared Date is both the lock and the buffer printNow reuses, so the timestamp
			// and the message of one call are never split by another thread.
			synchronized(date){
				printNow();
				System.out.println(obj);
			}
		}
	}

	public static final void out(Object[] obj){
		if(enabled){
			synchronized(date){
				printNow();
				StringUtil.printArray(obj);
			}
		}
	}

	public static final void out(String format , Object param){
		if(enabled){
			synchronized(date){
				printNow();
				System.out.println(MessageFormat.format(format,param));
			}
		}
	}

	public static final void out(String format , Object[] params){
		if(enabled){
			synchronized(date){
				printNow();
				System.out.println(MessageFormat.format(format,params));
			}
		}
	}

	private static final void printNow(){
		date.setTime(System.currentTimeMillis());
		System.out.print(DATE_FORMAT.format(date));
	}

	public static final boolean isEnabled() {
		return enabled;
	}

	public static final void setEnabled(boolean enabled) {
		Debug.enabled = enabled;
	}

	public static final void setEnabled(String enabled) {
		// A null or empty string leaves logging off; any other text but "true" (case ignored) also
		// turns it off.
		Debug.enabled = StringUtil.toBoolean(enabled, DEFAULT_ENABLED);
	}
}
