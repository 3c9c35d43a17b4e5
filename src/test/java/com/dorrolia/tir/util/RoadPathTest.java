/*
 * Checks that RoadPath.path returns the values shipped for two setting keys and null for an
 * unknown key.
 */
package com.dorrolia.tir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RoadPathTest {

	@Test
	public void pathReadsTheShippedSettings() {
		assertEquals("road-index", RoadPath.path("road.temporaryStorageDirectory"));
		assertEquals("大连", RoadPath.path("road.priorCity"));
		assertNull(RoadPath.path("road.absent"));
	}
}
