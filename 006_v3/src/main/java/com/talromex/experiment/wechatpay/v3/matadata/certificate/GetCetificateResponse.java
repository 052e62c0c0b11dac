package com.talromex.experiment.wechatpay.v3.matadata.certificate;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 获取平台证书列表响应。
 */
@Data
public class GetCetificateResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -2154402926637461187L;

	/**
	 * 平台证书列表。
	 */
	private List<Certificate> data;
}
