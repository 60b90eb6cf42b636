package com.lorriza.zdm.http;

/**
 * One parsed server envelope, filled by MyAsyncHttpResponseHandler: code, the raw text of datas,
 * hasmore, page_total, login and result.
 */
public class ResponseData {

	/** The envelope's code; 200 means success. */
	private int code;
	/** The text of datas: an object or array as JSON text, or the plain string; null when absent. */
	private String json;
	/**
	 * From the envelope's hasmore; false when the field is absent or never set.
	 */
	private boolean hasMore;
	/**
	 * page_total, login and result have no getter; they show up only in toString.
	 */
	private int page_total;
	/** 0 when the server says "not logged in", -1 when the envelope has no login field. */
	private int login;
	private String result;

	/**
	 * A fresh instance has code 0 and json null, so it never reads as a success.
	 */
	public ResponseData() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Prints json in full, so a large body gives a long line.
		return "ResponseData [code=" + code + ", json=" + json + ", hasMore=" + hasMore
				+ ", page_total=" + page_total + ", login=" + login + ", result=" + result + "]";
	}
}
