/*
 * Parses a JSON string into an instance of the given class using fastjson.
 */
package com.lorriza.zdm.common;

import com.alibaba.fastjson.JSON;

public class JsonFastUtil {
	
	 public static<T> T fromJsonFast(String jsonString,Class<T> t){
		 return JSON.parseObject(jsonString, t);
	 }

}
