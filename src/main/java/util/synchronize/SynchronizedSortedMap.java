package util.synchronize;

import io.Lock;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;

public class SynchronizedSortedMap extends SynchronizedMap implements SortedMap {

	private static final long serialVersionUID = 4961562740172601447L;

	/**
	 * The map must be a SortedMap, since every sorted operation casts to it.
	 */
	public SynchronizedSortedMap(Map map, Lock lock) {
		super(map, lock);
	}

	public SynchronizedSortedMap(Map map){
		super(map);
	}

	public Object firstKey() {
		lock.beginRead();
		try{
			return ((SortedMap)map).firstKey();
		}finally{
			lock.endRead();
		}
	}

	public Object lastKey() {
		lock.beginRead();
		try{
			return ((SortedMap)map).lastKey();
		}finally{
			lock.endRead();
		}
	}

	public Comparator comparator() {
		// The comparator is read without locking.
		return ((SortedMap)map).comparator();
	}

	public SortedMap headMap(Object toKey) {
		// The range views share the parent's lock.
		return new SynchronizedSortedMap(((SortedMap)map).headMap(toKey),lock);
	}

	public SortedMap tailMap(Object fromKey) {
		return new SynchronizedSortedMap(((SortedMap)map).tailMap(fromKey),lock);
	}

	public SortedMap subMap(Object fromKey, Object toKey) {
		return new SynchronizedSortedMap(((SortedMap)map).subMap(fromKey,toKey),lock);
	}
}
