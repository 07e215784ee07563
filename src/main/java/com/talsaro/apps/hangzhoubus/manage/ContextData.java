package com.talsaro.apps.hangzhoubus.manage;

/**
 * 上下文内容类，包含一直公用的数据，如网络线路等等
 */
public class ContextData {
	/**
	 * 智能查询
	 */
	public static final String LINK_HUANCHENG = "http://bus.hangzhou.com.cn/ajax/index.php?action=";
	/**
	 * 站点查询
	 */
	public static final String LINK_ZHANDIAN = "http://bus.hangzhou.com.cn/stop_search.php?stop_name=";
	/**
	 * 线路
	 */
	public static final String LINK_LUXIAN = "http://bus.hangzhou.com.cn/";
	/**
	 * 线路名称
	 */
	public static final String LINK_ALL_LINE = "http://bus.hangzhou.com.cn/all_line.php";
	/**
	 * 站点名称
	 */
	public static final String LINK_ALL_STOP = "http://bus.hangzhou.com.cn/all_stop.php";
	/**
	 * 地图站点查询
	 */
	public static final String LINK_MAP = "http://api.map.baidu.com/place/search?query=";
	/**
	 * 固定线路查询
	 */
	public static final int MSG_LUXIAN_DEFAULT = 1;

	/**
	 * 其他线路查询
	 */
	public static final int MSG_LUXIAN = 2;
	/**
	 * 全部线路查询
	 */
	public static final int MSG_ALL_LINE = 3;
	/**
	 * 全部站点查询
	 */
	public static final int MSG_ALL_STOP = 4;
	/**
	 * 智能-直达
	 */
	public static final int MSG_HUANCHENG_ZHIDA = 5;
	/**
	 * 智能-一单
	 */
	public static final int MSG_HUANCHENG_YIDAN = 6;
	/**
	 * 智能-一次
	 */
	public static final int MSG_HUANCHENG_YICI = 7;
	/**
	 * 站点查询
	 */
	public static final int MSG_ZHANDIAN = 8;

	/**
	 * 线路id
	 */
	public static final String LINE_ID = "line_id";

	/**
	 * 线路名称
	 */
	public static final String LINE_NAME = "line_name";

	/**
	 * 站点id
	 */
	public static final String STOP_ID = "stop_id";

	/**
	 * 站点名称
	 */
	public static final String STOP_NAME = "stop_name";

	/**
	 * 站点FROMID
	 */
	public static final String STOP_FROMID = "stop_fromId";

	/**
	 * 站点FROMNAME
	 */
	public static final String STOP_FROMNAME = "stop_fromName";

	/**
	 * 站点TOID
	 */
	public static final String STOP_TOID = "stop_toID";

	/**
	 * 站点TONAME
	 */
	public static final String STOP_TONAME = "stop_toName";
}
