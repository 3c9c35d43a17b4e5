/*
 * Checks the two string forms of SearchSectionImp results over the example index, and that blank
 * input gives an empty string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrolia.search.server.imp.SearchSectionImp;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchSectionImpTest {

	@BeforeClass
	public static void buildIndex() {
		// Runs once for the class, so both tests read the same built index.
		BuildRoadIndex.main(new String[0]);
	}

	@Test
	public void resultsAreJoinedIntoOneString() {
		String first = "DL0011001_30*大连*中山区*多稼路*港湾广场*30,";
		String str = SearchSectionImp.findSearchIndex_ToStr("中山 多稼路 30");
		assertTrue(str, str.startsWith(first));
		// split drops the trailing empty part, so a result such as "a,b," gives 2, matching one
		// comma-ended entry per result.
		assertEquals(SearchSectionImp.findSearchIndex("中山 多稼路 30").size(), str.split(",").length);

		// The second form keeps the asterisk only after the id and joins the other fields
		// directly.
		assertTrue(SearchSectionImp.findSearchIndex_ToStr2("中山 多稼路 30").startsWith("DL0011001_30*大连中山区多稼路港湾广场30,"));
	}

	@Test
	public void blankAddressGivesEmptyString() {
		assertEquals("", SearchSectionImp.findSearchIndex_ToStr(" "));
		assertEquals("", SearchSectionImp.findSearchIndex_ToStr2(" "));
	}
}
