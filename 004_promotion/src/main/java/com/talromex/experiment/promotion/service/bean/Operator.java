/*
 * An operator, identified by the uuid, code and name inherited from UCN; the constructor only
 * forwards these three values to UCN.
 */
package com.talromex.experiment.promotion.service.bean;

import com.talromex.experiment.promotion.common.UCN;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 操作员
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class Operator extends UCN {
	private static final long serialVersionUID = 81530462237341529L;

	public Operator(String uuid, String code, String name) {
		super(uuid, code, name);
	}
}
