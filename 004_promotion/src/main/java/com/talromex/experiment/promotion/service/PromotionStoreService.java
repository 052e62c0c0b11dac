package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.common.HasUCN;
import com.talromex.experiment.promotion.common.UCN;

import java.util.List;

/**
 * 和店铺，门店相关的服务。
 *
 */
public interface PromotionStoreService {

	/**
	 * 判断一个店铺是否包含另一个。<br>
	 * 如果两个店铺相同返回<code>true</code>。
	 *
	 * @param src 目标店铺。
	 * @param dst 被包含店铺。
	 * @return 如果src包含dst，则返回<code>true</code>，否则返回<code>false</code>。
	 */
	boolean storeBelongTo(HasUCN src, HasUCN dst);

	/**
	 * 通过店铺编号获得店铺的<code>UCN</code>信息。
	 * <p>如果找不到店铺则返回<code>null</code>。</p>
	 *
	 * @param storeId 店铺编号。
	 * @return 店铺对象。
	 */
	UCN getStore(String storeId);

	/**
	 * 获得指定店铺的全部子店铺。
	 *
	 * @param parentStoreId 店铺编号。
	 * @return 店铺清单。
	 */
	List<UCN> getStores(String parentStoreId);
}
