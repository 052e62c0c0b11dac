/*
 * Paging query criteria for categories, with UCN as PageFilter's entity type; unlike the brand
 * filter, its name pattern carries no length constraint.
 */
package com.talromex.experiment.promotion.service.bean;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.talromex.experiment.commons.rest.PageFilter;
import com.talromex.experiment.promotion.common.UCN;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 商品分类查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(description = "商品分类查询条件")
public class CategoryFilter extends PageFilter<UCN> {

    private static final long serialVersionUID = 1637792197455111413L;

    /**
     * The name here is singular, while the brand and goods filters use nameLikes; Lombok derives
     * the accessor names from it.
     */
    @ApiModelProperty(value = "名称类似于")
    private String nameLike;

    public QueryWrapper<UCN> buildConditions() {
        return null;
    }
}
