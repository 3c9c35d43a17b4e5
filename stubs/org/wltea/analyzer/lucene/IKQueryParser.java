/*
 * Stand-in for IK Analyzer's IKQueryParser, which no reachable registry serves for Lucene 3.0.
 * It builds a query from the words that IKAnalyzer finds in the text.
 */
package org.wltea.analyzer.lucene;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public class IKQueryParser {

	/**
	 * Every word of the text must match in the field: a TermQuery for one word, a BooleanQuery of
	 * MUST clauses for several, and an empty BooleanQuery, which matches nothing, for none.
	 */
	public static Query parse(String field, String text) throws IOException {
		BooleanQuery query = new BooleanQuery();
		TokenStream ts = new IKAnalyzer().tokenStream(field, new StringReader(text));
		TermAttribute term = ts.addAttribute(TermAttribute.class);
		while (ts.incrementToken()) {
			query.add(new TermQuery(new Term(field, term.term())), Occur.MUST);
		}
		ts.close();
		if (query.clauses().size() == 1) {
			return query.clauses().get(0).getQuery();
		}
		return query;
	}
}
