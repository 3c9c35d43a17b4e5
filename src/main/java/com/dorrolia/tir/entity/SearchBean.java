/*
 * Mutable holder for a road's id, city, district, road names and landmark, together with the
 * highlighted road text, the road's largest house number, the house number the user typed, and the
 * X and Y coordinates. All fields are Strings that start null and change only through their
 * setters.
 */
package com.dorrolia.tir.entity;

public class SearchBean {
	//基本属性定义
	private String roadid;
	private String city;
	private String district;
	private String roads;
	private String landmark;
	//路名字串+输入路名字串
	private String highLighRoad;
	//路名的最大的门牌号码
	private String maxRoadNumber;
	//输入门牌号码
	private String inputRoadNumber;
	//经纬度坐标点
	private String x;
	private String y;
	
	public String getHighLighRoad() {
		return highLighRoad;
	}
	public void setHighLighRoad(String highLighRoad) {
		this.highLighRoad = highLighRoad;
	}
	public String getInputRoadNumber() {
		return inputRoadNumber;
	}
	public void setInputRoadNumber(String inputRoadNumber) {
		this.inputRoadNumber = inputRoadNumber;
	}
	/**
	 * Both house numbers are text, so comparing them needs parsing first; as strings "9" sorts
	 * after "120".
	 */
	public String getMaxRoadNumber() {
		return maxRoadNumber;
	}
	public void setMaxRoadNumber(String maxRoadNumber) {
		this.maxRoadNumber = maxRoadNumber;
	}
	public String getRoadid() {
		return roadid;
	}
	public void setRoadid(String roadid) {
		this.roadid = roadid;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getRoads() {
		return roads;
	}
	public void setRoads(String roads) {
		this.roads = roads;
	}
	public String getLandmark() {
		return landmark;
	}
	public void setLandmark(String landmark) {
		this.landmark = landmark;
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
}
