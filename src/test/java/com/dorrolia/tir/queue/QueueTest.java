package com.dorrolia.tir.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.NoSuchElementException;

import org.junit.Test;

public class QueueTest {

	@Test
	public void pollGivesFirstInFirstOut() {
		Queue queue = new Queue();
		queue.offer("a");
		queue.offer("b");
		assertEquals("a", queue.peek());
		assertEquals("a", queue.poll());
		assertEquals("b", queue.poll());
		assertEquals(0, queue.size());
		assertNull(queue.poll());
		assertNull(queue.peek());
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
