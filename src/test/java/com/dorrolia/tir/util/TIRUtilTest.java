/*
 * Checks TIRUtil's pinyin conversion in full and initial forms, and its space-separated output of
 * analyzer words.
 */
package com.dorrolia.tir.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class TIRUtilTest {

	@Test
	public void convertPinYinGivesSpellingOrInitials() {
		assertEquals("zhongshanlu12", TIRUtil.convertPinYin("中山路12", TIRUtil.TYPE_SPELLING));
		assertEquals("zsl", TIRUtil.convertPinYin("中山路", TIRUtil.TYPE_INITIAL));
		// The separator follows every syllable, including the last, so the result ends in a space.
		assertEquals("zhong shan ", TIRUtil.convertPinYin("中山", " "));
		// Empty or null input gives null rather than an empty string.
		assertNull(TIRUtil.convertPinYin(""));
		assertNull(TIRUtil.convertPinYin(null));
	}

	@Test
	public void analyseFollowsEachWordWithASpace() {
		// The analyzer yields overlapping two-character words, and each word, including the last,
		// is followed by one space.
		assertEquals("中山 山路 12 ", TIRUtil.analyse("中山路 12", new IKAnalyzer()));
	}
}
