package util.synchronize;

import io.Lock;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * List operations cast col to List, so it must be constructed with a List.
 */
public class SynchronizedList extends SynchronizedCollection implements List{

	private static final long serialVersionUID = -7771067453063600762L;

	public SynchronizedList(List list){
		super(list);
	}

	public SynchronizedList(List list,Lock lock){
		super(list,lock);
	}

	public Object get(int index) {
		lock.beginRead();
		try{
			return ((List)col).get(index);
		}finally{
			lock.endRead();
		}
	}

	public Object remove(int index) {
		lock.beginWrite();
		try{
			return ((List)col).remove(index);
		}finally{
			lock.endWrite();
		}
	}

	public void add(int index, Object element) {
		lock.beginWrite();
		try{
			((List)col).add(index,element);
		}finally{
			lock.endWrite();
		}
	}

	public int indexOf(Object o) {
		lock.beginRead();
		int i = ((List)col).indexOf(o);
		lock.endRead();
		return i;
	}

	public int lastIndexOf(Object o) {
		lock.beginRead();
		int i = ((List)col).lastIndexOf(o);
		lock.endRead();
		return i;
	}

	public boolean addAll(int index, Collection c) {
		lock.beginWrite();
		try{
			return ((List)col).addAll(index,c);
		}finally{
			lock.endWrite();
		}
	}

	public List subList(int fromIndex, int toIndex) {
		// The sublist view shares this list's lock, so a lock taken through either one excludes
		// the other.
		return new SynchronizedList(((List)col).subList(fromIndex,toIndex),lock);
	}

	public ListIterator listIterator() {
		return listIterator(true);
	}

	/**
	 * The lock stays held until the returned iterator runs out or is released; pass false to allow
	 * writes through it.
	 */
	public ListIterator listIterator(boolean readOnly){
		lock.begin(readOnly);
		return new SynchronizedListIterator(((List)col).listIterator(),lock,readOnly);
	}

	public ListIterator listIterator(int index) {
		return listIterator(index,true);
	}

	/**
	 * The index is checked by the underlying list only after the lock is taken; a bad index ends
	 * the lock again.
	 */
	public ListIterator listIterator(int index,boolean readOnly){
		lock.begin(readOnly);
		try{
			return new SynchronizedListIterator(((List)col).listIterator(index),lock,readOnly);
		}catch(RuntimeException e){
			lock.end(readOnly);
			throw e;
		}
	}

	public Object set(int index, Object element) {
		lock.beginWrite();
		try{
			return ((List)col).set(index,element);
		}finally{
			lock.endWrite();
		}
	}
}
