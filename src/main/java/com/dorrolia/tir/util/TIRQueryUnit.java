/*
 * Builds Lucene queries for road lookup and splits a house number off a road string. The
 * multi-field builders add one SHOULD clause per DocField entry with that entry's boost, so a hit
 * needs only one field to match. Query builders other than createNumberQuery return null on blank
 * input or on any exception, so callers must check for null before combining.
 */
package com.dorrolia.tir.util;

import com.dorrolia.tir.entity.Address;
import com.dorrolia.tir.entity.DocField;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.wltea.analyzer.lucene.IKQueryParser;

/**
 * Lucene查询单元
 */

public class TIRQueryUnit{
	/*
	 * 创建一个映射字段的query
	 */
    public static Query createQuery(String field, String expr) {
    	// Blank means empty after trim, so "  " is rejected like null.
    	if(expr==null||expr.trim().equals("")||field==null||field.trim().equals("")){
    		return null;
    	}
    	
        try {
            return IKQueryParser.parse(field, expr);
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        } 
    }
    
	/*
	 * 创建一个以默认字段query
	 */
    public static Query createQuery(String expr) {
    	DocField[] fields = DocField.extractFields();
    	
    	if(expr == null||expr.trim().equals("")||fields == null){
    		return null;
    	}
    	
        try {
            BooleanQuery bq = new BooleanQuery();
            Query query = null;
            for (int i = 0; i < fields.length; i++) {
                query = IKQueryParser.parse(fields[i].getName(), expr);
                // A null from any one field discards the whole query instead of searching the
                // remaining fields.
                if(query == null){
                	return null;
                }
                query.setBoost(fields[i].getBoost()); 
                bq.add(query, Occur.SHOULD);
            }
            return bq;
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        } 
    }
    
    
    /*
     * 拼音解析query
     */
    public static Query createPyQuery(String expr){
    	DocField[] fields = DocField.extractFields();
    	
    	// A null expr, as from the pinyin of a road with no tokens, yields null like a missing field.
    	if(fields!=null && expr!=null){
    		// Splits on runs of spaces, so "a  b" gives the terms "a" and "b".
    		String [] exprs = expr.split(" +");         
    		
    	    try {
                BooleanQuery bq = new BooleanQuery();
                
                for(int i = 0; i < fields.length; i++) {
                	PhraseQuery phrasequery = new PhraseQuery();
                	// Slop 2 lets the terms match with up to two position moves, so a small gap or
                	// swap between syllables still hits.
                	phrasequery.setSlop(2);
                	for (int j = 0; j < exprs.length; j++) { 
                		// Terms go in unanalysed, so each must equal an indexed token exactly.
                		Term t=new Term(fields[i].getName(), exprs[j]);
                		phrasequery.add(t);
                		phrasequery.setBoost(fields[i].getBoost());
                	}
                	bq.add(phrasequery,Occur.SHOULD);
                }
                
                return bq;
    	    } catch (Exception e) {
            	e.printStackTrace();
            	return null;
            } 
    	}
    	
      return null;
    }
    
    
    /*
     * 门牌号解析query
     */
    public static Query createNumberQuery(int number){
    	// Matches roads whose MAXROADNUMBER lies in [number, 100000], both ends inclusive. For
    	// example, number 25 matches a road with maximum 120 but not one with maximum 18.
    	return NumericRangeQuery.newIntRange(DocField.FIELD_MAX_ROAD_NUMBER, number, 100000, true, true);
    }
    
    /**
	 * 以路为指定标记,分离路名和门牌号码
	 */
	public static Address roadSplit(String roadNumberValue) {
		// The whole input and -1 are what come back when no trailing number is found or it has
		// over six digits.
		Address address=new Address(roadNumberValue,-1);
		// 匹配非数字字段(对应道路)+(多个空格)+数字（对应门牌号码）+(多个空格)+可选一个(号)++(多个空格)
		Pattern pattern_door = Pattern.compile("(.+?)\\s*?(\\d+)\\s*\u53f7?\\s*$");
		Matcher match=pattern_door.matcher(roadNumberValue);
		// A tail of seven or more digits leaves the input unsplit, so Integer.valueOf only ever
		// parses values up to 999999.
		int roadNumber=-1;
				// 门牌号超过六位则不拆分
		if (match.find()&& match.group(2).trim().length() <= 6) {

			// 转换门牌号位numeric
			roadNumber=Integer.valueOf(match.group(2).trim());
			address.setRoad(match.group(1));
			address.setNumber(roadNumber);
		}
		
		return address;
	}
}
