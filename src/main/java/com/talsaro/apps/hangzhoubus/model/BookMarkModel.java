/*
 * Holds one bookmark as the table stores it: name, link id, saved time as text and type, with
 * plain getters and setters that check nothing.
 */
package com.talsaro.apps.hangzhoubus.model;

/**
 * 书签model
 */
public class BookMarkModel {
	/**
	 * 线路或站点名称
	 */
	private String name;

	/**
	 * 线路id，站点为空
	 */
	private String linkId;

	/**
	 * 收藏时间
	 */
	private String time;

	/**
	 * 1:线路 2:站点
	 */
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
