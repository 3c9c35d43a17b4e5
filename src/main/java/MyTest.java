/*
 * Runs road-address searches against an index directory configured through RoadPath, keeping a
 * pool of IndexSearcher objects that all share one read-only IndexReader. searchIndex borrows a
 * searcher, topping the pool up when it runs low, splits the input into a road and an optional
 * house number, excludes documents whose signs field starts with "3", and maps each hit to a
 * SearchBean with a clamped number, a road id and a highlighted road name. The searcher goes back
 * into the pool afterwards. main prints one result set as XML-like fragments.
 */
import com.dorrolia.tir.engine.TIREngine;
import com.dorrolia.tir.engine.TIREngineConfig;
import com.dorrolia.tir.entity.Address;
import com.dorrolia.tir.entity.DocField;
import com.dorrolia.tir.entity.InfoEntity;
import com.dorrolia.tir.entity.SearchBean;
import com.dorrolia.tir.queue.Queue;
import com.dorrolia.tir.util.RoadPath;
import com.dorrolia.tir.util.TIRQueryUnit;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.InvalidTokenOffsetsException;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.store.FSDirectory;
import org.wltea.analyzer.lucene.IKAnalyzer;

public class MyTest {

	/**
	 * 检索结果最大存储条数
	 */
	public static final int	MAX_RESULT_SIZE = 500;

	
	/**
	 * Low-water mark for the pool: below this many queued searchers, searchIndex calls
	 * fillSearchers.
	 */
	public static final int				MIN_VALUE						= 10;	
	/**
	 * Logs under the TIREngine category rather than this class.
	 */
	private static Logger logger = Logger.getLogger(TIREngine.class);

	/** IndexSearch对象池 */
	private Queue searcherQueue;
	/** 引擎配置类 */
	private TIREngineConfig config;
	/** IK分词器 */
	private Analyzer analyzer;
	/** 索引阅读器 */
	private IndexReader reader;

	/**
	 * Lets the IOException from opening the index escape the constructor without a throws clause,
	 * so an unreadable index directory fails construction.
	 */
	@SneakyThrows
	public MyTest() {
		config = new TIREngineConfig();
		config.setIndexDir(RoadPath.path("road.temporaryStorageDirectory"));
		// Target pool size that fillSearchers tops up to.
		config.setReaderSize(50);
		analyzer = new IKAnalyzer();
		// One reader shared by every pooled searcher, opened once, so searches see the index as it
		// was at construction.
		reader = IndexReader.open(FSDirectory.open(new File(config.getIndexDir())), true);
		searcherQueue = new Queue();
	}

