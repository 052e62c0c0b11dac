package com.talromex.experiment.promotion.model.condition;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.talromex.experiment.promotion.model.SerializationConstants;
import com.talromex.experiment.promotion.model.condition.basket.BasketCondition;
import com.talromex.experiment.promotion.model.condition.event.EventCondition;
import com.talromex.experiment.promotion.model.condition.goods.BrandCondition;
import com.talromex.experiment.promotion.model.condition.goods.CategoryCondition;
import com.talromex.experiment.promotion.model.condition.goods.GoodsCondition;
import com.talromex.experiment.promotion.model.condition.goods.ShipmentTypeCondition;
import com.talromex.experiment.promotion.model.condition.mbr.MemberBirthdayCondition;
import com.talromex.experiment.promotion.model.condition.mbr.MemberDayCondition;
import com.talromex.experiment.promotion.model.condition.mbr.MemberGradeCondition;
import com.talromex.experiment.promotion.model.condition.mbr.MemberScoreCondition;

import java.io.Serializable;

/**
 * 条件接口<br>
 * 门店条件<br>
 * 商品条件<br>
 * 会员条件<br>
 * 事件条件<br>
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = SerializationConstants.JSON_TYPE_FIELD)
@JsonSubTypes({
        // These names are written to and read from the "type" property. Renaming one breaks JSON
        // that is already stored. A subtype missing from this list cannot be read through
        // Condition.
        @JsonSubTypes.Type(value = CompositeCondition.class, name = "compositeCondition"),
        @JsonSubTypes.Type(value = ScriptCondition.class, name = "scriptCondition"),

        /**
         * 门店条件
         */
        @JsonSubTypes.Type(value = StoreCondition.class, name = "storeCondition"),
        @JsonSubTypes.Type(value = BusinessCondition.class, name = "businessCondition"),
        @JsonSubTypes.Type(value = TimeRangeCondition.class, name = "timeRangeCondition"),
        /**
         * 商品条件
         */
        @JsonSubTypes.Type(value = BrandCondition.class, name = "brandCondition"),
        @JsonSubTypes.Type(value = CategoryCondition.class, name = "categoryCondition"),
        @JsonSubTypes.Type(value = ShipmentTypeCondition.class, name = "shipmentTypeCondition"),
        @JsonSubTypes.Type(value = GoodsCondition.class, name = "goodsCondition"),
        @JsonSubTypes.Type(value = CountCondition.class, name = "countCondition"),
        @JsonSubTypes.Type(value = AmountCondition.class, name = "amountCondition"),
        @JsonSubTypes.Type(value = BasketCondition.class, name = "basketCondition"),

        /**
         * 会员条件
         */
        @JsonSubTypes.Type(value = MemberGradeCondition.class, name = "memberGradeCondition"),
        @JsonSubTypes.Type(value = MemberScoreCondition.class, name = "memberScoreCondition"),
        @JsonSubTypes.Type(value = MemberBirthdayCondition.class, name = "memberBirthdayCondition"),
        @JsonSubTypes.Type(value = MemberDayCondition.class, name = "memberDayCondition"),

        /**
         * 事件
         */
        @JsonSubTypes.Type(value = EventCondition.class, name = "eventCondition"),
})
public interface Condition extends Serializable {

    Long getId();

    // Ignored so that the bean property does not emit a second "type" field beside the one written
    // by JsonTypeInfo. On input, "type" is taken only as the subtype name.
    @JsonIgnore
    String getType();

}
