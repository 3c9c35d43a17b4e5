/*
 * Wraps a Lucene address index for building and searching, gated by a read-write lock. startEngine
 * opens the index directory, an IK analyzer, one read-only IndexReader, and a pool of
 * IndexSearchers that all share that reader. searchIndex borrows a searcher, builds a boolean
 * query from the road name, road number, pinyin and preferred city, and maps the hits to
 * SearchBean objects with the road highlighted. buildIndex stops the engine, writes one document
 * per InfoEntity, then restarts. setConfig must be called before start or build, and the lock is
 * reentrant, so start, stop and build can nest inside one another.
 */
package com.dorrolia.tir.engine;

import com.dorrolia.tir.entity.Address;
import com.dorrolia.tir.entity.DocField;
import com.dorrolia.tir.entity.InfoEntity;
import com.dorrolia.tir.entity.SearchBean;
import com.dorrolia.tir.queue.Queue;
import com.dorrolia.tir.util.TIRQueryUnit;
import com.dorrolia.tir.util.TIRUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Index;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.document.NumericField;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriter.MaxFieldLength;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.InvalidTokenOffsetsException;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;
import org.apache.lucene.store.FSDirectory;
import org.wltea.analyzer.lucene.IKAnalyzer;

/**
 * 文本检索引擎: 启动, 创建索引, 搜索, 停止
 *
 */
public class TIREngine {
	private static Logger log = Logger.getLogger(TIREngine.class);
	/** 最小的Reader对象池容量 */
	public final static int MIN_VALUE = 10;
	/** 最大的搜索结果数量 */
	public final static int MAX_RESULT_SIZE = 500;

	/** 索引文件存放目录 */
	private FSDirectory indexDirectory;
	/** IK分词器 */
	private Analyzer analyzer;
	/** 索引阅读器 */
	private IndexReader reader;
	/** IndexSearch对象池 */
	private Queue searcherQueue;

	/** TIR引擎是否正常工作 */
	private boolean running;

	/** 引擎配置类 */
	private TIREngineConfig config;

	/** Searches hold the read lock; start, stop and build hold the write lock, so they wait for searches in flight */
	private final ReentrantReadWriteLock searchLock = new ReentrantReadWriteLock();

	/**
	 * 构造函数
	 */
	public TIREngine() {
		log.info("Build TIR Engine");
		// Only clears fields, so a new engine is not running until startEngine succeeds with a
		// usable config.
		resetEngine();
	}

	/**
	 * 重置引擎
	 */
	public void resetEngine() {
		// Closes nothing; open resources are released only through stopEngine, so calling this
		// alone drops references without freeing them.
		indexDirectory = null;
		analyzer = null;
		reader = null;
		searcherQueue = null;
		running = false;
	}

	/**
	 * 返回TIR文本引擎是否正常工作
	 * 
	 * @return 正常返回true, 异常返回false
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * 开启文本检索引擎服务, 只有开启了服务, 才能做搜索工作
	 * 
	 */
	@SneakyThrows
	public void startEngine() {
		// Any failure, including bad config, leaves the engine stopped and not running, and surfaces
		// as one generic exception; @SneakyThrows lets the checked Exception escape undeclared.
		searchLock.writeLock().lock();
		// The nested stopEngine takes the same write lock again, which works because the lock is
		// reentrant for this thread.
		try {
			// 先关闭TIR引擎
			stopEngine();

			log.info("Start TIR Engine");

			// 校验TIR引擎配置
			if (config != null && config.isIndexed()) {
				// 打开索引目录
				indexDirectory = FSDirectory.open(new File(config.getIndexDir()));
				// 建立分词器
				analyzer = new IKAnalyzer();
				// 打开IndexReader
				reader = IndexReader.open(indexDirectory, true);

				// 建立IndexSearcher对象池
				searcherQueue = new Queue();
				// isIndexed already required readerSize > 0, so the pool starts with at least one
				// searcher, all sharing the one reader.
				for (int i = 0; i < config.getReaderSize(); ++i) {
					searcherQueue.offer(new IndexSearcher(reader));
				}

				// 状态标记为正常
				running = true;
			} else {
				// This config failure is caught below and rethrown as the generic start error, so
				// its own message only reaches the log.
				resetEngine();
				log.info("TIR Engine Config Is Not OK");
				throw new Exception("TIR Engine Config Is Not OK");
			}
		} catch (Exception e) {
			// Closes whatever was opened before the failure, for example a directory that opened
			// when the reader then failed.
			stopEngine();
			e.printStackTrace();
			log.error(e);
			throw new Exception("TIR Engine Start Error");
		} finally {
			searchLock.writeLock().unlock();
		}
	}

