/*
 * A bounded FIFO built on ArrayBlockingQueue, default capacity 10, that gives index access by
 * walking the iterator from the head. getEl returns null for an index at or past the size.
 * getIndex returns the first equal position, or -1. addEl uses add, which throws when the queue is
 * full.
 */
package com.norvazo.util;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

public class Queue<E> extends ArrayBlockingQueue<E> {

	private static final long serialVersionUID = 1L;

	public Queue() {
		super(10);
	}

	public Queue(int size) {
		super(size);
	}

	public E getEl(int index) {
		E el = null;
		if (index < this.size()) {
			Iterator<E> iter = iterator();
			for (int i = 0; i < index; i++) {
				iter.next();
			}
			el = iter.next();
		}
		return el;
	}

	public int getIndex(E object) {
		int index = 0;
		Iterator<E> iter = iterator();
		for (index = 0; index < this.size(); index++) {
			E e = iter.next();
			if (e.equals(object))
				break;
		}
		return index >= this.size() ? -1 : index;
	}

	public void queueClear() {
		super.clear();
	}

	public E queueRemove() {
		return super.remove();
	}

	public boolean addEl(E object) throws InterruptedException {
		return add(object);
	}
}
