/*
 * Static facade over a lazily started TIREngine. The first search reads the index directory and
 * preferred city through RoadPath, configures and starts the engine, then sets state so later
 * calls reuse the same engine. Every public overload routes through doSearch, where a count of 0
 * means 20. The _ToStr variants flatten the returned beans into comma-terminated records.
 */
package com.dorrolia.search.server.imp;

import com.dorrolia.tir.engine.TIREngine;
import com.dorrolia.tir.engine.TIREngineConfig;
import com.dorrolia.tir.entity.SearchBean;
import com.dorrolia.tir.util.RoadPath;

import java.util.Iterator;
import java.util.List;

public class SearchSectionImp {

    /**
     * Shared by all callers through the static methods; created on the first search.
     */
    private static TIREngine engine = null;

    private static TIREngineConfig config = null;
    
	/**
	 * Null until the engine has been started; only doSearch sets it.
	 */
	private static String state = null;
	
    public static void main(String[] args) {
    	List<SearchBean> list = findSearchIndex("中山 多稼路");
        for (Iterator<SearchBean> iterator = list.iterator(); iterator
				.hasNext();) {
			if (iterator != null) {
				SearchBean sb = iterator.next();
				System.out.println(sb.getRoadid()+","+sb.getDistrict()+";"+sb.getRoads()+";"+sb.getLandmark());
			}
		}

    }

    /**
     * 查询道路，返回列表形式
     */
    private static List<SearchBean> doSearch(String rawAddress, int maxCount ) {
    	if (state == null) {
    		String indexDir = RoadPath.path("road.temporaryStorageDirectory");
            String priorCity = RoadPath.path("road.priorCity");
            
        	config = new TIREngineConfig();
            config.setIndexDir(indexDir);
            config.setReaderSize(50);
            // A missing preferred city becomes an empty string; otherwise surrounding spaces are
            // trimmed.
            if (priorCity != null) {
                config.setPriorCity(priorCity.trim());
            } else {
                config.setPriorCity("");
            }

            engine = new TIREngine();
            engine.setConfig(config);
            engine.startEngine();
            // Set only after startEngine returns, so an exception while starting leaves state null
            // and the next call tries again.
            state = "start";
		}
    	// Only exactly 0 is replaced; any other value, negative ones included, goes to the engine
    	// unchanged.
    	if(maxCount == 0 )
    		maxCount = 20;
    	return engine.searchIndex(rawAddress, maxCount);
    }

    /**
     * 查询道路，返回列表形式
     */
	public static List<SearchBean> findSearchIndex(String rawAddress) {		
        // Passing 0 selects the default of 20 results.
        return doSearch(rawAddress, 0 );
    }

    /**
     * 查询道路，返回列表形式
     */
	public static List<SearchBean> findSearchIndex(String rawAddress, int maxCount) {
        return doSearch(rawAddress, maxCount );
    }

    /**
     * 查询道路，返回不带html标签的list：String形式
     */
	public static String findSearchIndex_ToStr(String rawAddress) {
		return findSearchIndex_ToStr(rawAddress, 0);
	}

	/**
     * 查询道路，返回不带html标签的list：String形式
     */
	public static String findSearchIndex_ToStr(String rawAddress,int maxCount) {
		// Each bean becomes roadid*city*district*road*landmark*number followed by a comma, so two
		// hits give two such records with a trailing comma; no hits give an empty string.
		List<SearchBean> list = doSearch(rawAddress, maxCount );
        String p = "";
        if (list != null && list.size() > 0) {

            for (Iterator<SearchBean> iterator = list.iterator(); iterator
                    .hasNext();) {
                if (iterator != null) {
                    SearchBean sb = iterator.next();
                    p += sb.getRoadid() + "*" + sb.getCity() + "*"
                            + sb.getDistrict() + "*" + sb.getRoads() + "*"
                            + sb.getLandmark() + "*"
                            + sb.getInputRoadNumber() + ",";
                }
            }
            return p;
        }
        return p;
    }

	/**
     * 查询道路，返回不带html标签的list：String形式
     */
    public static String findSearchIndex_ToStr2(String rawAddress){
    	return findSearchIndex_ToStr2(rawAddress,0);
    }
	/**
     * 查询道路，返回不带html标签的list：String形式
     */
	public static String findSearchIndex_ToStr2(String rawAddress,int maxCount) {
        List<SearchBean> list = doSearch(rawAddress, maxCount );
        String p = "";
        if (list != null && list.size() > 0) {

            for (Iterator<SearchBean> iterator = list.iterator(); iterator
                    .hasNext();) {
                if (iterator != null) {
                    SearchBean sb = iterator.next();
                    // Only the road id is followed by a separator; city, district, road, landmark
                    // and number are joined with no delimiter between them.
                    p += sb.getRoadid() + "*" + sb.getCity()
                            + sb.getDistrict()+ sb.getRoads()
                            + sb.getLandmark()
                            + sb.getInputRoadNumber() + ",";
                }
            }
            return p;
        }
        return p;
    }

}
