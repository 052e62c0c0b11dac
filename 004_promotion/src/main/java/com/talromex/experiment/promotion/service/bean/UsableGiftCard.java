/*
 * Read-only view of a gift card offered for an order, exposing its id and whether it is usable.
 */
package com.talromex.experiment.promotion.service.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description="订单可用的礼品券")
public interface UsableGiftCard extends Serializable {

	@ApiModelProperty(value="是否可用")
	Boolean getUsable();

	@ApiModelProperty(value="卡片Id")
	String getCardId();

}
