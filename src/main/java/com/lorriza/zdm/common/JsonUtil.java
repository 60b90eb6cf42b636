package com.lorriza.zdm.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * 从json返回对象
	 * 
	 * @param jsonString
	 *            :整个json数组
	 * @param head
	 *            ：json数组头
	 * @param type
	 *            ：形如：Type type = new TypeToken<List<Shop>>(){}.getType();
	 * @return
	 */
	public <T> T getBean(String jsonString, String head, String result, Type type) {
		// Unwraps two levels: jsonString[head][result] is deserialised with Gson. Any missing key
		// or malformed level returns null.
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			String slicesJson = jsonObject.getString(head); //把头字符串取出来
			JSONObject jsonObject2 = new JSONObject(slicesJson);
			String slicesJson2 = jsonObject2.getString(result);
			return gson.fromJson(slicesJson2, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从json返回对象
	 * 
	 * @param jsonString
	 *            :整个json数组
	 * @param head1
	 *            ：json数组头head1：head2：head3
	 * @param type
	 *            ：形如：Type type = new TypeToken<List<Shop>>(){}.getType();
	 * @return
	 */
	public <T> T getBean(String jsonString, String head1, String head2, String head3, Type type) {
		// Unwraps three nested keys, head1 → head2 → head3, before Gson parsing. Any JSON failure
		// returns null.
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			String slicesJson = jsonObject.getString(head1); //把头字符串取出来
			JSONObject jsonObject2 = new JSONObject(slicesJson);
			String slicesJson2 = jsonObject2.getString(head2);
			JSONObject jsonObject3 = new JSONObject(slicesJson2);
			String slicesJson3 = jsonObject3.getString(head3);
			return gson.fromJson(slicesJson3, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从json返回对象
	 * 
	 * @param jsonString
	 *            :整个json数组
	 * @param head
	 *            ：json数组头
	 * @param type
	 *            ：形如：Type type = new TypeToken<List<Shop>>(){}.getType();
	 * @return
	 */
	public <T> T getBean(String jsonString, String head, Type type) {
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(jsonString);
			String slicesJson = jsonObject.getString(head); //把头字符串取出来
			// Gson's JsonSyntaxException is not caught here, so malformed inner content throws
			// instead of returning null.
			return gson.fromJson(slicesJson, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从json返回字符串
	 * 
	 * @param jsonString
	 *            :整个json数组
	 * @param head
	 *            ：json数组头
	 * @return
	 */
	public String getString(String jsonString, String head) {
		String slicesJson;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// Returns the value as a string even when it is a number or an object; a missing key
			// returns null.
			slicesJson = jsonObject.getString(head);
			return slicesJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从json返回对象
	 * 
	 * @param jsonString
	 *            :整个json数组
	 * @param type
	 *            ：
	 * @return
	 */
	public <T> T getBean(String jsonString, Type type) {
		// No try/catch, so Gson parse errors propagate to the caller.
		Gson gson = new Gson();
		return gson.fromJson(jsonString, type);
	}
	
	

	

}
