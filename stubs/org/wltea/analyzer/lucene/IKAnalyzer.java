/*
 * Stand-in for IK Analyzer's IKAnalyzer, which no reachable registry serves for Lucene 3.0.
 * It splits text by handing on to Lucene's CJKAnalyzer: overlapping two-character words for
 * Han text, Latin and digit runs as lower-case words.
 */
package org.wltea.analyzer.lucene;

import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.util.Version;

public class IKAnalyzer extends CJKAnalyzer {

	public IKAnalyzer() {
		super(Version.LUCENE_30);
	}
}
