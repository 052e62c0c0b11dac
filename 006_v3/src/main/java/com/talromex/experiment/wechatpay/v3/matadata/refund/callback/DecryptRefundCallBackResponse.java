/*
 * Carries the fields of a decrypted refund callback as a plain data object, with the amounts
 * nested in their own class.
 */
package com.talromex.experiment.wechatpay.v3.matadata.refund.callback;

import java.io.Serializable;

import lombok.Data;

@Data
public class DecryptRefundCallBackResponse implements Serializable {
    private static final long serialVersionUID = -9130876520913330198L;

    private String spMchid;
    private String subMchid;
    private String outTradeNo;
    private String transactionId;
    private String outRefundNo;
    private String refundId;
    private String refundStatus;
    private String successTime;
    private String userReceivedAccount;
    private Amount amount;

    /**
     * Lombok generates accessors, equals, hashCode and toString here too, so amount compares by
     * value.
     */
    @Data
    public static class Amount {
        private Integer total;
        private Integer refund;
        private Integer payerTotal;
        private Integer payerRefund;
    }
}
