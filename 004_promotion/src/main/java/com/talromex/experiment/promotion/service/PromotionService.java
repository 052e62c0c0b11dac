package com.talromex.experiment.promotion.service;

/**
 * 营销接口的服务。
 *
 */
public interface PromotionService
		extends PromotionBrandService, PromotionCategoryService, PromotionCouponService, PromotionGoodsService,
		PromotionMemberService, PromotionOperatorService, PromotionOrderBillService, PromotionPrizeService,
		PromotionScoreService, PromotionStoreService, PromotionResultService, PromotionGiftCardService {
}
