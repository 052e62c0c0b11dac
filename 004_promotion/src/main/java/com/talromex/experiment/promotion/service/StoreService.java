package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.common.HasUCN;

import java.util.List;

/**
 * 门店服务
 */
public interface StoreService {

	/**
	 * 判断门店是否属于某个指定门店
	 * 
	 * @param bigStore
	 * @param smallStore
	 * @return 小门店是否属于大门店
	 */
	boolean storeBelongTo(HasUCN bigStore, HasUCN smallStore);

	/**
	 * 根据id取门店
	 * 
	 * @param id
	 * @return
	 */
	HasUCN getStore(String id);

	/**
	 * 获取门店列表
	 * 
	 * @param pid 上级门店id
	 * @return
	 */
	List<HasUCN> getStores(String pid);
}
