/*
 * Declares get/set pairs for creation time, creator ID and creator name on implementing objects.
 */
package com.talromex.experiment.commons.dao;

import java.util.Date;

/**
 * 创建信息接口
 */
@SuppressWarnings("unused")
public interface HasCreateInfo {
	Date getCreateTime();

	void setCreateTime(Date createTime);

	Long getCreatorId();

	void setCreatorId(Long creatorId);

	String getCreatorName();

	void setCreatorName(String creatorName);
}
