/*
 * Holds one transfer-route result as plain strings: the first bus, the transfer stop, the second
 * bus and a link. The getters and setters only store and return these fields, with no checks.
 */
package com.talsaro.apps.hangzhoubus.model;

/**
 * 一次查询
 */
public class YiciModel {
	/**
	 * 第一车
	 */
	private String fristChe;

	/**
	 * 换乘站
	 */
	private String changeZhan;

	/**
	 * 第二车
	 */
	private String secondChe;

	/**
	 * 链接
	 */
	private String link;

	public String getFristChe() {
		return fristChe;
	}

	public void setFristChe(String fristChe) {
		this.fristChe = fristChe;
	}

	public String getChangeZhan() {
		return changeZhan;
	}

	public void setChangeZhan(String changeZhan) {
		this.changeZhan = changeZhan;
	}

	public String getSecondChe() {
		return secondChe;
	}

	public void setSecondChe(String secondChe) {
		this.secondChe = secondChe;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
