package com.talromex.experiment.promotion.service;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.common.HasUCN;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.service.bean.CategoryFilter;
import com.talromex.experiment.promotion.service.bean.CategoryTreeNode;

import java.util.List;

/**
 * Category queries, combined into PromotionService. The flat list comes back in pages filtered by
 * CategoryFilter, while the tree comes back whole with no filter or paging.
 */
public interface PromotionCategoryService {

	/**
	 * 判断一个分类对象是否属于另一个对象。<br>
	 * 如果两个对象相同，或者src是dst的节点则返回<code>true</code>，否则返回<code>false</code>。
	 *
	 * @param src 目标分类。
	 * @param dst 被包含分类。
	 * @return 如果src包含dst，则返回<code>true</code>，否则返回<code>false</code>。
	 */
	boolean categoryBelongTo(HasUCN src, HasUCN dst);

	/**
	 * 查询分类的清单。
	 *
	 * @param filter 商品分类过滤条件。
	 * @return 分类清单。
	 */
	PageResult<UCN> queryCategory(CategoryFilter filter);

	/**
	 * 查询分类树。
	 *
	 * @return 分类树。
	 */
	List<CategoryTreeNode> getCategoryTree();
}
