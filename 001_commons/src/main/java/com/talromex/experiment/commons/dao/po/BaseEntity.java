/*
 * Abstract serializable base for entities identified by one Long id; Lombok generates its
 * accessors, equals, hashCode and toString.
 */
package com.talromex.experiment.commons.dao.po;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 实体基类，以Long为标识。
 */
@Data
public abstract class BaseEntity implements Serializable {
	private static final long serialVersionUID = 2890379632105245781L;

	@ApiModelProperty(value = "标识")
	private Long id;
}
