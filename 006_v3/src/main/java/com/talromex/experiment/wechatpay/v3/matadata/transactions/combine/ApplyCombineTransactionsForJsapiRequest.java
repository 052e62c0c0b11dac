/*
 * Describes a combined-order payment request for the JSAPI scenario as a tree of serializable
 * Lombok data objects. The top level names the initiating app, merchant and combined order number.
 * It holds scene info and a list of sub-orders, each carrying its own merchant, amount,
 * settlement, payer, time window and notify settings.
 */
package com.talromex.experiment.wechatpay.v3.matadata.transactions.combine;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ApplyCombineTransactionsForJsapiRequest implements Serializable {

	private static final long serialVersionUID = 3320220680190177260L;

	/**
	 * 合单发起方的appid
	 */
	private String combineAppid;

	/**
	 * 合单发起方商户号
	 */
	private String combineMchid;

	/**
	 * 合单商户订单号
	 */
	private String combineOutTradeNo;

	/**
	 * 场景信息
	 */
	private SceneInfo sceneInfo;

	/**
	 * 子单信息
	 */
	private List<SubOrders> subOrders;

	/**
	 * Non-static, so an instance is created through an enclosing request, as in request.new
	 * SceneInfo(), and keeps a reference to that request.
	 */
	@Data
	public class SceneInfo implements Serializable {

		private static final long serialVersionUID = 4594982097603981614L;

		/**
		 * 终端设备号
		 */
		private String deviceId;

		/**
		 * 用户终端IP
		 */
		private String payerClientIp;

	}

	/**
	 * Static, unlike SceneInfo, so new CombinePayerInfo() works without any outer request
	 * instance.
	 */
	@Data
	public static class CombinePayerInfo implements Serializable {

		private static final long serialVersionUID = 6728164326346219705L;

		/**
		 * 用户在直连商户appid下的唯一标识。
		 */
		private String openid;

	}

	@Data
	public static class SettleInfo implements Serializable {

		private static final long serialVersionUID = -8120406682619892447L;

		/**
		 * 是否指定分账
		 */
		private Boolean profitSharing;

		/**
		 * 补差金额
		 */
		private Integer subsidyAmount;

	}

	/**
	 * Non-static like SceneInfo, so each sub-order is built from and bound to one enclosing
	 * request instance.
	 */
	@Data
	public class SubOrders implements Serializable {

		private static final long serialVersionUID = -2735913240967539343L;

		/**
		 * 子单发起方直连商户号
		 */
		private String mchid;

		/**
		 * 附加数据
		 */
		private String attach;

		/**
		 * 订单金额
		 */
		private Amount amount;

		/**
		 * 商户订单号
		 */
		private String outTradeNo;

		/**
		 * 服务商模式下的子商户的商户号
		 */
		private String subMchid;

		/**
		 * 商品描述
		 */
		private String description;

		/**
		 * 结算信息
		 */
		private SettleInfo settleInfo;

		/**
		 * 支付者
		 */
		private CombinePayerInfo combinePayerInfo;

		/**
		 * 交易起始时间
		 */
		private String timeStart;

		/**
		 * 交易结束时间
		 */
		private String timeExpire;

		/**
		 * 通知地址
		 */
		private String notifyUrl;

	}

	/**
	 * Bound to an enclosing request rather than to the SubOrders that holds it, so it is built as
	 * request.new Amount().
	 */
	@Data
	public class Amount implements Serializable {

		private static final long serialVersionUID = -912410057265001262L;

		/**
		 * 总金额。
		 */
		private Integer totalAmount;

		/**
		 * 货币类型
		 */
		private String currency;

	}

}
