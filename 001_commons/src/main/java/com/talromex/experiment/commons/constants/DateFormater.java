package com.talromex.experiment.commons.constants;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 日期格式化
 */
public interface DateFormater {
	/**
	 * 全日期时间格式
	 */
	FastDateFormat FORMAT_DATE_TIME = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

	/**
	 * 全日期格式
	 */
	FastDateFormat FORMAT_DATE = FastDateFormat.getInstance("yyyy-MM-dd");

	/**
	 * 时间格式
	 */
	FastDateFormat TIME_DATE = FastDateFormat.getInstance("HH:mm:ss");
}
