package com.talromex.experiment.wechatpay.v3.matadata.coupon;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * 发放代金券请求。
 */
@Data
@NoArgsConstructor
@Accessors(chain = true)
public class SendCouponRequest implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -6507312794805560254L;

	/**
	 * openID。
	 */
	@JsonIgnore
	@NonNull
	private String openid;

	/**
	 * 代金券批次号。
	 */
	@NonNull
	private String stockId;

	/**
	 * 请求流水号。
	 */
	@NonNull
	private String outRequestNo;

	/**
	 * 批次创建方商户号。
	 */
	@NonNull
	private String stockCreatorMchid;

	/**
	 * appID。
	 */
	@NonNull
	private String appid;

	/**
	 * 代金券面额。
	 */
	private Integer couponValue;
	
	/**
	 * 最小可使用金额。
	 */
	private Integer couponMinimum;

}
