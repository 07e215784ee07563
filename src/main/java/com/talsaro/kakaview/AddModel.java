/*
 * Holds one advertised app as read from the ad list: download and icon URLs, type, name, size,
 * summary, introduction text, an interstitial image URL and a list of introduction image URLs. It
 * is a plain holder with no checks.
 */
package com.talsaro.kakaview;

/**
 * 广告model
 */
public class AddModel {
	/**
	 * This URL is passed to the download service when an app row is tapped, and the service keys
	 * that running download by it.
	 */
	private String apk_url;
	private String icon_url;
	private String type;
	private String name;
	private int size;
	private String summary;
	private String introduction;
	private String chaping_images;
	private String[] introduction_images;

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getChaping_images() {
		return chaping_images;
	}

	public void setChaping_images(String chaping_images) {
		this.chaping_images = chaping_images;
	}

	public void setIntroduction_images(String[] introduction_images) {
		this.introduction_images = introduction_images;
	}
}
