/*
 * Checks whether order goods can be delivered by the condition's shipment type. It looks up each
 * item's shipment types through the goods service and collects the uuids of the items that match.
 * The condition accepts when at least one item matches, and the collected uuids become the
 * result's goods range.
 */
package com.talromex.experiment.promotion.engine.calculator;

import com.talromex.experiment.promotion.engine.ConditionCalcResult;
import com.talromex.experiment.promotion.engine.IsCaculator;
import com.talromex.experiment.promotion.model.Context;
import com.talromex.experiment.promotion.model.condition.goods.ShipmentTypeCondition;
import com.talromex.experiment.promotion.service.PromotionGoodsService;
import com.talromex.experiment.promotion.service.bean.GoodsDetail;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 配送方式条件。
 */
@IsCaculator
public class ShipmentTypeCaculator extends CaculatorSupport<ShipmentTypeCondition> {

	@Autowired
	private PromotionGoodsService goodsService;

	public ShipmentTypeCaculator() {
		super(ShipmentTypeCondition.class);
	}

	@Override
	public ConditionCalcResult accept(ShipmentTypeCondition condition, Context context) {
		// When the condition accepts any type, every goods id in the context becomes the range and
		// no lookup is made.
		if (condition.acceptAny()) {
			ConditionCalcResult cr = ConditionCalcResult.accept();
			cr.setGoodsRange(context.safeGetGoodsIds());
			return cr;
		}
		Set<String> goodsRange = Sets.newHashSet();
		List<GoodsDetail> details = context.getOrderDetails();
		for (GoodsDetail detail : details) {
			// Items with no goods or a blank goods code are skipped, so they never enter the
			// range.
			if (detail.getGoods() == null || StringUtils.isBlank(detail.getGoods().getCode()))
				continue;
			List<String> shipmentTypes = goodsService.getShipmentType(detail.getGoods().getCode());
			if (shipmentTypes != null && shipmentTypes.contains(condition.getShipmentType().getCode())) {
				goodsRange.add(detail.getGoods().getUuid());
			}
		}
		// An empty range means refusal with a reason message and no goods range set.
		boolean accept = !goodsRange.isEmpty();
		ConditionCalcResult cr = new ConditionCalcResult(accept, accept ? null : "商品不是指定的配送方式");
		if (cr.isAccept())
			cr.setGoodsRange(goodsRange);
		return cr;
	}
}
