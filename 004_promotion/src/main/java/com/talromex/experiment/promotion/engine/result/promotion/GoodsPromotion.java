/*
 * Holds one gifted goods result: the goods, its shipment type, an accumulated quantity and the ids
 * of the goods it is attached to. Promotions.addGoods merges entries by goods uuid and adds to
 * count.
 */
package com.talromex.experiment.promotion.engine.result.promotion;

import com.talromex.experiment.promotion.engine.result.discount.AbstractDiscount;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.google.common.collect.Sets;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 赠送商品
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ApiModel(description = "商品促销结果")
public class GoodsPromotion extends AbstractDiscount {

    private static final long serialVersionUID = 8192449050571998924L;

    @ApiModelProperty("赠送商品")
    private Goods goods;

    @ApiModelProperty("配送方式")
    private String shipmentType;

    /**
     * Starts at zero so a merged entry can add to it directly.
     */
    @ApiModelProperty("赠送数量")
    private BigDecimal count = BigDecimal.ZERO;

    @ApiModelProperty("赠品所属商品ID")
    private Set<String> goodsRange = Sets.newHashSet();
}
