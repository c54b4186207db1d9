package util.synchronize;

import io.Lock;

import java.util.Set;

/**
 * Adds no methods; it only marks the wrapper as a Set while sharing the locking of its base class.
 */
public class SynchronizedSet extends SynchronizedCollection implements Set {

	private static final long serialVersionUID = -2320038725846508141L;

	public SynchronizedSet(Set set){
		super(set);
	}

	public SynchronizedSet(Set set,Lock lock){
		super(set,lock);
	}
}
