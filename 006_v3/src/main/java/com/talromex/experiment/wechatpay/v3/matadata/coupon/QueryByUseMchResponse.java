package com.talromex.experiment.wechatpay.v3.matadata.coupon;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询用户代金券响应。
 */
@Data
public class QueryByUseMchResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1873906459212532876L;

	/**
	 * 用户的代金券列表。
	 */
	private List<CouponEntity> data;

	/**
	 * 总数量。
	 */
	private Integer totalCount;

	/**
	 * 分页起始位置。
	 */
	private Integer offset;

	/**
	 * 分页大小。
	 */
	private Integer limit;
}
