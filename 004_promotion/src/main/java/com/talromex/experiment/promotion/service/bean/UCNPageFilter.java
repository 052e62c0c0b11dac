/*
 * Paging filter for UCN records, offering an exact UUID match, an exact code match and a name
 * similarity match, with paging inherited from PageFilter and documented for the API.
 */
package com.talromex.experiment.promotion.service.bean;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.talromex.experiment.commons.rest.PageFilter;
import com.talromex.experiment.promotion.common.UCN;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel(description = "支付UUIC+CODE+NAME的分页查询条件")
public class UCNPageFilter extends PageFilter<UCN> {

	private static final long serialVersionUID = 1637792197455111413L;

	@ApiModelProperty(value = "UUID等于")
	private String uuidEquals;

	@ApiModelProperty(value = "编码等于")
	private String codeEquals;

	@ApiModelProperty(value = "名称类似于")
	private String nameLikes;

	public QueryWrapper<UCN> buildConditions() {
		return null;
	}
}
