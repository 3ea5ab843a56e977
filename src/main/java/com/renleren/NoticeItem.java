/*
 * Holds one notice's fields as plain strings, with no checks or defaults, for NewsListAdapter to
 * display.
 */
package com.renleren;

/** One notice sent to the user: title, text, time, and the page it links to (may be ""). */
public class NoticeItem {
	private String id;
	private String title;
	private String content;
	private String time;
	/**
	 * Passed unchanged to webActivity as the AddSession extra when the notice's link is opened.
	 */
	private String addSession;
	/**
	 * A null or empty url makes NewsListAdapter hide the link row.
	 */
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	public String gettime() {
		return time;
	}

	public void settime(String time) {
		this.time = time;
	}

	public String getAddSession() {
		return addSession;
	}

	public void setAddSession(String addSession) {
		this.addSession = addSession;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
