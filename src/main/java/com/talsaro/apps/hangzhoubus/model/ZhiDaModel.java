/*
 * Holds one direct-route result as plain strings: line code, start and end points, end time,
 * price, a note and the found line's link. Each setter overwrites its field without checks, and a
 * field stays null until set.
 */
package com.talsaro.apps.hangzhoubus.model;

/**
 * 直达model
 */
public class ZhiDaModel {
	/**
	 * 线路标码
	 */
	private String biaoma;

	/**
	 * 线路起终点
	 */
	private String qizhongDian;

	private String endtime;

	/**
	 * 线路价格
	 */
	private String price;

	/**
	 * 标注
	 */
	private String biaozhu;

	/**
	 * 查询到的线路的链接
	 */
	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBiaoma() {
		return biaoma;
	}

	public void setBiaoma(String biaoma) {
		this.biaoma = biaoma;
	}

	public String getQizhongDian() {
		return qizhongDian;
	}

	public void setQizhongDian(String qizhongDian) {
		this.qizhongDian = qizhongDian;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBiaozhu() {
		return biaozhu;
	}

	public void setBiaozhu(String biaozhu) {
		this.biaozhu = biaozhu;
	}

}
