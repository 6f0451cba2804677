package com.belnoro.bg;

import android.graphics.PointF;

/**
 * Circular buffer of PointF objects. The reading is always done in the order in which the objects were enqueued.
 */
public class PointFCircularBuffer {

	/**
	 * Stores the caller's PointF objects by reference, not copies.
	 */
	public PointF[] data;

	/**
	 * head is the next slot to read and tail the next to write. head == tail means empty.
	 */
	private int head, tail;

	private int bufferSize;

	public PointFCircularBuffer(int number) {
		bufferSize = number;

		data = new PointF[bufferSize];

		head = 0;
		tail = 0;
	}

	/**
	 * Enqueues a PointF in the buffer
	 * 
	 * @param f
	 * @return true if the value was stored
	 */
	public boolean store(PointF f) {
		boolean stored = false;

		if (!bufferFull()) {
			data[tail++] = f;

			if (tail == data.length) {
				tail = 0;
			}

			stored = true;
		}

		return stored;
	}

	/**
	 * Reads an element from the buffer. If no element was found, null is returned
	 * @return a PointF object or null
	 */
	public PointF read() {
		PointF result = null;

		if (head != tail) { //There is something to read ...
			result = data[head++];
			if (head == data.length) {
				head = 0;
			}
		}

		return result;
	}

	/**
	 * Determines whether the buffer is full.
	 * 
	 * @return boolean
	 */
	private boolean bufferFull() {
		// One slot always stays unused to tell full from empty. A buffer built with 5 holds at
		// most 4 points, and one built with 1 holds none.
		return (tail + 1 == head || (tail == data.length - 1 && head == 0));

	}

	public void clear() {
		// Replaces the array, so old points are no longer referenced and the capacity stays the
		// same.
		data = new PointF[bufferSize];

		head = 0;
		tail = 0;
	}
}
