/*
 * Bean that carries a goods item with its categories, brand, price, count, ignoreActions and
 * realPayTotal, with Lombok-generated accessors, equality and a no-arg constructor.
 */
package com.talromex.experiment.promotion.service.bean;

import com.talromex.experiment.promotion.common.UCN;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.List;

/**
 * Equality compares every field with BigDecimal.equals, so a price of 1.0 and one of 1.00 make two
 * details unequal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
public class SimpleOrderBillGoodsDetail implements GoodsDetail {

	private static final long serialVersionUID = 1680119679078632743L;

	private Goods goods;

	private List<UCN> categories;

	private UCN brand;

	private BigDecimal price;

	private BigDecimal count;

	private List<String> ignoreActions;

	private BigDecimal realPayTotal;
}
