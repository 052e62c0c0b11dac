package com.talromex.experiment.commons.constants;

import java.text.SimpleDateFormat;

/**
 * 日期格式化
 */
public interface DateFormater {
	/**
	 * 全日期时间格式
	 */
	SimpleDateFormat FORMAT_DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 全日期格式
	 */
	SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 时间格式
	 */
	SimpleDateFormat TIME_DATE = new SimpleDateFormat("HH:mm:ss");
}
