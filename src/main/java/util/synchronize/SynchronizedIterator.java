package util.synchronize;

import io.Lock;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Holds the lock mode the creator already acquired and ends it exactly once.
 */
public class SynchronizedIterator implements Iterator,Enumeration {

	protected Iterator iter;

	private Lock lock;

	private boolean released;

	protected boolean readOnly;

	public SynchronizedIterator(Iterator iter,Lock lock){
		this(iter,lock,true);
	}

	public SynchronizedIterator(Iterator iter,Lock lock,boolean readOnly){
		this.lock = lock;
		this.iter = iter;
		this.readOnly = readOnly;
	}

	public void remove() {
		if(readOnly){
			// Removal is refused for read-only iterators, because only a shared read lock is held.
			throw new IllegalStateException();
		}
		iter.remove();
	}

	public boolean hasNext() {
		boolean ret = iter.hasNext();
		if(!ret){
			// Running out of elements ends the lock automatically; finalize is a late fallback for
			// iterators that are never finished.
			release();
		}
		return ret;
	}

	public Object next() {
		return iter.next();
	}

	public void release(){
		if(!released){
			lock.end(readOnly);
			released = true;
		}
	}

	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	public boolean hasMoreElements() {
		return hasNext();
	}

	public Object nextElement() {
		return next();
	}
}