	public static void main(String[] args) {
		
		
		MyTest m = new  MyTest();
		
		List<SearchBean> sblist = m.searchIndex("上浦路", 10);
		for (Iterator<SearchBean> iterator = sblist.iterator(); iterator.hasNext();) {
			if (iterator != null){	
				SearchBean sb = iterator.next();
				StringBuilder sbuffer= new StringBuilder();
				// Values are wrapped in CDATA so road names print without XML escaping.
				sbuffer.append("<road>")
				.append("<city><![CDATA[").append(sb.getCity()).append("]]></city>")
				.append("<district><![CDATA[").append(sb.getDistrict()).append("]]></district>")
				.append("<name><![CDATA[").append(sb.getRoads()).append("]]></name>")
				.append("<hl_name><![CDATA[").append(sb.getHighLighRoad()).append("]]></hl_name>")
				.append("<landmark><![CDATA[").append(sb.getLandmark()).append("]]></landmark>")
				.append("<number><![CDATA[").append(sb.getInputRoadNumber()).append("]]></number>")
				.append("<roadid><![CDATA[").append(sb.getRoadid()).append("]]></roadid>")
				.append("<x><![CDATA[").append(sb.getX()).append("]]></x>")
				.append("<y><![CDATA[").append(sb.getY()).append("]]></y>")
				.append("</road>");
				System.out.println(sbuffer.toString());
			}
		}

	}
	public List<SearchBean> searchIndex(String queryString, int resultSize) {
		List<SearchBean> list = new ArrayList<SearchBean>();

		// Null or blank input or a non-positive size returns an empty list before any searcher is
		// taken.
		if (resultSize <= 0 || queryString == null)
			return list;
		if (queryString.trim().equals(""))
			return list;
		// For example, a request for 800 results is cut to 500.
		if (resultSize > MAX_RESULT_SIZE) {
			resultSize = MAX_RESULT_SIZE;
		}
		if (searcherQueue.size() < MIN_VALUE) {
			fillSearchers();
		}
		// A null from the pool is treated as no searcher available, and an empty list is returned.
		IndexSearcher searcher = (IndexSearcher) searcherQueue.poll();
		if (searcher == null) {
			logger.info("No IndexSearcher Can Arrange");
			return list;
		}
		Address address = TIRQueryUnit.roadSplit(queryString);
		Query query ;
		// A negative number from the split means no house number; otherwise the number is appended
		// to the road text, so road R with number 12 is queried as "R12".
		if (address.getNumber() >= 0) {
			query = TIRQueryUnit.createQuery(address.getRoad() + address.getNumber());
		} else {
			query = TIRQueryUnit.createQuery(address.getRoad());
		}
		if(query ==null){
			// Early exit still returns the borrowed searcher so the pool does not shrink.
			searcherQueue.offer(searcher);
			return list;
		}
		query.setBoost(10.0f);
		BooleanQuery booleanQuery = new BooleanQuery();
		Term term = new Term(DocField.FIELD_SIGNS,"3");
		PrefixQuery prefixQuery = new PrefixQuery(term); 
		// The MUST_NOT prefix clause drops any document whose signs field begins with "3"; with no
		// MUST clause, the single SHOULD clause has to match for a document to be returned.
		booleanQuery.add(prefixQuery, Occur.MUST_NOT);
		booleanQuery.add(query, Occur.SHOULD);
		try {
			TopDocs td = searcher.search(booleanQuery, resultSize);
			ScoreDoc[] sd = td.scoreDocs;
			for (int i = 0; i < sd.length; i++) {
				Document doc1 = searcher.doc(sd[i].doc);
				InfoEntity ie = new InfoEntity(doc1);
				SearchBean sb = new SearchBean();
				sb.setCity(ie.getCity());
				sb.setDistrict(ie.getArea());
				sb.setRoads(ie.getRoad());
				sb.setLandmark(ie.getBuilding());
				sb.setMaxRoadNumber(ie.getMaxRoadNumber());
				sb.setX(ie.getX());
				sb.setY(ie.getY());
				int number = address.getNumber();
				// The number shown is clamped to the road's maximum: input 120 with maximum 88
				// gives 88, input 30 gives 30. A non-numeric maximum throws inside the try, which
				// stops adding results but keeps those already in the list.
				if (address.getNumber() >= 0) {
					if(ie.getMaxRoadNumber()!=null && !ie.getMaxRoadNumber().equals("")){
						int maxNumber = Integer.valueOf(ie.getMaxRoadNumber());
						
						if (maxNumber < number) {
							number = maxNumber;
						}
						sb.setInputRoadNumber(String.valueOf(number));
					}else{
						sb.setInputRoadNumber("");	
					}					
				} else {
					sb.setInputRoadNumber("");
				}

				// Road id is the signs value plus "_" and the number, or "_0" when there is no
				// number.
				if(sb.getInputRoadNumber()!= null && !sb.getInputRoadNumber().equals("")){
					sb.setRoadid(ie.getSigns() + "_" + sb.getInputRoadNumber());
				}else{
					sb.setRoadid(ie.getSigns() + "_0");
				}
				// Highlighting uses the road query alone, not the boolean query with the exclusion
				// clause.
				sb.setHighLighRoad(highlight(query, doc1, DocField.FIELD_ROAD));
				list.add(sb);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex);
			logger.error("Qeury Runtime Error");
		}
		// Reached after success or a caught exception, so the searcher always goes back into the
		// pool here.
		searcherQueue.offer(searcher);
		return list;
	}
	
	/**
	 * Re-tokenizes the stored field with the IK analyzer and wraps matched terms in bold font
	 * tags; when no term matches it falls back to the plain stored text, and on an I/O or offset
	 * error it returns null.
	 */
	private String highlight(Query q,Document doc,String field){
		String s = "";
		try {
			SimpleHTMLFormatter formatter = new SimpleHTMLFormatter( "<font style=\"font-weight:bold;\">", "</font>" );
			Highlighter hlt = new Highlighter( formatter, new QueryScorer( q ) );
			s = hlt.getBestFragment(analyzer.tokenStream( "text", new StringReader(doc.get(field))), doc.get(field));
			if(s == null){
				s = doc.get(field);
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
			return null;
		} catch (InvalidTokenOffsetsException e) {
			logger.error(e.getMessage());
			return null;
		}
		return s;
	}
	
	
	/**
	 * Synchronized and re-checks the size, so concurrent callers that both saw a low pool add
	 * searchers only once; it adds searchers from the current size up to the reader size, so 7
	 * queued with a size of 50 adds 43.
	 */
	private synchronized void fillSearchers() {
		if (searcherQueue.size() >= MIN_VALUE) {
			return;
		}

		for (int i = searcherQueue.size(); i < config.getReaderSize().intValue(); i++) {
			searcherQueue.offer(new IndexSearcher(reader));
		}

	}
}
