/*
 * Describes one tracking event for a WeChat follower; openid, storeId and actionTime are marked
 * @NotNull, so validation rejects null there, while orderId and mqSyncId may be null.
 */
package com.talromex.experiment.commons.util;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.experimental.Accessors;

@ApiModel(description = "埋点数据")
@Data
@Accessors(chain = true)
public class WxBuryingPointDTO implements Serializable {
    private static final long serialVersionUID = -3929451799436348532L;

    @NotNull(message = "错误")
    @ApiModelProperty(value = "微信粉丝openid", required = true)
    private String openid;

    @NotNull(message = "错误")
    @ApiModelProperty(value = "门店Id", required = true)
    private Long storeId;

    @NotNull(message = "错误")
    @ApiModelProperty(value = "秒级unix时间戳")
    private Long actionTime;

    @ApiModelProperty(value = "订单Id")
    private Long orderId;

    /**
     * hidden = true keeps this field out of the generated Swagger docs.
     */
    @ApiModelProperty(value = "异步任务id", hidden = true)
    private Long mqSyncId;
}
