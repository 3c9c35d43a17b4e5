/*
 * Carries one road record read back from a Lucene Document as plain strings, coordinates X and Y
 * included. Fields start as empty strings; the Document constructor fills them through
 * loadDocument, which copies each stored field under its DocField name.
 */
package com.dorrolia.tir.entity;

import java.io.Serializable;

import org.apache.lucene.document.Document;

/**
 * 道路数据实体
 */

public class InfoEntity implements Serializable {
	//基本属性定义
	private String city = "";
	private String area = "";
	private String road = "";
	private String signs = "";
	private String building = "";
	private String maxRoadNumber = "";
	private String x = "";
	private String y = "";

	public InfoEntity() {
	}

	public InfoEntity(Document document) {
		this();
		loadDocument(document);
	}
	
	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void loadDocument(Document document) {
		// A null document leaves every field at its current value.
		if (document != null) {
			try {
				// Document.get returns null for a field that was not stored, so after loading any
				// of these can be null instead of the empty default.
				this.city = document.get(DocField.FIELD_CITY);
				this.area = document.get(DocField.FIELD_AREA);
				this.road = document.get(DocField.FIELD_ROAD);
				this.signs = document.get(DocField.FIELD_SIGNS);
				this.building = document.get(DocField.FIELD_BUILDING);
				this.maxRoadNumber = document.get(DocField.FIELD_MAX_ROAD_NUMBER);
				this.x = document.get(DocField.FIELD_X);
				this.y = document.get(DocField.FIELD_Y);
			} catch (Exception e) {
				// The exception is printed and swallowed, so fields copied before the failure keep
				// their new values and the rest keep their old ones.
				e.printStackTrace();
			}
		}
	}

	public String getMaxRoadNumber() {
		return maxRoadNumber;
	}

	public void setMaxRoadNumber(String maxRoadNumber) {
		this.maxRoadNumber = maxRoadNumber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSigns() {
		return signs;
	}

	public void setSigns(String signs) {
		this.signs = signs;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

}
