/*
 * Returns the current local time as text in the pattern yyyy-MM-dd HH:mm:ss, on a 24-hour clock.
 */
package com.talsaro.apps.hangzhoubus.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Utill {
	/**
	 * 当前日期时间
	 * 
	 * @return String
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
