package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.service.bean.Goods;
import com.talromex.experiment.promotion.service.bean.GoodsFilter;

/**
 * 商品服务
 */
public interface GoodsService {

	/**
	 * 查询
	 * 
	 * @param filter
	 * @return 商品分页结果
	 */
	PageResult<Goods> queryGoods(GoodsFilter filter);

}
