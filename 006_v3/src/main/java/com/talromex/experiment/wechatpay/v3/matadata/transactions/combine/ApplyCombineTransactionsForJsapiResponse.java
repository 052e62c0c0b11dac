/*
 * Carries the single result of applying for a combined JSAPI transaction, the prepay id, as a
 * serializable Lombok data object.
 */
package com.talromex.experiment.wechatpay.v3.matadata.transactions.combine;

import java.io.Serializable;

import lombok.Data;

@Data
public class ApplyCombineTransactionsForJsapiResponse implements Serializable {

	private static final long serialVersionUID = 5347310077883156215L;

	/**
	 * 预支付交易会话标识。用于后续接口调用中使用
	 */
	private String prepayId;

}
