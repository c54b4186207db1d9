package io;

import java.io.Serializable;

/**
 * Reader/writer lock used by the synchronize package.<br>
 * Any number of readers or one writer hold it at a time. It is not bound to a thread: an
 * iterator may end its hold on another thread. A writer may re-enter and read; a reader never
 * waits for a waiting writer, so a read nested in a read does not block. A sole reader that asks
 * to write waits for itself: no caller upgrades. The state is transient, so a deserialized lock
 * is free.
 */
public class Lock implements Serializable {

	private static final long serialVersionUID = 2945716903814462937L;

	private transient int readers;

	private transient Thread writer;

	private transient int writes;

	public synchronized void beginRead() {
		Thread current = Thread.currentThread();
		// The writer's own thread passes, so a writer may also read.
		while (writer != null && writer != current) {
			waitForChange();
		}
		readers++;
	}

	public synchronized void endRead() {
		readers--;
		// Readers and writers wait on one monitor, so all of them are woken to check again.
		notifyAll();
	}

	public synchronized void beginWrite() {
		Thread current = Thread.currentThread();
		// With a writer, only its own thread passes. Without one, the caller waits until no reader
		// is left, and that includes its own read.
		while (writer != null ? writer != current : readers > 0) {
			waitForChange();
		}
		writer = current;
		writes++;
	}

	public synchronized void endWrite() {
		// Only the endWrite matching the first beginWrite frees the writer. The clamp keeps an
		// extra call from leaving the count negative.
		if (--writes <= 0) {
			writes = 0;
			writer = null;
		}
		notifyAll();
	}

	public void begin(boolean readOnly) {
		if (readOnly) {
			beginRead();
		} else {
			beginWrite();
		}
	}

	public void end(boolean readOnly) {
		if (readOnly) {
			endRead();
		} else {
			endWrite();
		}
	}

	private void waitForChange() {
		try {
			wait();
		} catch (InterruptedException e) {
			// The interrupt flag is set again, and the caller's loop checks its condition again.
			Thread.currentThread().interrupt();
		}
	}
}
