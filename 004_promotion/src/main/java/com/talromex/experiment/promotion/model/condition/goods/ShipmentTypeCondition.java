/*
 * Models a promotion condition that matches on a shipment type and can hold a list of goods to
 * exclude. Lombok generates the accessors, toString, and an equality that also compares the
 * superclass fields.
 */
package com.talromex.experiment.promotion.model.condition.goods;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talromex.experiment.promotion.common.UCN;
import com.talromex.experiment.promotion.model.condition.AbstractCondition;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 货物运送类型条件。和配送有关。可以剔除指定商品。
 */
@XmlRootElement
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ShipmentTypeCondition extends AbstractCondition {
	private static final long serialVersionUID = 7284829423683792421L;
	public static final String CTYPE = "shipmentTypeCondition";
	/**
	 * Sentinel shipment type, and acceptAny is true when the condition's type equals it.
	 */
	public static final UCN ANY_SHIPMENT_TYPE = new UCN("ALL", "ALL", "全部");

	private UCN shipmentType;
	private List<UCN> excludesGoods;

	public ShipmentTypeCondition() {
	}

	public ShipmentTypeCondition(UCN shipmentType) {
		this.shipmentType = shipmentType;
	}

	@Override
	public String getType() {
		return CTYPE;
	}

	@JsonIgnore
	public boolean acceptAny() {
		// Calling equals on the constant avoids a NullPointerException when shipmentType is unset.
		return ANY_SHIPMENT_TYPE.equals(getShipmentType());
	}

}
