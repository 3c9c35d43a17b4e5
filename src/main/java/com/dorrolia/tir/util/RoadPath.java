package com.dorrolia.tir.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RoadPath {

	public static void main(String[] args) {

	}
	
	/**
	 * Reloads the properties file on every call and closes it again. Returns null when the key is
	 * absent or reading throws IOException.
	 */
	public static String path(String key){
		String value=null;
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("roadNameFileStoragePath.properties")) {
			Properties p=new Properties();
			p.load(in);
			value=p.getProperty(key);				
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
