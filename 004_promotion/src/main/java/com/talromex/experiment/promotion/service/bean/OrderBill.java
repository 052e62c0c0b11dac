package com.talromex.experiment.promotion.service.bean;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.talromex.experiment.promotion.common.UCN;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 订单: the order that promotions are computed against.
 */
@Data
@Accessors(chain = true)
public class OrderBill implements Serializable {
	private static final long serialVersionUID = -2315826741963409337L;

	// 订单标识
	private String id;
	// 会员: uuid is the member id, code the mobile
	private UCN consumer;
	// 商品明细
	@JsonDeserialize(contentAs = SimpleOrderBillGoodsDetail.class)
	private List<GoodsDetail> goodsDetails;
	// 使用的券号
	private List<String> usedCoupons;
	// 订单总额
	private BigDecimal orderTotal;
	// 运费
	private BigDecimal shipmentTotal;
	// 人工优惠
	private BigDecimal manualDiscount;
}
