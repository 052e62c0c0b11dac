package com.talromex.experiment.wechatpay.v3.matadata.ecommerce;

import java.io.Serializable;

import lombok.Data;

/**
 * 提交进件申请单响应。
 */
@Data
public class ApplyEcommerceResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -5377555290825339458L;

	/**
	 * 微信支付申请单号。
	 */
	private String applymentId;

	/**
	 * 业务申请编号。
	 */
	private String outRequestNo;
}
