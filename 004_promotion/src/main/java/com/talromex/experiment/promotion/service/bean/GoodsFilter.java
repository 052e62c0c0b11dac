/*
 * Paging query criteria for goods, with Goods as PageFilter's entity type. It holds an optional
 * store scope, an exact code, a name pattern and a category id, each described for Swagger.
 */
package com.talromex.experiment.promotion.service.bean;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.talromex.experiment.commons.rest.PageFilter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 商品查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(description = "商品查询条件")
public class GoodsFilter extends PageFilter<Goods> {

    private static final long serialVersionUID = 1637792197455111413L;

    /**
     * Kept as one raw string such as "12,15" rather than a list, so any splitting of the ids
     * happens outside this bean.
     */
    @ApiModelProperty(value = "生效门店ID列表，传空表示全部门店，多个值以英文逗号分隔")
    private String storeIds;

    @ApiModelProperty(value = "代码等于")
    private String codeEquals;

    @ApiModelProperty(value = "名称类似于")
    private String nameLikes;

    /**
     * Because this is a Long, leaving it unset gives null rather than a zero id.
     */
    @ApiModelProperty(value = "商品类目Id等于,供后台使用")
    private Long categoryIdEquals;

    public QueryWrapper<Goods> buildConditions() {
        return null;
    }
}
