package util.synchronize;

import io.Lock;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;

public class SynchronizedSortedSet extends SynchronizedSet implements SortedSet {

	private static final long serialVersionUID = -6290069708936040948L;

	/**
	 * The set must be a SortedSet, since every sorted operation casts to it.
	 */
	public SynchronizedSortedSet(Set set){
		super(set);
	}

	public SynchronizedSortedSet(Set set,Lock lock){
		super(set,lock);
	}

	public Object first() {
		lock.beginRead();
		try{
			return ((SortedSet)col).first();
		}finally{
			lock.endRead();
		}
	}

	public Object last() {
		lock.beginRead();
		try{
			return ((SortedSet)col).last();
		}finally{
			lock.endRead();
		}
	}

	public Comparator comparator() {
		// The comparator is read without locking.
		return ((SortedSet)col).comparator();
	}

	public SortedSet headSet(Object toElement) {
		// The range views share the parent's lock, and changes through them reach the backing set.
		return new SynchronizedSortedSet(((SortedSet)col).headSet(toElement),lock);
	}

	public SortedSet tailSet(Object fromElement) {
		return new SynchronizedSortedSet(((SortedSet)col).tailSet(fromElement),lock);
	}

	public SortedSet subSet(Object fromElement, Object toElement) {
		return new SynchronizedSortedSet(((SortedSet)col).subSet(fromElement,toElement),lock);
	}
}
