/*
 * A brand, identified by the uuid, code and name it inherits from UCN; the constructor passes
 * these three straight to UCN.
 */
package com.talromex.experiment.promotion.service.bean;

import com.talromex.experiment.promotion.common.UCN;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 品牌
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class Brand extends UCN {
	private static final long serialVersionUID = 81530462237241529L;

	public Brand(String uuid, String code, String name) {
		super(uuid, code, name);
	}
}
