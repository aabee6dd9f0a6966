/*
 * Generic reply holder that Gson fills. T is the shape of data. With no setters, the fields get
 * their values only from deserialisation.
 */
package com.seldeno.push.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * Envelope of every server reply: {"operation":"S3_1","code":200,"data":{...}}.
 */
public class BaseResult<T> {
	@Expose
	private String operation;
	@Expose
	private int code;
	@Expose
	private T data;

	public String getOperation() {
		return operation;
	}

	public int getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	@Override
	public String toString() {
		return "BaseResult [operation=" + operation + ", code=" + code
				+ ", data=" + data + "]";
	}

}
