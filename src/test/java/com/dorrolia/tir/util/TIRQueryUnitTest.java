/*
 * Checks how TIRQueryUnit splits a road from its house number and when createQuery gives null.
 */
package com.dorrolia.tir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrolia.tir.entity.Address;

import org.junit.Test;

public class TIRQueryUnitTest {

	@Test
	public void roadSplitSeparatesRoadAndHouseNumber() {
		// The number 12 is split off and the trailing 号 is dropped, leaving the road name alone.
		Address address = TIRQueryUnit.roadSplit("中山路 12号");
		assertEquals("中山路", address.getRoad());
		assertEquals(12, address.getNumber());

		address = TIRQueryUnit.roadSplit("中山路");
		assertEquals("中山路", address.getRoad());
		// No number gives -1.
		assertEquals(-1, address.getNumber());

		// A seven-digit number is not split off, so the whole text stays as the road and the
		// number is -1.
		address = TIRQueryUnit.roadSplit("中山路 1234567");
		assertEquals("中山路 1234567", address.getRoad());
		assertEquals(-1, address.getNumber());
	}

	@Test
	public void createQueryGivesNullForBlankFieldOrText() {
		// Blank text, an empty field or a null argument each yield null rather than a query.
		assertNull(TIRQueryUnit.createQuery("ALL", " "));
		assertNull(TIRQueryUnit.createQuery("", "中山路"));
		assertNull(TIRQueryUnit.createQuery(null));
	}
}