	/**
	 * 停止文本引擎, 清理所有的相关状态和资源
	 */
	@SneakyThrows
	public void stopEngine() {
		// Runs both on its own and nested inside startEngine and buildIndex; reentrancy lets those
		// nested calls proceed.
		searchLock.writeLock().lock();
		try {
			log.info("Stop TIR Engine");

			// 关闭所有的IndexSearcher
			if (searcherQueue != null) {
				// The write lock excludes running searches, so every searcher they handed back is
				// in this list when it is closed.
				List queue = searcherQueue.getQueue();
				IndexSearcher searcher = null;
				for (int i = 0; i < queue.size(); ++i) {
					if ((searcher = (IndexSearcher) queue.get(i)) != null) {
						searcher.close();
					}
				}
				searcherQueue.clear();
				searcherQueue = null;
			}

			// 关闭IndexReader对象
			if (reader != null) {
				// The reader is closed only after the searchers, because every pooled searcher
				// wraps it.
				reader.close();
				reader = null;
			}
			// 关闭分词器对象
			if (analyzer != null) {
				analyzer.close();
				analyzer = null;
			}
			// 关闭索引目录
			if (indexDirectory != null) {
				// indexDirectory is not nulled here; the resetEngine call below clears it.
				indexDirectory.close();
			}
			// 引擎状态重置
			resetEngine();
		} catch (Exception e) {
			// References are dropped even when an earlier close threw, so some resources may stay
			// unclosed.
			resetEngine();
			e.printStackTrace();
			log.error(e);
			throw new Exception("TIR Engine Stop Error");
		} finally {
			searchLock.writeLock().unlock();
		}
	}

