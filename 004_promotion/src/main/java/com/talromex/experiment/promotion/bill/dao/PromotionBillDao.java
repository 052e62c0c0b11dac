/*
 * Persistence contract for promotion bills: save returns the new ID, get and remove work by ID,
 * removeAll returns a count, and query returns one page of bills matching a filter.
 */
package com.talromex.experiment.promotion.bill.dao;

import com.talromex.experiment.commons.exception.ServiceException;
import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.promotion.bill.bean.PromotionBill;
import com.talromex.experiment.promotion.bill.bean.PromotionBillFilter;

/**
 * 促销单据DAO接口
 *
 */
public interface PromotionBillDao {
	public Long save(PromotionBill bill) throws ServiceException;
	public PromotionBill get(Long id);
	public boolean remove(Long id) throws ServiceException;
	public long removeAll() throws ServiceException;
	public PageResult<PromotionBill> query(PromotionBillFilter filter);
}
