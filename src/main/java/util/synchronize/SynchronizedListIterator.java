/*
 * Wraps a ListIterator for a caller that already holds the lock in the given mode, and forwards
 * each call through a cast of the inherited iter field.
 */
package util.synchronize;

import io.Lock;

import java.util.ListIterator;

/**
 * List iterator holding the lock mode the creator already acquired; writes need a writable one.
 */
public class SynchronizedListIterator extends SynchronizedIterator implements ListIterator {

	public SynchronizedListIterator(ListIterator iter,Lock lock,boolean readOnly){
		super(iter,lock,readOnly);
	}

	/**
	 * Moving and index calls are forwarded in either mode; only set and add check readOnly, and
	 * they throw before the wrapped list is touched.
	 */
	public boolean hasPrevious() {
		return ((ListIterator)iter).hasPrevious();
	}

	public Object previous() {
		return ((ListIterator)iter).previous();
	}

	public int nextIndex() {
		return ((ListIterator)iter).nextIndex();
	}

	public int previousIndex() {
		return ((ListIterator)iter).previousIndex();
	}

	public void set(Object o) {
		if(readOnly){
			throw new IllegalStateException();
		}
		((ListIterator)iter).set(o);
	}

	public void add(Object o) {
		if(readOnly){
			throw new IllegalStateException();
		}
		((ListIterator)iter).add(o);
	}
}
