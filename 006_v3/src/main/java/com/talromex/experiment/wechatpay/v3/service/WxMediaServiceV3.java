/*
 * Declares image upload: the file is sent and the parsed UploadImageResponse is returned, with
 * WxPayException or IOException on failure.
 */
package com.talromex.experiment.wechatpay.v3.service;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.matadata.media.image.UploadImageResponse;

import java.io.File;
import java.io.IOException;

import lombok.NonNull;

public interface WxMediaServiceV3 {
    UploadImageResponse uploadImage(@NonNull File file) throws WxPayException, IOException;

}
