/*
 * Exercises TIREngine against the sample roads in a temporary folder. It covers house-number
 * clamping, type filtering, pinyin initials, prior-city results, searching during rebuilds, blank
 * input, and start and build failures.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorrolia.tir.engine.TIREngine;
import com.dorrolia.tir.engine.TIREngineConfig;
import com.dorrolia.tir.entity.SearchBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TIREngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TIREngine engine = new TIREngine();

	/**
	 * Sets 大连 as the prior city, whose two sample roads several tests expect to see in results.
	 */
	private void configure() {
		TIREngineConfig config = new TIREngineConfig();
		config.setIndexDir(folder.getRoot().getPath());
		config.setReaderSize(10);
		config.setPriorCity("大连");
		engine.setConfig(config);
	}

	private TIREngine built() {
		configure();
		engine.buildIndex(BuildRoadIndex.roads());
		return engine;
	}

	@After
	public void stop() {
		engine.stopEngine();
	}

	@Test
	public void houseNumberIsClampedToTheRoadsMaximum() {
		// 200 exceeds the road's maximum of 88, so both the input number and the id suffix are
		// clamped to 88.
		SearchBean bean = (SearchBean) built().searchIndex("多稼路 200", 10).get(0);
		assertEquals("多稼路", bean.getRoads());
		assertEquals("大连", bean.getCity());
		assertEquals("中山区", bean.getDistrict());
		assertEquals("88", bean.getInputRoadNumber());
		assertEquals("DL0011001_88", bean.getRoadid());
		assertEquals("<font style=\"font-weight:bold;\">多稼路</font>", bean.getHighLighRoad());

		// 30 is within the maximum, so it is kept as typed.
		bean = (SearchBean) engine.searchIndex("多稼路 30", 10).get(0);
		assertEquals("DL0011001_30", bean.getRoadid());
	}

	@Test
	public void roadWithoutNumberOrMaximumEndsInZero() {
		// Without a typed number, the input number is empty and the id ends in _0.
		SearchBean bean = (SearchBean) built().searchIndex("多稼路", 10).get(0);
		assertEquals("", bean.getInputRoadNumber());
		assertEquals("DL0011001_0", bean.getRoadid());

		// This road has no maximum, so the typed 5 is dropped and the id ends in _0.
		bean = (SearchBean) engine.searchIndex("人民路 5", 10).get(0);
		assertEquals("人民路", bean.getRoads());
		assertEquals("", bean.getInputRoadNumber());
		assertEquals("DL0021002_0", bean.getRoadid());
	}

	@Test
	public void typeThreeRecordsNeverComeBack() {
		List list = built().searchIndex("南京东路", 10);
		for (Object bean : list) {
			assertFalse("南京东路".equals(((SearchBean) bean).getRoads()));
		}
	}

	@Test
	public void pinyinInitialsFindTheRoad() {
		assertEquals("多稼路", ((SearchBean) built().searchIndex("djl", 10).get(0)).getRoads());
	}

	@Test
	public void priorCityRoadsComeBackBesideTheMatch() {
		HashSet<String> roads = new HashSet<String>();
		// Searching a road in another city is expected to return the match plus the two prior-city
		// roads.
		for (Object bean : built().searchIndex("上浦路", 10)) {
			roads.add(((SearchBean) bean).getRoads());
		}
		assertEquals(new HashSet<String>(Arrays.asList("上浦路", "多稼路", "人民路")), roads);
	}

	@Test
	public void keywordWithoutAnyTokenStillGetsThePriorCity() {
		// The keyword gives the analyzer no word, yet the first result is still expected to be in
		// the prior city.
		assertEquals("大连", ((SearchBean) built().searchIndex("a", 10).get(0)).getCity());
	}

	@Test
	public void searchesDuringARebuildWaitAndAnswer() throws Exception {
		built();
		final AtomicBoolean rebuilding = new AtomicBoolean(true);
		final AtomicReference<Object> failure = new AtomicReference<Object>();
		// Keeps searching until the rebuilds finish or a failure is recorded; an empty result or
		// any throwable counts as a failure.
		Thread searches = new Thread() {
			public void run() {
				while (rebuilding.get() && failure.get() == null) {
					try {
						if (engine.searchIndex("多稼路", 10).isEmpty()) {
							failure.set("no result");
						}
					} catch (Throwable e) {
						failure.set(e);
					}
				}
			}
		};
		searches.start();
		// Three rebuilds in a row give the search thread time to run while the index is being
		// replaced.
		for (int i = 0; i < 3; i++) {
			engine.buildIndex(BuildRoadIndex.roads());
		}
		rebuilding.set(false);
		// Waits for the thread to stop so that failure holds its final value before the assertion.
		searches.join();
		assertNull(failure.get());
	}

	@Test
	public void blankKeywordOrZeroCountGivesNothing() {
		built();
		assertTrue(engine.searchIndex(null, 10).isEmpty());
		assertTrue(engine.searchIndex("  ", 10).isEmpty());
		assertTrue(engine.searchIndex("多稼路", 0).isEmpty());
	}

	@Test
	public void startOnAnEmptyFolderFailsAndStopLeavesItStopped() {
		configure();
		try {
			// The folder holds no index yet, so start is expected to throw with this message and
			// leave the engine not running.
			engine.startEngine();
			fail();
		} catch (Exception e) {
			assertEquals("TIR Engine Start Error", e.getMessage());
		}
		assertFalse(engine.isRunning());

		// Building is expected to start the engine even after the failed start.
		engine.buildIndex(BuildRoadIndex.roads());
		assertTrue(engine.isRunning());
		engine.stopEngine();
		assertFalse(engine.isRunning());
	}

	@Test
	public void buildWithNoRecordsFails() {
		configure();
		try {
			engine.buildIndex(new HashSet());
			fail();
		} catch (Exception e) {
			assertEquals("Build Index Data Is Empty Or Config Is Not OK", e.getMessage());
		}
	}
}
