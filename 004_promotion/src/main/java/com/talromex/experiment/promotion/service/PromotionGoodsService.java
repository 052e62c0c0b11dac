package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.GoodsFilter;

import java.util.List;

/**
 * 和商品有关的服务。
 *
 */
public interface PromotionGoodsService {

	/**
	 * 根据条件查询商品清单。
	 */
	PageResult<Goods> queryGoods(GoodsFilter filter);

	/**
	 * 获得商品的配送类型。
	 *
	 * @param goodsId 商品ID。
	 */
	List<String> getShipmentType(String goodsId);
}
