package util.synchronize;

import io.Lock;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

/**
 * 同期処理に対応するCollectionのラッパクラス
 */
public class SynchronizedCollection implements Collection,Cloneable,Serializable {

	private static final long serialVersionUID = -4327861161366307687L;

	protected Collection col;

	protected Lock lock;

	public SynchronizedCollection(Collection col){
		this(col,null);
	}

	public SynchronizedCollection(Collection col , Lock lock){
		this.col = col;
		// Views created with a shared lock act as one unit with their owner; without one, the
		// wrapper uses its own Lock.
		this.lock = (lock != null) ? lock : new Lock();
	}


	public int size() {
		lock.beginRead();
		int sz = col.size();
		lock.endRead();
		return sz;
	}

	public void clear() {
		lock.beginWrite();
		col.clear();
		lock.endWrite();
	}

	public boolean isEmpty() {
		lock.beginRead();
		boolean ret = col.isEmpty();
		lock.endRead();
		return ret;
	}

	public Object[] toArray() {
		lock.beginRead();
		Object[] oa = col.toArray();
		lock.endRead();
		return oa;
	}

	public boolean add(Object o) {
		lock.beginWrite();
		try{
			return col.add(o);
		}finally{
			lock.endWrite();
		}
	}

	public boolean contains(Object o) {
		lock.beginRead();
		boolean ret = col.contains(o);
		lock.endRead();
		return ret;
	}

	public boolean remove(Object o) {
		lock.beginWrite();
		boolean ret = col.remove(o);
		lock.endWrite();
		return ret;
	}

	public boolean addAll(Collection c) {
		lock.beginWrite();
		try{
			return col.addAll(c);
		}finally{
			lock.endWrite();
		}
	}

	public boolean containsAll(Collection c) {
		lock.beginRead();
		boolean ret = col.containsAll(c);
		lock.endRead();
		return ret;
	}

	public boolean removeAll(Collection c) {
		lock.beginWrite();
		boolean ret = col.removeAll(c);
		lock.endWrite();
		return ret;
	}

	public boolean retainAll(Collection c) {
		lock.beginWrite();
		boolean ret = col.retainAll(c);
		lock.endWrite();
		return ret;
	}

	public Iterator iterator() {
		return iterator(true);
	}

	/**
	 * The lock is taken here and held until the iterator runs out or release() is called, so an
	 * iterator left unfinished blocks writers until then.
	 */
	public Iterator iterator(boolean readOnly){
		lock.begin(readOnly);
		return new SynchronizedIterator(col.iterator(),lock,readOnly);
	}

	public Object[] toArray(Object[] a) {
		lock.beginRead();
		Object[] oa = col.toArray(a);
		lock.endRead();
		return oa;
	}
	
	public Object clone(){
		return clone(null);
	}

	static Class collectionClass;

	static Class lockClass;

	/**
	 * Builds a new instance of the runtime class through its two-argument constructor that takes
	 * this object's collection type (Collection, List or Set) and a Lock, wrapping this object
	 * rather than the inner collection. Any reflection failure is printed and null is returned.
	 */
	public Object clone(Lock lk) {
		Object o = null;
		lock.beginRead();
		try{
			Class clazz = getClass();
			Class collectionType;
			Class lType;
			// The Class lookups are cached in statics on first use; if two threads race, both just
			// store the same value.
			if((collectionType = collectionClass) == null){
				try{
					collectionType = Class.forName("java.util.Collection");
				}catch(ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				}
				collectionClass = collectionType;
			}
			if((lType = lockClass) == null){
				try{
					lType = Class.forName("io.Lock");
				}catch(ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				}
				lockClass = lType;
			}

			Constructor ctor = null;
			Constructor[] ctors = clazz.getDeclaredConstructors();
			for(int i = 0; i < ctors.length; i++){
				Class[] types = ctors[i].getParameterTypes();
				if(types.length == 2 && collectionType.isAssignableFrom(types[0]) && types[0].isInstance(this) && types[1] == lType){
					ctor = ctors[i];
				}
			}
			if(ctor == null){
				throw new NoSuchMethodException(clazz.getName() + ".<init>(Collection, Lock)");
			}
			o = ctor.newInstance(new Object[]{this,lk});
		}catch(SecurityException e){
			e.printStackTrace();
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}catch(InstantiationException e){
			e.printStackTrace();
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}finally{
			lock.endRead();
		}
		return o;
	}

	public boolean equals(Object obj) {
		lock.beginRead();
		boolean ret = false;
		if(obj != null){
			// Two wrappers compare by their inner collections, so the result does not depend on
			// whether either side is wrapped.
			if(obj instanceof SynchronizedCollection){
				// The other wrapper reads its collection under its own lock.
				ret = obj.equals(col);
			}else{
				ret = col.equals(obj);
			}
		}
		lock.endRead();
		return ret;
	}

	public int hashCode() {
		lock.beginRead();
		int i = col.hashCode();
		lock.endRead();
		return i;
	}

	public String toString() {
		lock.beginRead();
		String s = col.toString();
		lock.endRead();
		return s;
	}
}
