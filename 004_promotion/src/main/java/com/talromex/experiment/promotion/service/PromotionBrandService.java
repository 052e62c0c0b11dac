/*
 * Declares the brand lookup that a promotion service must provide, which returns a paged brand
 * list matching a BrandFilter.
 */
package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.service.bean.Brand;
import com.talromex.experiment.promotion.service.bean.BrandFilter;

public interface PromotionBrandService {

	/**
	 * 查询品牌清单。
	 *
	 * @param filter 品牌过滤条件。
	 * @return 品牌清单。
	 */
	PageResult<Brand> queryBrand(BrandFilter filter);
}
