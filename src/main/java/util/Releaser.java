package util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channel;
import java.sql.Connection;
import java.util.Collection;
import java.util.Map;

import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

/**
 * Every release swallows all exceptions, so a failing close never interrupts cleanup of the
 * resources after it.
 */
public abstract class Releaser {

	public static final void release(InputStream in) {
		try {
			// A null stream throws NullPointerException here, which the catch also absorbs.
			in.close();
		}catch (Exception e) {
		}
	}

	public static final void release(OutputStream out) {
		try {
			out.close();
		}catch (Exception e) {
		}
	}

	public static final void release(RandomAccessFile raf) {
		try {
			raf.close();
		}catch (Exception e) {
		}
	}

	public static final void release(HttpURLConnection con) {
		try {
			con.disconnect();
		}catch (Exception e) {
		}
	}

	public static final void release(Socket socket) {
		try {
			socket.close();
		}catch (Exception e) {
		}
	}

	public static void release(ServerSocket serverSocket) {
		try {
			serverSocket.close();
		}catch (Exception e) {
		}
	}

	public static final void release(Reader read) {
		try {
			read.close();
		}catch (Exception e) {
		}
	}

	public static final void release(Writer write){
		try {
			write.close();
		}catch (Exception e) {
		}
	}

	public static void release(Channel channel) {
		try {
			channel.close();
		}catch (Exception e) {
		}
	}

	public static void release(Connection con) {
		try {
			con.close();
		}catch (Exception e) {
		}
	}

	/**
	 * Collections and maps are only emptied, not closed; null is skipped explicitly.
	 */
	public static final void release(Collection col) {
		if(col != null){
			col.clear();
		}
	}

	public static final void release(Map map) {
		if(map != null){
			map.clear();
		}
	}

	public static final void release(Line line) {
		try {
			line.close();
		}catch (Exception e) {
		}
	}

	public static final void release(Clip clip) {
		if(clip != null){
			try {
				// Only a running clip is stopped and flushed; the finally still closes it even if
				// stop or flush throws.
				if(clip.isRunning()){
					clip.stop();
					clip.flush();
				}
			}catch (Exception e) {
			}finally {
				release((Line)clip);
			}
		}
	}

	public static final void release(Object[] objects){
		if(objects != null && objects.length > 0){
			for (int i=0; i<objects.length; i++) {
				// Clears slots in place so the caller's array drops its references; its length is
				// unchanged.
				objects[i] = null;
			}
		}
	}
}
