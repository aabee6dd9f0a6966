package cn.dorlavik.tingshuo.android.mobile.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The envelope of every backend answer: code 0 means success, msg is the text shown on failure,
 * data is the payload and page.rowsum the total row count of a paged list.
 */
public class ZHResponse<T> {
	int code;
	String msg;
	T data;
	Page page;

	/**
	 * Parses json with the given token. The token names either the whole envelope (a ZHResponse
	 * type) or only the type of data, in which case the envelope is wrapped around it.
	 */
	@SuppressWarnings("unchecked")
	public ZHResponse<T> fromJson(String json, TypeToken<?> token) {
		if (ZHResponse.class.isAssignableFrom(token.getRawType())) {
			return (ZHResponse<T>) new Gson().fromJson(json, token.getType());
		}
		return (ZHResponse<T>) new Gson().fromJson(json,
				TypeToken.getParameterized(ZHResponse.class, token.getType()).getType());
	}

	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public T getData() {
		return data;
	}
	public Page getPage() {
		return page;
	}

	public static class Page {
		int rowsum;
		public int getRowsum() {
			return rowsum;
		}
	}
}
