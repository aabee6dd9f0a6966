package com.seldeno.push.sdk.bean;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * One pushed message (data of an S3_1 packet); type 1 is a pass-through message, 0 a
 * notification. Sent on in broadcasts as a Serializable extra.
 */
public class MessageResult implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private long id;
	@Expose
	private int type;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String ext;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "MessageResult [id=" + id + ", type=" + type + ", title="
				+ title + ", content=" + content + ", ext=" + ext + "]";
	}

}
