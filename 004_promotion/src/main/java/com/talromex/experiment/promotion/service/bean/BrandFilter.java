/*
 * Paging query criteria for brands, extending PageFilter typed to Brand so the name pattern
 * travels with the page parameters; the pattern is validated and documented for Swagger.
 */
package com.talromex.experiment.promotion.service.bean;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.talromex.experiment.commons.rest.PageFilter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * 商品品牌查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(description = "商品品牌查询条件")
public class BrandFilter extends PageFilter<Brand> {

    private static final long serialVersionUID = 1637792197455111413L;

    @Length(min = 1, max = 100)
    @ApiModelProperty(value = "名称类似于", allowableValues = "range[1, 100]")
    private String nameLikes;

    public QueryWrapper<Brand> buildConditions() {
        return null;
    }
}
