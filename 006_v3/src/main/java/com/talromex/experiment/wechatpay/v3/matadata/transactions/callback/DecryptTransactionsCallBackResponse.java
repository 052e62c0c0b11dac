/*
 * Holds the decrypted body of a combined-payment transaction callback: the initiator's app,
 * merchant and order number, the scene and payer details, and a list of sub-orders that each carry
 * their own merchant, state, transaction id and amount. Lombok's @Data generates getters, setters,
 * equals, hashCode and toString for the outer class and each nested class.
 */
package com.talromex.experiment.wechatpay.v3.matadata.transactions.callback;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DecryptTransactionsCallBackResponse implements Serializable {

    /**
     * A fixed serialization version keeps serialized instances compatible while the field set
     * stays unchanged.
     */
    private static final long serialVersionUID = -9017417695585055544L;

    /**
     * 合单发起方
     */
    private String combineAppid;

    /**
     * 合单发起方商户号
     */
    private String combineMchid;

    /**
     * 合单发起方订单号
     */
    private String combineOutTradeNo;

    /**
     * 支付场景描述
     */
    private SceneInfo sceneInfo;

    /**
     * 子单
     */
    private List<SubOrders> subOrders;

    /**
     * 合单支付者信息
     */
    private CombinePayerInfo combinePayerInfo;

    /**
     * One entry per sub-order in the combined payment; each sub-order has its own Amount.
     */
    @Data
    public static class SubOrders {

        /**
         * 子单商户号
         */
        private String mchid;

        /**
         * 交易类型
         */
        private String tradeType;

        /**
         * 交易状态
         */
        private String tradeState;

        /**
         * 付款银行
         */
        private String bankType;

        /**
         * 附加数据
         */
        private String attach;

        /**
         * 支付完成时间
         */
        private String successTime;

        /**
         * 微信支付单号
         */
        private String transactionId;

        /**
         * 子单商户订单号
         */
        private String outTradeNo;

        /**
         * 子归属商户号
         */
        private String subMchid;

        /**
         * 订单金额
         */
        private Amount amount;

    }

    /**
     * The amounts are Integer rather than int, so a field missing from the payload stays null
     * instead of reading as zero.
     */
    @Data
    public static class Amount {

        /**
         * 总金额
         */
        private Integer totalAmount;

        /**
         * 货币类型
         */
        private String currency;

        /**
         * 用户支付金额
         */
        private Integer payerAmount;

        /**
         * 用户支付币种
         */
        private String payerCurrency;

    }

    @Data
    public static class CombinePayerInfo {

        /**
         * The payer is identified here by openid alone.
         */
        private String openid;

    }

    @Data
    public static class SceneInfo {

        /**
         * The scene carries only a device id.
         */
        private String deviceId;

    }

}
