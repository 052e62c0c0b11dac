package com.talromex.experiment.wechatpay.v3.matadata.coupon;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询用户代金券请求：openid 放在路径里，其余为查询参数。
 */
@Data
public class QueryUserCouponRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -4126739160231871152L;

	/**
	 * openID。
	 */
	@JsonIgnore
	private String openid;

	/**
	 * appID。
	 */
	private String appid;

	/**
	 * 代金券批次号。
	 */
	private String stockId;

	/**
	 * 代金券状态：SENDED、USED、EXPIRED。
	 */
	private String status;

	/**
	 * 批次创建方商户号。
	 */
	private String creatorMchid;

	/**
	 * 分页起始位置。
	 */
	private Integer offset;

	/**
	 * 分页大小。
	 */
	private Integer limit;
}
