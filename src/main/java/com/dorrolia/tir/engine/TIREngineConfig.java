/*
 * Holds the index directory, the searcher pool size and the preferred city for TIREngine. isOK and
 * isIndexed check whether the engine can build into this directory or start on it.
 */
package com.dorrolia.tir.engine;

import java.io.File;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * TIR Engine的配置信息
 * 
 */

public class TIREngineConfig {
	/** 索引目录 */
	private String indexDir;
	/** Reader对象池空间 */
	private Integer readerSize;
	/** 优先考虑的城市 */
	private String priorCity;
	
	public String getPriorCity() {
		return priorCity;
	}

	public void setPriorCity(String priorCity) {
		this.priorCity = priorCity;
	}

	public String getIndexDir() {
		return indexDir;
	}

	public void setIndexDir(String indexDir) {
		this.indexDir = indexDir;
	}

	public Integer getReaderSize() {
		return readerSize;
	}

	public void setReaderSize(Integer readerSize) {
		this.readerSize = readerSize;
	}

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("INDEX_DIR",indexDir).append("READER_SIZE", readerSize).append("PRIOR_CITY", priorCity).toString();
	}

	/**
	 * Requires an existing directory and a positive readerSize. A null indexDir or readerSize
	 * throws inside the try and yields false.
	 */
	public boolean isOK() {
		try {
			File indexFolder = new File(indexDir);
			if (!indexFolder.exists() || !indexFolder.isDirectory()) {
				return false;
			}
			if (!(readerSize > 0)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Also requires at least one entry in the directory; the engine uses this to allow starting
	 * and to choose between creating and appending an index.
	 */
	public boolean isIndexed() {
		try {
			File indexFolder = new File(indexDir);
			if (!indexFolder.exists() || !indexFolder.isDirectory() || indexFolder.list() == null || indexFolder.list().length <= 0) {
				return false;
			}
			if (!(readerSize > 0)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
