package com.talromex.experiment.promotion.bill.service;

import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;

import java.util.List;

/**
 * 促销单据服务接口
 *
 */
public interface PromotionBillService {

	/**
	 * 创建单据对象
	 *
	 * @return 单据对象
	 */
	public PromotionBill createBill();

	/**
	 * 保存单据
	 *
	 * @param bill 单据对象
	 * @return 单据ID
	 */
	public Long save(PromotionBill bill) throws ServiceException;

	/**
	 * 复制单据
	 *
	 * @param id 单据ID
	 * @return 新建的单据
	 */
	public PromotionBill copy(Long id) throws ServiceException;

	/**
	 * 获取单据详情
	 *
	 * @param id 单据ID
	 * @return 单据对象
	 */
	public PromotionBill get(Long id);

	/**
	 * 删除单据
	 *
	 * @param id 单据ID
	 * @return 是否删除
	 */
	public boolean remove(Long id) throws ServiceException;

	/**
	 * 提交一个单据
	 *
	 * @param id 单据ID
	 * @return 是否提交成功
	 */
	public boolean submit(Long id) throws ServiceException;

	/**
	 * 生成一个促销
	 *
	 * @param id 单据ID
	 */
	public void generatedPromotion(Long id) throws ServiceException;

	/**
	 * 让单据过期
	 *
	 * @param id 单据ID
	 */
	public void expire(Long id) throws ServiceException;

	/**
	 * 让一个单据作废
	 *
	 * @param id 单据ID
	 */
	public boolean abolish(Long id) throws ServiceException;

	/**
	 * 根据过滤条件获取促销单据列表
	 *
	 * @param filter 过滤条件
	 * @return 单据列表
	 */
	public PageResult<PromotionBill> query(PromotionBillFilter filter);

	/**
	 * 获取当前有效的促销单据列表
	 *
	 * @param appId 应用ID
	 * @return 单据列表
	 */
	public List<PromotionBill> getEffectiveBills(Long appId);
}
