package com.dorrolia.tir.util;

import java.io.IOException;
import java.util.Properties;

public class RoadPath {

	public static void main(String[] args) {

	}
	
	/**
	 * Reloads the properties file on every call. Returns null when the key is absent or reading
	 * throws IOException.
	 */
	public static String path(String key){
		String value=null;
		try { 
			Properties p=new Properties();
			p.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("roadNameFileStoragePath.properties"));
			value=p.getProperty(key);				
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
