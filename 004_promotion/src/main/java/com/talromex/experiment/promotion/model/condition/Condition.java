/*
 * Declares the polymorphic root of promotion conditions and tells Jackson how to read and write
 * them. Each serialized condition carries a discriminator property, named by the shared constant,
 * whose value selects the concrete class from the registered list. Composite and script conditions
 * sit beside store, goods, member and event conditions. An implementation that is neither listed
 * here nor otherwise registered with Jackson cannot be read back by name.
 */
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
        // Each name comes from the subclass's CTYPE constant. Two subtypes sharing one CTYPE value
        // would make the discriminator ambiguous, so those constants must stay unique.
        @JsonSubTypes.Type(value = CompositeCondition.class, name = CompositeCondition.CTYPE),
        @JsonSubTypes.Type(value = ScriptCondition.class, name = ScriptCondition.CTYPE),

        /**
         * 门店条件
         */
        @JsonSubTypes.Type(value = StoreCondition.class, name = StoreCondition.CTYPE),
        @JsonSubTypes.Type(value = BusinessCondition.class, name = BusinessCondition.CTYPE),
        @JsonSubTypes.Type(value = TimeRangeCondition.class, name = TimeRangeCondition.CTYPE),
        /**
         * 商品条件
         */
        @JsonSubTypes.Type(value = BrandCondition.class, name = BrandCondition.CTYPE),
        @JsonSubTypes.Type(value = CategoryCondition.class, name = CategoryCondition.CTYPE),
        @JsonSubTypes.Type(value = ShipmentTypeCondition.class, name = ShipmentTypeCondition.CTYPE),
        @JsonSubTypes.Type(value = GoodsCondition.class, name = GoodsCondition.CTYPE),
        @JsonSubTypes.Type(value = CountCondition.class, name = CountCondition.CTYPE),
        @JsonSubTypes.Type(value = AmountCondition.class, name = AmountCondition.CTYPE),
        @JsonSubTypes.Type(value = BasketCondition.class, name = BasketCondition.CTYPE),

        /**
         * 会员条件
         */
        @JsonSubTypes.Type(value = MemberGradeCondition.class, name = MemberGradeCondition.CTYPE),
        @JsonSubTypes.Type(value = MemberScoreCondition.class, name = MemberScoreCondition.CTYPE),
        @JsonSubTypes.Type(value = MemberBirthdayCondition.class, name = MemberBirthdayCondition.CTYPE),
        @JsonSubTypes.Type(value = MemberDayCondition.class, name = MemberDayCondition.CTYPE),

        /**
         * 事件
         */
        @JsonSubTypes.Type(value = EventCondition.class, name = EventCondition.CTYPE),
})
public interface Condition extends Serializable {

    // Returns a boxed Long, so callers must allow for null.
    Long getId();

    // @JsonIgnore keeps the type from being written as an ordinary property beside the
    // discriminator Jackson writes from the subtype registration. On read, the discriminator, not
    // this getter, picks the class.
    @JsonIgnore
    String getType();

}
