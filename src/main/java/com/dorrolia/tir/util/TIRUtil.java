/*
 * Text helpers: analyse runs an Analyzer over a string and returns its tokens each followed by a
 * space, and the convertPinYin overloads replace each Chinese character with its first pinyin
 * reading, whole or initial only, appending the separator after every character. Overloads without
 * a separator use none, and without a type give the whole reading.
 */
package com.dorrolia.tir.util;

import java.io.IOException;
import java.io.StringReader;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;

/**
 * 公共类
 */

public class TIRUtil {

	public TIRUtil() {
	}

	/**
	 * 分词工具
	 */
	public static String analyse(String input, Analyzer analyzer) {
		StringBuffer sf = new StringBuffer();
		StringReader sr = new StringReader(input);
		TokenStream ts = analyzer.tokenStream("", sr);
		// The attribute is one shared object that the stream refills on each incrementToken, so it
		// is read inside the loop.
		TermAttribute ta = ts.getAttribute(TermAttribute.class);
		try {
			while (ts.incrementToken()) {
				sf.append(termToSring(ta) + " ");
			}

		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
		}

		sr.close();

		return sf.toString();
	}

	public static String termToSring(TermAttribute term) {
		// Only the first termLength chars are the token; the buffer can be longer.
		return new String(term.termBuffer(), 0, term.termLength());
	}

	/**
	 * 转换成汉语拼音
	 */
	public static String convertPinYin(String str) {
		return convertPinYin(str, TYPE_SPELLING);
	}

	/**
	 * 转换成汉语拼音(type参数可选）
	 */
	public static String convertPinYin(String str, int type) {
		return convertPinYin(str, "", type);
	}

	/**
	 * 转换成汉语拼音(分割字符自定义）
	 */
	public static String convertPinYin(String str, String tokenRex) {
		return convertPinYin(str, tokenRex, TYPE_SPELLING);
	}

	/**
	 * 将字符串里面的汉字转换成拼音
	 */
	public static String convertPinYin(String str, String tokenRex, int type) {
		try {
			if (StringUtils.isNotEmpty(str)) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < str.length(); i++) {
					String[] arrays = PinyinHelper
							.toHanyuPinyinStringArray(str.charAt(i));

					if (arrays != null && arrays.length > 0) {
						if (StringUtils.isNotEmpty(arrays[0])
								&& arrays[0].length() > 1) {
							// Drops the tone digit that pinyin4j's default format puts last, so
							// zhong1 becomes zhong, or z under TYPE_INITIAL.
							String temp=arrays[0].substring(0, arrays[0].length() - 1);
							
							if(type==TYPE_INITIAL){
								temp=temp.substring(0, 1);
							}
							
							sb.append(temp);
						} else {
							sb.append(str.charAt(i));
						}
					} else {
						sb.append(str.charAt(i));
					}

					sb.append(tokenRex);
				}

				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return null;
		}

		// Null or empty input returns null, as does any exception.
		return null;
	}

	private static Logger logger = Logger.getLogger(TIRUtil.class);
	/**
	 * 首字母拼音
	 */
	public static final int TYPE_INITIAL = 1;
	/**
	 * 完整的拼音
	 */
	public static final int TYPE_SPELLING = 0;

}
