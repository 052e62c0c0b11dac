package com.talromex.experiment.promotion.service;

import com.talromex.experiment.promotion.service.bean.OrderBill;
import com.talromex.experiment.promotion.service.bean.OrderBillGoodsDtl;

import java.util.List;

/**
 * 用户订单服务
 */
public interface OrderBillService {
	/**
	 * 根据订单标识获取订单信息
	 * 
	 * @param id
	 * @return
	 */
	OrderBill getOrderById(String id);

	/**
	 * 根据订单号取订单信息
	 * 
	 * @param billNumber
	 * @return
	 */
	OrderBill getOrderByBillNumber(String billNumber);

	/**
	 * 获取订单商品详情
	 * 
	 * @param id
	 * @return
	 */
	List<OrderBillGoodsDtl> getOrderGoodsDtl(String id);

}
