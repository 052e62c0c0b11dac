/*
 * Lets a record's tenant id be read and set as a boxed Long, which can hold null.
 */
package com.talromex.experiment.commons.dao;

/**
 * 表示该记录拥有租户属性
 */
public interface IsTenantEntity {

	Long getTenantId();

	void setTenantId(Long tenantId);
}
