/*
 * Serializable sort instruction naming one field and its direction. The no-argument constructor
 * leaves the direction at asc, while the all-argument constructor stores whatever is passed, null
 * included.
 */
package com.talromex.experiment.commons.rest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询排序：一个字段及其排序方向。
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "查询排序")
public class QueryOrder implements Serializable {
	private static final long serialVersionUID = -2404858287420512245L;

	@ApiModelProperty(value = "排序字段", required = true)
	private String field;

	@ApiModelProperty(value = "排序方向")
	private QueryOrderDirection direction = QueryOrderDirection.asc;
}
