package com.talromex.experiment.wechatpay.v3.matadata.profitsharing.receivers;

import java.io.Serializable;

import lombok.Data;

/**
 * 添加分账接收方请求。
 */
@Data
public class AddReceiversRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 2396517286405529843L;

	/**
	 * 公众账号ID。
	 */
	private String appid;

	/**
	 * 接收方类型：MERCHANT_ID、PERSONAL_OPENID。
	 */
	private String type;

	/**
	 * 接收方账号。
	 */
	private String account;

	/**
	 * 与分账方的关系类型。
	 */
	private String relationType;
}
