package com.renleren;

/** One use of a car-wash coupon: shop, ticket number, coupon type and time of use. */
public class RecordItem {
	private String id;
	private String title;
	private String url;
	private String name;
	private String date;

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

	public void setUrl(String url) {
		this.url = url;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getdate() {
		return date;
	}

	public void setdate(String date) {
		this.date = date;
	}
}
