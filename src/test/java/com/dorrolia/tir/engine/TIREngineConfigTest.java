/*
 * Checks how TIREngineConfig.isOK and isIndexed depend on the index folder, a segments.gen entry
 * and the reader size.
 */
package com.dorrolia.tir.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TIREngineConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sets only the directory and reader size and leaves everything else at its defaults.
	 */
	private TIREngineConfig config(File dir, Integer readerSize) {
		TIREngineConfig config = new TIREngineConfig();
		config.setIndexDir(dir.getPath());
		config.setReaderSize(readerSize);
		return config;
	}

	@Test
	public void isOkNeedsAFolderAndIsIndexedAnEntryInIt() throws Exception {
		// A path that does not exist fails both checks.
		TIREngineConfig missing = config(new File(folder.getRoot(), "missing"), 5);
		assertFalse(missing.isOK());
		assertFalse(missing.isIndexed());

		// An existing, empty folder passes isOK but is not yet indexed.
		TIREngineConfig empty = config(folder.getRoot(), 5);
		assertTrue(empty.isOK());
		assertFalse(empty.isIndexed());

		// An empty file with this name is enough for isIndexed to pass, so its contents are not
		// read.
		folder.newFile("segments.gen");
		assertTrue(empty.isIndexed());
	}

	@Test
	public void bothNeedAPositiveReaderSize() throws Exception {
		// The segments.gen entry is present, so here only the reader size, null or 0, can make
		// both checks fail.
		folder.newFile("segments.gen");
		assertFalse(config(folder.getRoot(), null).isOK());
		assertFalse(config(folder.getRoot(), 0).isOK());
		assertFalse(config(folder.getRoot(), null).isIndexed());
		assertFalse(config(folder.getRoot(), 0).isIndexed());
	}
}
