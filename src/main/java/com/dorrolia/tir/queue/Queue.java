package com.dorrolia.tir.queue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * 队列
 */

public class Queue extends ArrayList {
	//数据集合
	private List list=null;
	
	/**
	 * Elements live in the wrapped list, not in the inherited ArrayList storage. Only the methods
	 * defined here, such as size, add, isEmpty and clear, see them, while inherited ones like get
	 * still read the empty superclass.
	 */
	public Queue(){
		list=Collections.synchronizedList(new ArrayList ());
	}
	
	public Queue(int initialCapacity){
		list=Collections.synchronizedList(new ArrayList (initialCapacity) );
	}
	
	public synchronized Object element(){
		if(list.isEmpty()) 
			throw new NoSuchElementException();
		return list.get(0);
	}
	
	public List getQueue() {
		if(list.isEmpty()) 
			throw new NoSuchElementException();
		return list;
	}
	
	public synchronized boolean offer(Object element) {
		return list.add(element);
	}
	
	public synchronized Object peek() {
		if(list.isEmpty()) 
			return null;
		return list.get(0);
	}
	
	/**
	 * synchronized keeps the get(0)/remove(0) pair together against other synchronized callers,
	 * as it keeps the check and get(0) of peek and element.
	 */
	public synchronized Object poll() {
		if(list.isEmpty()) 
			return null;
		Object obj = list.get(0);
		list.remove(0);
		return obj;
    }
	
	public synchronized Object remove() {
		if(list.isEmpty()) 
			throw new NoSuchElementException();
		Object obj = list.get(0);
		list.remove(0);
		return obj;
	}
	
	public int size() {
		return list.size();
	}

	public boolean add(Object element) {
		return offer(element);
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public void clear() {
		list.clear();
	}
}
