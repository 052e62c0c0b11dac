package com.talromex.experiment.promotion.model.exp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.talromex.experiment.promotion.model.SerializationConstants;

import java.io.Serializable;

/**
 * 表达式接口: gives actions when its condition is accepted.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = SerializationConstants.JSON_TYPE_FIELD)
@JsonSubTypes({
        @JsonSubTypes.Type(value = IfThenExpression.class, name = IfThenExpression.CTYPE),
        @JsonSubTypes.Type(value = CaseExpression.class, name = CaseExpression.CTYPE),
})
public interface Expression extends Serializable {

    Long getId();

    // Ignored for the same reason as Condition#getType: "type" is written by JsonTypeInfo.
    @JsonIgnore
    String getType();
}
