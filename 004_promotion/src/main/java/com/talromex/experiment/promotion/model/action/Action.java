package com.talromex.experiment.promotion.model.action;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.talromex.experiment.promotion.model.SerializationConstants;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 动作接口: what a promotion gives once its condition is accepted.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = SerializationConstants.JSON_TYPE_FIELD)
@JsonSubTypes({
        @JsonSubTypes.Type(value = CouponAction.class, name = CouponAction.CTYPE),
        @JsonSubTypes.Type(value = UseCouponAction.class, name = UseCouponAction.CTYPE),
        @JsonSubTypes.Type(value = DeductionAction.class, name = DeductionAction.CTYPE),
        @JsonSubTypes.Type(value = DiscountAction.class, name = DiscountAction.CTYPE),
        @JsonSubTypes.Type(value = GoodsDiscountAction.class, name = GoodsDiscountAction.CTYPE),
        @JsonSubTypes.Type(value = GoodsAction.class, name = GoodsAction.CTYPE),
        @JsonSubTypes.Type(value = ScoreAction.class, name = ScoreAction.CTYPE),
        @JsonSubTypes.Type(value = NScoreAction.class, name = NScoreAction.CTYPE),
        @JsonSubTypes.Type(value = PrizeAction.class, name = PrizeAction.CTYPE),
})
public interface Action extends Serializable {

    Long getId();

    // Ignored for the same reason as Condition#getType: "type" is written by JsonTypeInfo.
    @JsonIgnore
    String getType();

    /**
     * Higher runs first when conflicts are resolved.
     */
    Integer getPriority();

    /**
     * Types of the actions this one may not go with.
     */
    List<String> getConflicts();

    Constraints getConstraints();

    /**
     * Goods uuids the action applies to; null or empty means the whole order.
     */
    Set<String> getGoodsRange();

    String getDescription();

    /**
     * The promotion bill that gave this action, set by the engine.
     */
    String getPromotionBill();
}
