/*
 * Serializable filter for looking up action results; Lombok's chained accessors make each setter
 * return this, so criteria can be set in one expression.
 */
package com.talromex.experiment.promotion.service.bean;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ActionResultFilter implements Serializable {

    private static final long serialVersionUID = 6370292253681120235L;

    /**
     * Only actionId is required under Bean Validation; memberId and tranDate may stay null.
     */
    @NotNull
    private Long actionId;
    private String memberId;
    private Date tranDate;

}
