/*
 * A goods item, identified by the uuid, code and name it inherits from UCN; the constructor hands
 * those three values straight to UCN.
 */
package com.talromex.experiment.promotion.service.bean;

import com.talromex.experiment.promotion.common.UCN;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 商品
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class Goods extends UCN {
	private static final long serialVersionUID = 81530462237141529L;

	public Goods(String uuid, String code, String name) {
		super(uuid, code, name);
	}
}
