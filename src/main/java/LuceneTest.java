/*
 * Builds a small Lucene index of ten fixed id/text pairs in a disk directory, then opens a
 * read-only searcher over it and runs IK-analyzed queries against the text field. The constructor
 * rewrites the index before opening the reader, so the searcher sees exactly those ten documents.
 * search returns up to five hits as SearchResult objects, which main prints.
 */
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.wltea.analyzer.lucene.IKAnalyzer;
import org.wltea.analyzer.lucene.IKQueryParser;

public class LuceneTest {
	
	private File luceneIndexFile;
	
	/**
	 * Opened once in the constructor; because the reader is read-only and opened after indexing,
	 * it reflects the index as committed at that moment.
	 */
	private IndexSearcher searcher;
	
	public static void main(String[] args) throws IOException {
		
		File index = new File("D:\\luceneIndex");
		
		LuceneTest test = new LuceneTest(index);
		
		String searchKeyword = "人民";
		
		System.out.println("搜索关键字：" + searchKeyword);
		
		// search returns a raw List, hence the cast on each element below.
		Iterator i = test.search(searchKeyword).iterator();
		
		System.out.println("返回结果：");
		
		while(i.hasNext()){
			SearchResult sr = (SearchResult) i.next();
			System.out.println("id:" + sr.id + "   data:" + sr.data);
		}
	}
	
	public LuceneTest(File index) throws IOException {
		this.luceneIndexFile = index;
			
		// Must run before the reader is opened so that a committed index exists in the directory.
		createIndex();
		
		searcher = new IndexSearcher(IndexReader.open(FSDirectory.open(luceneIndexFile), true));
	}
	
	/**
	 * 创建索引方法
	 *
	 */
	public void createIndex() throws IOException {
		
		SearchResult[] sr = {
				new SearchResult("123","中华人民共和国"),
				new SearchResult("124","上海人民欢迎您"),
				new SearchResult("125","第一个参数是存放索引目录"),
				new SearchResult("453","第二个参数是使用的分词器"),
				new SearchResult("444","建立增量索引，第四个是表示索引中"),
				new SearchResult("128","被分词索引且存储"),
				new SearchResult("322","被分词索引但不存储"),
				new SearchResult("564","不被分词，它作为一个整体被搜索,搜一部分是搜不出来的"),
				new SearchResult("899","用于搜索结果优先级"),
				new SearchResult("389","不使用分词和评分")
				};
		
		IKAnalyzer ika=new IKAnalyzer();
		
		// The create flag true discards any existing index here, so every run starts from these
		// ten documents; UNLIMITED keeps whole field text.
		IndexWriter indexWriter = new IndexWriter(FSDirectory.open(luceneIndexFile), ika, true, IndexWriter.MaxFieldLength.UNLIMITED);
		
		for (int i = 0; i < sr.length; i++){
			Document doc = new Document();
			// Not analyzed: the id is indexed as one exact term and matches only in full.
			doc.add(new Field("id",sr[i].id,Field.Store.YES,Field.Index.NOT_ANALYZED));
			// Analyzed with the IK analyzer, so the Chinese text is split into words that can be
			// matched individually.
			doc.add(new Field("data",sr[i].data,Field.Store.YES,Field.Index.ANALYZED));
			indexWriter.addDocument(doc);
		}
		indexWriter.optimize();
		// Closing commits the documents and releases the write lock; the searcher opened
		// afterwards depends on this.
		indexWriter.close();
	}
	
	public List search(String searchString) throws IOException {
		
		List<SearchResult> results = new ArrayList<SearchResult>();
		
		// Parses with IK segmentation on the same field used at index time, so query terms line up
		// with indexed terms.
		Query query = IKQueryParser.parse("data", searchString);
		
		// At most five hits, highest score first; fewer when fewer documents match.
		TopDocs docs = searcher.search(query,5);
		
		ScoreDoc[] hits = docs.scoreDocs;
		
		for(int i = 0; i < hits.length; i++){
			// The hit holds only an internal document number; stored fields are loaded through the
			// searcher.
			Document doc = searcher.doc(hits[i].doc);

			results.add(new SearchResult(doc.get("id"),doc.get("data")));
		}
		
		return results;
	}
}
