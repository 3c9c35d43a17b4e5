/*
 * Checks that a LuceneTest built over a fresh temporary folder returns exactly the records with
 * ids 123 and 124 for one word and an empty list for another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LuceneTestTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void searchFindsTheRecordsHoldingTheWord() throws Exception {
		LuceneTest test = new LuceneTest(folder.getRoot());

		Set<String> ids = new HashSet<String>();
		// Ids are gathered into a set, so neither the order nor repeated hits affect the
		// comparison.
		for (Iterator i = test.search("人民").iterator(); i.hasNext();) {
			ids.add(((SearchResult) i.next()).id);
		}
		assertEquals(new HashSet<String>(Arrays.asList("123", "124")), ids);

		List none = test.search("火车");
		assertTrue(none.isEmpty());
	}
}
