/*
 * Defines the index field names as string constants and a fixed table of search fields with
 * boosts. The query builders read that table through extractFields and add one weighted SHOULD
 * clause per entry, so a ROAD match scores twice an ALL or ROADSPY match.
 */
package com.dorrolia.tir.entity;

/**
 *	索引字段名及查询字段权重
 */

public class DocField {
	//索引字段常量定义
    public static final String FIELD_CITY = "CITY";
    public static final String FIELD_AREA = "AREA";
    public static final String FIELD_ROAD = "ROAD";
    public static final String FIELD_ROAD_SPY = "ROADSPY";
    public static final String FIELD_SIGNS = "SIGNS";
    public static final String FIELD_BUILDING = "BUILDING";
    public static final String FIELD_MAX_ROAD_NUMBER = "MAXROADNUMBER";
    public static final String FIELD_ALL = "ALL";
    public static final String FIELD_X = "X";
    public static final String FIELD_Y = "Y";
    public static final String FIELD_TYPE = "TYPE";
    //查询字段boost
    private static DocField[] fields = {
        new DocField(FIELD_ALL, 1.0f),
        new DocField(FIELD_ROAD_SPY, 1.0f),
        new DocField(FIELD_ROAD, 2.0f)
    };
    
    /**
     * Returns the static array itself, so changing an entry through setBoost or setName affects
     * every later query built from it.
     */
    public static DocField[] extractFields() {
        return fields;
    }
    
    public DocField(String name, float boost) {
        this.name = name;
        this.boost = boost;
    }

    private String name;
    private float boost;

    

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public float getBoost() {
        return boost;
    }


    public void setBoost(float boost) {
        this.boost = boost;
    }

    
    
}
