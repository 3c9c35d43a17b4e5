/*
 * Checks that MyTest reads the index the example writes, finding one record for a road name and
 * none for blank input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrolia.tir.entity.SearchBean;

import java.util.List;

import org.junit.Test;

public class MyTestTest {

	@Test
	public void searchIndexFindsTheRoadInTheBuiltIndex() {
		// Builds the four sample records into the configured index directory first, which clears
		// anything left by earlier runs.
		BuildRoadIndex.main(new String[0]);
		MyTest test = new MyTest();

		List<SearchBean> list = test.searchIndex("上浦路", 10);
		assertEquals(1, list.size());
		assertEquals("上海", list.get(0).getCity());
		assertEquals("浦东新区", list.get(0).getDistrict());
		// No house number was given, so the road id ends in _0.
		assertEquals("SH0011001_0", list.get(0).getRoadid());

		assertTrue(test.searchIndex(" ", 10).isEmpty());
	}
}