	/**
	 * 建立索引的操作
	 * 
	 */
	@SneakyThrows
	public void buildIndex(Set ialist) {
		// isOK only needs an existing directory and readerSize > 0. Unlike startEngine, an empty
		// directory is accepted, which is how a first index gets built.
		if (ialist != null && ialist.size() > 0 && config != null && config.isOK()) {
			// 开启索引目录
			FSDirectory indexDirectory = null;
			// 建立分词器
			Analyzer analyzer = null;
			// 索引写入器
			IndexWriter iwriter = null;

			// 开始建立索引
			searchLock.writeLock().lock();
			// These locals shadow the engine fields. The nested stopEngine releases the engine's
			// own reader and directory before the writer opens the same directory.
			try {
				// 先停止引擎
				stopEngine();

				// 打开索引目录
				indexDirectory = FSDirectory.open(new File(config.getIndexDir()));
				// 建立分词器
				analyzer = new IKAnalyzer();
				// 打开索引写入器
				iwriter = new IndexWriter(indexDirectory, analyzer, !config.isIndexed(), MaxFieldLength.UNLIMITED);

				// The writer was opened with create = !isIndexed(). An empty directory gets a
				// fresh index; a non-empty one keeps its existing documents and these are added to
				// them.
				log.info("Start build index ----------");
				int iNum = 0;
				InfoEntity data = null;
				for (Iterator iter = ialist.iterator(); iter.hasNext();) {
					if (iter != null) {
						// Elements must be InfoEntity; any other type throws here and surfaces as
						// the build error.
						data = (InfoEntity) iter.next();
						// Document
						Document doc = new Document();

						// 全文: 城市 区域 道路 建筑
						StringBuffer content = new StringBuffer(String.valueOf(data.getCity())).append(" ").append(data.getArea()).append(" ").append(data.getRoad()).append(" ").append(data.getBuilding());
						// 分词后转化为拼音
						String content_py = TIRUtil.convertPinYin(TIRUtil.analyse(content.toString(), analyzer), TIRUtil.TYPE_SPELLING);
						String content_spy = TIRUtil.convertPinYin(content.toString(), " ", TIRUtil.TYPE_SPELLING);
						// FIELD_ALL joins three texts: the raw city/area/road/building string, the
						// pinyin of its analyzed tokens, and the pinyin of the raw string. Queries
						// in either script can therefore match it.
						StringBuffer buffer = new StringBuffer(content.toString()).append(" ").append(content_py).append(" ").append(content_spy);
						// 原始内容 + 分词后的拼音 + 原文的拼音
						Field field = new Field(DocField.FIELD_ALL, buffer.toString(), Store.YES, Index.ANALYZED);
						doc.add(field);

						// Road
						String road_py = TIRUtil.convertPinYin(TIRUtil.analyse(data.getRoad(), analyzer), TIRUtil.TYPE_INITIAL);
						// 分词后的拼音 + 原文的拼音
						String road_spy = new StringBuffer(String.valueOf(road_py)).append(" ").append(TIRUtil.convertPinYin(data.getRoad(), TIRUtil.TYPE_INITIAL)).toString();
						// FIELD_ROAD_SPY uses the TYPE_INITIAL conversions of both the analyzed
						// and the raw road; searchIndex's pinyin query is built with TYPE_SPELLING
						// instead.
						field = new Field(DocField.FIELD_ROAD_SPY, road_spy, Store.YES, Index.ANALYZED);
						doc.add(field);

						// City
						field = new Field(DocField.FIELD_CITY, data.getCity(), Store.YES, Index.NO);
						// Index.NO fields are stored only, so they come back with hits but cannot
						// be searched.
						doc.add(field);

						// Area
						field = new Field(DocField.FIELD_AREA, data.getArea(), Store.YES, Index.NO);
						doc.add(field);

						// Road
						field = new Field(DocField.FIELD_ROAD, data.getRoad(), Store.YES, Index.ANALYZED);
						// FIELD_ROAD is analyzed, which lets highlight in searchIndex find the
						// road query's terms in it.
						doc.add(field);

						// Signs
						field = new Field(DocField.FIELD_SIGNS, data.getSigns(), Store.YES, Index.NO);
						doc.add(field);

						// Building
						field = new Field(DocField.FIELD_BUILDING, data.getBuilding(), Store.YES, Index.NO);
						doc.add(field);

						// X
						field = new Field(DocField.FIELD_X, data.getX(), Store.YES, Index.NO);
						doc.add(field);

						// Y
						field = new Field(DocField.FIELD_Y, data.getY(), Store.YES, Index.NO);
						doc.add(field);

						// MaxRoadNumber
						NumericField num = null;
						// Only all-digit values are indexed. For example, "120" is stored as int
						// 120, while null or "12A" adds no field. A digit string too long for an
						// int fails the whole build.
						if (data.getMaxRoadNumber() != null && data.getMaxRoadNumber().matches("\\d+")) {
							num = new NumericField(DocField.FIELD_MAX_ROAD_NUMBER, Store.YES, true);
							num.setIntValue(Integer.valueOf(data.getMaxRoadNumber()));
							doc.add(num);
						}

						// 类型取自标识的第6位
						String type = "";
						// A non-empty signs value needs at least six characters, or substring
						// throws and the build fails. For example, "ABCDE1xyz" gives type "1", and
						// an empty signs value gives type "".
						if(data.getSigns().length() > 0) {
							type = data.getSigns().substring(5, 6);
						}
						// NOT_ANALYZED keeps the type as one exact term, which the MUST_NOT type-3
						// clause in searchIndex relies on.
						field = new Field(DocField.FIELD_TYPE, type, Store.YES, Index.NOT_ANALYZED);
						doc.add(field);

						// 按类型设置文档权重
						if (type.equals("1")) {
							// Type 2 gets 16, types 1 and 4 get 4, and all others keep the default
							// 1. This index-time boost multiplies every score the document gets.
							doc.setBoost(4f);
						}
						else if (type.equals("2")) {
							doc.setBoost(16f);
						}
						else if (type.equals("3")) {
							doc.setBoost(1f);
						}
						else if (type.equals("4")) {
							doc.setBoost(4f);
						}
						else if (type.equals("5")) {
							doc.setBoost(1f);
						}
						else if (type.equals("6")) {
							doc.setBoost(1f);
						}

						// 输出文档
						iwriter.addDocument(doc);
						// The count covers only documents actually added.
						log.info(new StringBuffer("Build index ---------- ").append(++iNum).toString());
					}
				}

				// optimize merges segments before the writer closes, so the restarted reader opens
				// a compacted index.
				iwriter.optimize();
				iwriter.close();
				log.info("Stop build index ----------");

				// 清空状态
				iwriter = null;
				analyzer.close();
				analyzer = null;
				indexDirectory.close();
				// Nulling the locals stops the finally block from closing them twice. The
				// following startEngine reopens the rebuilt index while the write lock is still
				// held, so no search can run in between.
				indexDirectory = null;

				// 重新开启索引
				startEngine();
			} catch (Exception e) {
				// Also reached when the restart fails; the engine is left not running and needs
				// another startEngine.
				resetEngine();
				e.printStackTrace();
				log.error(e);
				throw new Exception("Build Index Error");
			} finally {
				// On success everything here is already null. On failure each close is tried
				// separately, with errors swallowed, so the lock is always released.
				try {
					if (iwriter != null) {
						iwriter.close();
					}
				} catch (Exception e) {
				}
				try {
					if (analyzer != null) {
						analyzer.close();
					}
				} catch (Exception e) {
				}
				try {
					if (indexDirectory != null) {
						indexDirectory.close();
					}
				} catch (Exception e) {
				}
				searchLock.writeLock().unlock();
			}
		} else {
			log.info("Build Index Data Is Empty Or Config Is Not OK");
			// Thrown before any lock is taken, leaving the engine state untouched.
			throw new Exception("Build Index Data Is Empty Or Config Is Not OK");
		}
	}

