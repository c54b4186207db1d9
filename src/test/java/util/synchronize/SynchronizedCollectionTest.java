/*
 * Checks that the synchronized collection wrappers give up their lock when a delegated call
 * throws, and that their clones keep the elements. Each failing call is followed by a write that
 * must finish within five seconds, so a lock left held shows up as a timeout.
 */
package util.synchronize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class SynchronizedCollectionTest {

	/** The failing call throws, and a write from another thread still goes through afterwards. */
	private static void failsAndFrees(Class<? extends Throwable> thrown, Executable call, Executable write) {
		assertThrows(thrown, call);
		// The preemptive timeout runs write on another thread, so a hold left by the failing call
		// blocks it and the five seconds run out instead of the test hanging.
		assertTimeoutPreemptively(Duration.ofSeconds(5), write);
	}

	@Test
	void aListCallWithABadIndexFreesTheLock() {
		SynchronizedList list = new SynchronizedList(new ArrayList(Arrays.asList("a")));
		Executable write = () -> list.add("b");
		failsAndFrees(IndexOutOfBoundsException.class, () -> list.get(5), write);
		failsAndFrees(IndexOutOfBoundsException.class, () -> list.remove(5), write);
		failsAndFrees(IndexOutOfBoundsException.class, () -> list.set(5, "x"), write);
		failsAndFrees(IndexOutOfBoundsException.class, () -> list.listIterator(9), write);
		// Each of the four failsAndFrees calls added one "b" after the original "a", which gives
		// five elements.
		assertEquals(Arrays.asList("a", "b", "b", "b", "b"), list);
	}

	@Test
	void addingToAMapViewFreesTheLock() {
		SynchronizedMap map = new SynchronizedMap(new HashMap());
		failsAndFrees(UnsupportedOperationException.class, () -> map.keySet().add("k"), () -> map.put("k", "v"));
		failsAndFrees(UnsupportedOperationException.class, () -> map.values().add("v"), () -> map.put("l", "w"));
		// Both puts went through with distinct keys, k and l, and the failed view adds added
		// nothing.
		assertEquals(2, map.size());
	}

	@Test
	void theEndsOfAnEmptySortedSetOrMapFreeTheLock() {
		SynchronizedSortedSet set = new SynchronizedSortedSet(new TreeSet());
		// first on an empty TreeSet throws NoSuchElementException, and so does lastKey on the
		// empty TreeMap below.
		failsAndFrees(NoSuchElementException.class, set::first, () -> set.add("a"));
		SynchronizedSortedMap map = new SynchronizedSortedMap(new TreeMap());
		failsAndFrees(NoSuchElementException.class, map::lastKey, () -> map.put("a", "b"));
	}

	@Test
	void aCloneOfAListOrSetHoldsTheSameElements() {
		SynchronizedList list = new SynchronizedList(new ArrayList(Arrays.asList("a", "b")));
		Object copy = list.clone();
		assertTrue(copy instanceof SynchronizedList);
		assertEquals(list, copy);
		SynchronizedSortedSet set = new SynchronizedSortedSet(new TreeSet(Arrays.asList("x")));
		assertEquals("x", ((SynchronizedSortedSet) set.clone()).first());
	}
}
