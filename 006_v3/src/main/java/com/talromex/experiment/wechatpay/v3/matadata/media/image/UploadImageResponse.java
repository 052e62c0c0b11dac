package com.talromex.experiment.wechatpay.v3.matadata.media.image;

import java.io.Serializable;

import lombok.Data;

/**
 * 图片上传响应。
 */
@Data
public class UploadImageResponse implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 6482375611573320918L;

	/**
	 * 媒体文件标识 Id。
	 */
	private String mediaId;
}
