/*
 * Declares get/set pairs for update time, updater ID and updater name on implementing objects.
 */
package com.talromex.experiment.commons.dao;

import java.util.Date;

/**
 * 更新信息接口
 */
@SuppressWarnings("unused")
public interface HasUpdateInfo {
	Date getUpdateTime();

	void setUpdateTime(Date updateTime);

	Long getUpdatorId();

	void setUpdatorId(Long updatorId);

	String getUpdatorName();

	void setUpdatorName(String updatorName);
}
