/*
 * Serializable holder for one page of query results: the page number, the page size, the total
 * record and page counts, and that page's records. The records list starts empty rather than null,
 * so callers can iterate it without a null check.
 */
package com.talromex.experiment.commons.rest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 分页查询结果。
 */
@Data
@ApiModel(description = "分页查询结果")
public class PageResult<T> implements Serializable {
	private static final long serialVersionUID = 3151235125624335917L;

	@ApiModelProperty(value = "当前页码，起始于1")
	private int page;

	@ApiModelProperty(value = "每页记录数")
	private int pageSize;

	@ApiModelProperty(value = "总记录数")
	private long totalRecords;

	@ApiModelProperty(value = "总页数")
	private long totalPages;

	@ApiModelProperty(value = "当前页的记录")
	private List<T> records = new ArrayList<>();
}
