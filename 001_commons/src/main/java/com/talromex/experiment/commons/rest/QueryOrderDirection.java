package com.talromex.experiment.commons.rest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 字段排序方向
 */
@ApiModel(description = "字段排序方向")
public enum QueryOrderDirection {
	/**
	 * 升序
	 */
	@ApiModelProperty(value = "升序")
	asc,

	/**
	 * 降序
	 */
	@ApiModelProperty(value = "降序")
	desc;
}
