/*
 * Checks Lock's blocking rules using helper threads and latches. A thread's nested read goes ahead
 * while a writer waits. A writer may read, but other threads' reads wait until it ends. A hold
 * taken with begin(false) can be ended on another thread. The timings rest on sleeps and bounded
 * latch waits.
 */
package io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class LockTest {

	/**
	 * Daemon threads, so that one left blocked on the lock cannot keep the test JVM running.
	 */
	private static Thread start(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	@Test
	void readWithinReadDoesNotWaitForAWaitingWriter() throws Exception {
		Lock lock = new Lock();
		lock.beginRead();
		CountDownLatch written = new CountDownLatch(1);
		start(() -> { lock.beginWrite(); written.countDown(); lock.endWrite(); });
		// Gives the writer time to start waiting behind the outer read.
		Thread.sleep(100);
		lock.beginRead(); // nested read while the writer waits
		lock.endRead();
		assertFalse(written.await(100, TimeUnit.MILLISECONDS));
		lock.endRead();
		assertTrue(written.await(2, TimeUnit.SECONDS));
	}

	@Test
	void writeExcludesReadersOfOtherThreadsButNotItsOwn() throws Exception {
		Lock lock = new Lock();
		lock.beginWrite();
		lock.beginRead(); // the writer may read
		lock.endRead();
		CountDownLatch read = new CountDownLatch(1);
		start(() -> { lock.beginRead(); read.countDown(); lock.endRead(); });
		assertFalse(read.await(200, TimeUnit.MILLISECONDS));
		lock.endWrite();
		assertTrue(read.await(2, TimeUnit.SECONDS));
	}

	@Test
	void holdTakenOnOneThreadIsReleasedOnAnother() throws Exception {
		Lock lock = new Lock();
		lock.begin(false);
		Thread releaser = start(() -> lock.end(false));
		releaser.join(2000);
		CountDownLatch read = new CountDownLatch(1);
		start(() -> { lock.beginRead(); read.countDown(); });
		assertTrue(read.await(2, TimeUnit.SECONDS));
	}
}
