/*
 * Base for paged queries: subclasses supply buildConditions, and this class carries the page
 * number, page size and an optional sort order. These default to page 1 with 10 rows and no order.
 */
package com.talromex.experiment.commons.rest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Min;

import lombok.Data;

import org.hibernate.validator.constraints.Range;

@SuppressWarnings("unused")
@Data
@ApiModel(description = "分页查询条件")
public abstract class PageFilter<T> implements QueryFilter<T> {
    private static final long serialVersionUID = 1516187101821058210L;

    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 10;

    @ApiModelProperty(value = "当前页码，起始于1", required = true, allowableValues = "range[1, infinity]")
    @Min(FIRST_PAGE)
    private int page = FIRST_PAGE;

    /**
     * The 1 to 100 range is enforced only when Bean Validation checks the object; the setter
     * itself accepts any int.
     */
    @ApiModelProperty(value = "每页记录数，必须大于0且小于等于100", required = true, allowableValues = "range[1, 100]")
    @Range(min = 1, max = 100)
    private int pageSize = DEFAULT_PAGE_SIZE;

    @ApiModelProperty(value = "排序字段")
    private QueryOrder order;
}