	/**
	 * 索引检索方法
	 * 
	 * @param keyword
	 *            关键字信息
	 * @param iresult
	 *            最大结果数量
	 */
	public List searchIndex(String keyword, int iresult) {
		// The result is never null: invalid input, an empty pool, an empty query or a search error
		// all yield this empty or partial list.
		List retbeans = new ArrayList();

		if (iresult <= 0 || keyword == null) {
			return retbeans;
		} else {
			if (keyword.trim().equals("")) {
				return retbeans;
			}
		}
		// 结果数量上限
		if (iresult > MAX_RESULT_SIZE) {
			// For example, a request for 800 results is cut to 500.
			iresult = MAX_RESULT_SIZE;
		}

		// Precondition: the engine has been started, since searcherQueue is null otherwise. The
		// read lock lets many searches run at once.
		searchLock.readLock().lock();
		try {
			// 对象池不足时补充IndexSearcher
			if (searcherQueue.size() < MIN_VALUE) {
				refillSearchers();
			}

			// 取出一个IndexSearcher
			IndexSearcher searcher = null;
			// An empty pool is not waited on; the call returns no results at once.
			if ((searcher = (IndexSearcher) searcherQueue.poll()) == null) {
				log.info("No IndexSearcher Can Arrange");
				return retbeans;
			}
		
			// A negative number means the keyword carried no road number. With one, for example
			// road R and number 12, the road query text becomes R12.
			Address address = TIRQueryUnit.roadSplit(keyword);
			Query road_query = null;
			if(address.getNumber() >= 0) {
				road_query = TIRQueryUnit.createQuery(new StringBuffer(String.valueOf(address.getRoad())).append(address.getNumber()).toString());
			} else {
				road_query = TIRQueryUnit.createQuery(address.getRoad());
			}
			if (road_query == null) {
				// Every exit after a searcher is borrowed offers it back to the pool.
				searcherQueue.offer(searcher);
				return retbeans;
			}

			// 提高道路查询的权重
			road_query.setBoost(10f);

			// 道路拼音转换
			String road_sy = TIRUtil.convertPinYin(TIRUtil.analyse(address.getRoad(), analyzer), TIRUtil.TYPE_SPELLING);
			// 拼音查询
			Query pyQuery = TIRQueryUnit.createPyQuery(road_sy);
			// 混合查询
			BooleanQuery booleanQuery = new BooleanQuery();
			// 排除TYPE为3的记录
			booleanQuery.add(TIRQueryUnit.createQuery(DocField.FIELD_TYPE, "3"), Occur.MUST_NOT);
			//从道路+道路号搜索
			booleanQuery.add(road_query, Occur.SHOULD);
			// 或者从自身拼音查询
			if (pyQuery != null) {
				// Beyond the MUST_NOT type-3 exclusion, all clauses are SHOULD, so a hit must
				// match at least one of them. Pinyin is only added when createPyQuery returns a
				// query.
				booleanQuery.add(pyQuery, Occur.SHOULD);
			}
			// 没有候选城市，不进行优先检索
			if(config.getPriorCity() != null && !config.getPriorCity().equals("")){
				// A 0.5 boost against the road query's 10 lets the preferred city only tilt the
				// ranking rather than decide it.
				Query prior_query = TIRQueryUnit.createQuery(DocField.FIELD_ALL,config.getPriorCity());
				// 设置权值
				prior_query.setBoost(0.5f);
				// 从优先城市查询
				booleanQuery.add(prior_query, Occur.SHOULD);
			}
			// 如果有道路号，则加入道路号查询
			if(address.getNumber() >= 0) {
				// 道路名称查询
				Query name_query = TIRQueryUnit.createQuery(address.getRoad());
				// Matches either the road name with the exact number, boosted 10, or the road name
				// with number 0, so exact-number documents rank above number-0 ones.
				BooleanQuery finalQuery = new BooleanQuery();
				// 道路号 + 道路名
				BooleanQuery subQuery = new BooleanQuery();
				// 道路号查询 - 精确查询 
				Query num_query = TIRQueryUnit.createNumberQuery(address.getNumber());
				subQuery.add(name_query,Occur.MUST);
				subQuery.add(num_query,Occur.MUST);
				// 组合查询提升 
				subQuery.setBoost(10f);
				// 道路名 + 道路号为0
				BooleanQuery number_query = new BooleanQuery();
				Query zero_query = TIRQueryUnit.createNumberQuery(0);
				number_query.add(name_query, Occur.MUST);
				number_query.add(zero_query, Occur.MUST);
				// 按道路号的精确查询 + 模糊查询
				finalQuery.add(subQuery,Occur.SHOULD);
				finalQuery.add(number_query,Occur.SHOULD);
				finalQuery.setBoost(1f);
				// 加入混合查询
				booleanQuery.add(finalQuery,Occur.SHOULD);
			} 

			try {
				// Returns at most iresult hits in score order.
				TopDocs topDocs = searcher.search(booleanQuery, iresult);
				ScoreDoc[] hits = topDocs.scoreDocs;

				InfoEntity entity = null;
				Document hitDoc = null;
				for (int i = 0; i < hits.length; i++) {
					hitDoc = searcher.doc(hits[i].doc);
					entity = new InfoEntity(hitDoc);
				
					SearchBean bean = new SearchBean();
					bean.setCity(entity.getCity());
					bean.setDistrict(entity.getArea());
					bean.setRoads(entity.getRoad());
					bean.setLandmark(entity.getBuilding());
					bean.setMaxRoadNumber(entity.getMaxRoadNumber());
					bean.setX(entity.getX());
					bean.setY(entity.getY());
				
					// 设置输入的道路号, 不超过最大道路号
					if(address.getNumber() >= 0) {
						// The shown number is capped at the record's maximum. For example, input
						// 150 with max 120 gives "120", and input 30 gives "30". A parse failure
						// jumps to the catch below, keeping the beans already added.
						int num = address.getNumber();
						//如果最大值存在
						if(entity.getMaxRoadNumber()!= null && !entity.getMaxRoadNumber().equals("")) {
							int max = Integer.valueOf(entity.getMaxRoadNumber());
							num = (max < num) ? max : num; 
							bean.setInputRoadNumber(String.valueOf(num));
						} else {
							bean.setInputRoadNumber("");
						}
					} else {
						bean.setInputRoadNumber("");
					}
				
					// 设置roadid
					// Signs_InputRoadNumber
					if(bean.getInputRoadNumber()!= null && !bean.getInputRoadNumber().equals("")) {
						// For example, signs S with number 120 gives "S_120"; without a number it
						// gives "S_0".
						bean.setRoadid(new StringBuffer(String.valueOf(entity.getSigns())).append("_").append(bean.getInputRoadNumber()).toString());
					} else {
						bean.setRoadid(new StringBuffer(String.valueOf(entity.getSigns())).append("_0").toString());
					}
				
					// 道路着色
					bean.setHighLighRoad(highlight(road_query, hitDoc, DocField.FIELD_ROAD));

					retbeans.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error(e);
				log.error("Qeury Runtime Error");
			}

			// The searcher goes back even after a search failure, keeping the pool size steady.
			searcherQueue.offer(searcher);
			return retbeans;
		} finally {
			searchLock.readLock().unlock();
		}
	}

	/**
	 * 针对建立索引的字段进行着色处理
	 * 
	 * @param query
	 *            生成的查询条件
	 * @param hitDoc
	 *            查询命中的文档
	 * @param indexTF
	 *            对其进行着色处理的字段
	 */
	private String highlight(Query query, Document hitDoc, String indexTF) {
		String indexText = null;
		try {
			// getBestFragment returns null when no query term occurs, so the plain field text is
			// used then. Any IO or offset error makes the method return null.
			SimpleHTMLFormatter simpleHTMLFormatter = new SimpleHTMLFormatter("<font style=\"font-weight:bold;\">", "</font>");
			Highlighter highlighter = new Highlighter(simpleHTMLFormatter, new QueryScorer(query));
			// The field text is re-tokenized with the engine's analyzer, so that analyzer must
			// still be open.
			String fragment = highlighter.getBestFragment(analyzer.tokenStream("text", new StringReader(hitDoc.get(indexTF))), hitDoc.get(indexTF));
			indexText = fragment == null ? hitDoc.get(indexTF) : fragment;
		} catch (IOException e) {
			log.error(e.getMessage());
		} catch (InvalidTokenOffsetsException e) {
			log.error(e.getMessage());
		}
		return indexText;
	}

	/**
	 * 刷新IndexSearcher对象池
	 * 
	 */
	private synchronized void refillSearchers() {
		// Checked again under the lock because searches run side by side and several callers
		// may pass the first check; the pool is topped up to readerSize, so nothing is added when
		// readerSize is below MIN_VALUE and the pool already holds readerSize.
		if (searcherQueue.size() < MIN_VALUE) {
			// Each added searcher wraps the shared reader. For example, readerSize 20 with 7 left
			// in the pool adds 13.
			for (int i = searcherQueue.size(); i < config.getReaderSize(); ++i) {
				searcherQueue.offer(new IndexSearcher(reader));
			}
		}
	}

	public TIREngineConfig getConfig() {
		return config;
	}

	/**
	 * searchIndex reads priorCity and readerSize from this object on every call, so changing the
	 * config affects later searches without a restart.
	 */
	public void setConfig(TIREngineConfig config) {
		this.config = config;
	}
}
