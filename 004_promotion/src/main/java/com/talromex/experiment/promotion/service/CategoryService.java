package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.common.HasUCN;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.service.bean.CategoryFilter;

/**
 * 商品分类服务
 */
public interface CategoryService {
	/**
	 * 查询
	 * 
	 * @param filter
	 * @return 商品分类分页结果
	 */
	PageResult<UCN> queryCategory(CategoryFilter filter);

	/**
	 * 判断商品分类关系
	 * 
	 * @param bigCategory
	 * @param smallCategory
	 * @return 小类是否属于大类
	 */
	boolean categoryBelongTo(HasUCN bigCategory, HasUCN smallCategory);

}
