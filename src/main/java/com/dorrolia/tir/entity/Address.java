/*
 * Holds a road name and a house number as a mutable pair; roadSplit builds one, with -1 standing
 * for no number found.
 */
package com.dorrolia.tir.entity;

/**
 * 路址实体对象
 */

public class Address {
	private String road;		//路名
	private int number;			//门牌号
	
	public Address(String road,int number){
		this.road=road;
		this.number=number;
	}
	
	public String getRoad() {
		return road;
	}
	public void setRoad(String road) {
		this.road = road;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}

}
