package com.talromex.experiment.wechatpay.v3.matadata.ecommerce;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询申请状态响应。
 */
@Data
public class QueryApplyEcommerceStatusResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 571432079046651528L;

	/**
	 * 申请单状态。
	 */
	private String applymentState;

	/**
	 * 申请单状态描述。
	 */
	private String applymentStateDesc;

	/**
	 * 签约链接。
	 */
	private String signUrl;

	/**
	 * 二级商户号。
	 */
	private String subMchid;

	/**
	 * 账户验证信息。
	 */
	private AccountValidation accountValidation;

	/**
	 * 审核详情。
	 */
	private List<AuditDetail> auditDetail;

	/**
	 * 法人验证链接。
	 */
	private String legalValidationUrl;

	/**
	 * 业务申请编号。
	 */
	private String outRequestNo;

	/**
	 * 申请单号。
	 */
	private String applymentId;

	/**
	 * Account validation information.
	 */
	@Data
	public static class AccountValidation implements Serializable {

		/**
		 * Serial version UID
		 */
		private static final long serialVersionUID = -150010029440354419L;

		/**
		 * 账户名称。
		 */
		private String accountName;

		/**
		 * 账号。
		 */
		private String accountNo;

		/**
		 * 汇款金额。
		 */
		private String payAmount;

		/**
		 * 收款卡号。
		 */
		private String destinationAccountNumber;

		/**
		 * 收款户名。
		 */
		private String destinationAccountName;

		/**
		 * 收款开户行。
		 */
		private String destinationAccountBank;

		/**
		 * 城市。
		 */
		private String city;

		/**
		 * 备注。
		 */
		private String remark;

		/**
		 * 截止时间。
		 */
		private String deadline;

	}

	/**
	 * Audit detail.
	 */
	@Data
	public static class AuditDetail implements Serializable {
		/**
		 * 参数名。
		 */
		private String paramName;

		/**
		 * 驳回原因。
		 */
		private String rejectReason;
	}
}
