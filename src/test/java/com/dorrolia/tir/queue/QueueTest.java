/*
 * Checks that Queue hands out elements first in, first out. On an empty queue, poll and peek are
 * expected to return null while remove and element throw NoSuchElementException.
 */
package com.dorrolia.tir.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;

import org.junit.Test;

public class QueueTest {

	@Test
	public void pollGivesFirstInFirstOut() {
		Queue queue = new Queue();
		queue.offer("a");
		queue.offer("b");
		// peek is expected to leave the head in place, so the next poll still returns a.
		assertEquals("a", queue.peek());
		assertEquals("a", queue.poll());
		assertEquals("b", queue.poll());
		assertEquals(0, queue.size());
		// Polling past the last element gives null rather than an exception.
		assertNull(queue.poll());
		assertNull(queue.peek());
	}

	@Test
	public void addAndIsEmptySeeTheQueuedElements() {
		Queue queue = new Queue();
		// add is expected to enqueue like offer, so isEmpty turns false until the element is
		// polled.
		queue.add("a");
		assertFalse(queue.isEmpty());
		assertEquals("a", queue.poll());
		assertTrue(queue.isEmpty());
	}

	@Test(expected = NoSuchElementException.class)
	public void removeOnEmptyQueueThrows() {
		new Queue().remove();
	}

	@Test(expected = NoSuchElementException.class)
	public void elementOnEmptyQueueThrows() {
		new Queue().element();
	}
}
