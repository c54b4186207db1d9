package util.synchronize;

import io.Lock;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Each call holds the lock only while the call itself runs; check-then-act sequences across calls
 * are not atomic.
 */
public class SynchronizedMap implements Map,Cloneable,Serializable {

	private static final long serialVersionUID = 2115541919261828449L;

	protected Map map;

	protected Lock lock;

	public SynchronizedMap(Map map){
		this(map,null);
	}

	public SynchronizedMap(Map map,Lock lock){
		this.map = map;
		this.lock = (lock != null) ? lock : new Lock();
	}

	public int size() {
		lock.beginRead();
		int ret = map.size();
		lock.endRead();
		return ret;
	}

	public void clear() {
		lock.beginWrite();
		map.clear();
		lock.endWrite();
	}

	public boolean isEmpty() {
		lock.beginRead();
		boolean ret = map.isEmpty();
		lock.endRead();
		return ret;
	}

	public boolean containsKey(Object key) {
		lock.beginRead();
		boolean ret = map.containsKey(key);
		lock.endRead();
		return ret;
	}

	public boolean containsValue(Object value) {
		lock.beginRead();
		boolean ret = map.containsValue(value);
		lock.endRead();
		return ret;
	}

	public Collection values() {
		// The returned views share this map's lock, but they still write through to the map
		// itself.
		return new SynchronizedCollection(map.values(),lock);
	}

	public void putAll(Map t) {
		lock.beginWrite();
		map.putAll(t);
		lock.endWrite();
	}

	public Set entrySet() {
		return new SynchronizedSet(map.entrySet(),lock);
	}

	public Set keySet() {
		return new SynchronizedSet(map.keySet(),lock);
	}

	public Object get(Object key) {
		lock.beginRead();
		Object o = map.get(key);
		lock.endRead();
		return o;
	}

	public Object remove(Object key) {
		lock.beginWrite();
		Object o = map.remove(key);
		lock.endWrite();
		return o;
	}

	public Object put(Object key, Object value) {
		lock.beginWrite();
		Object o = map.put(key,value);
		lock.endWrite();
		return o;
	}

	static Class mapClass;

	/**
	 * Calls the subclass constructor that takes one Map, passing this wrapper itself, so the clone
	 * gets a fresh Lock rather than sharing this one. A subclass without that constructor makes
	 * this print the error and return null.
	 */
	protected Object clone(){
		Object o=null;
		lock.beginRead();
		try{
			Class clazz = getClass();
			Class mapType;
			if((mapType = mapClass) == null){
				try{
					mapType = Class.forName("java.util.Map");
				}catch(ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				}
				mapClass = mapType;
			}

			Constructor ctor = clazz.getDeclaredConstructor(new Class[]{mapType});
			o = ctor.newInstance(new Object[]{this});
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
			if(obj instanceof SynchronizedMap){
				ret = obj.equals(map);
			}else{
				ret = map.equals(obj);
			}
		}
		lock.endRead();
		return ret;
	}

	public int hashCode() {
		lock.beginRead();
		int i = map.hashCode();
		lock.endRead();
		return i;
	}

	public String toString() {
		lock.beginRead();
		String s = map.toString();
		lock.endRead();
		return s;
	}
}
