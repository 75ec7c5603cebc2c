/*
 * A fixed-capacity map kept as two parallel Queues, with keys and values at the same positions, so
 * each change must touch both. put appends while below capacity; at capacity it drops the oldest
 * pair first, so with size 2, putting a, b, c leaves b, c. Duplicate keys are appended, and
 * lookups return the earliest match.
 */
package com.norvazo.util;

public class QueueMap<E> {

	private Queue<String> keyQueue;
	private Queue<E> objectQueue;
	private int mapSize = 10;
	private int currentSize = 0;

	public QueueMap() {
		keyQueue = new Queue<String>(10);
		objectQueue = new Queue<E>(10);
	}

	public QueueMap(int size) {
		keyQueue = new Queue<String>(size);
		objectQueue = new Queue<E>(size);
		mapSize = size;
	}

	public synchronized void put(String key, E object) {
		if (currentSize < mapSize) {
			keyQueue.add(key);
			objectQueue.add(object);
			currentSize++;
		}else{
			keyQueue.remove();
			objectQueue.remove();
			keyQueue.add(key);
			objectQueue.add(object);
		}
	}

	public synchronized E get(String key) {
		int index = keyQueue.getIndex(key);
		return index != -1 ? objectQueue.getEl(index) : null;
	}

	public synchronized E get(int index) {
		return objectQueue.getEl(index);
	}

	public synchronized int containsKey(String key) {
		return keyQueue.getIndex(key);
	}

	public synchronized void clear() {
		keyQueue.clear();
		objectQueue.clear();
		this.currentSize = 0;
	}
	
	public int getSize(){
		return objectQueue.size();
	}
}
