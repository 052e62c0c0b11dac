package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.service.bean.Brand;
import com.talromex.experiment.promotion.service.bean.BrandFilter;

/**
 * 品牌服务
 */
public interface BrandService {
	/**
	 * 查询
	 * 
	 * @param filter
	 * @return 品牌分页结果
	 */
	PageResult<Brand> queryBrand(BrandFilter filter);
}
