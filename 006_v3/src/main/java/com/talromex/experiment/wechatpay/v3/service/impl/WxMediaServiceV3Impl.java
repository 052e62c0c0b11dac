/*
 * Uploads an image to the merchant media endpoint by signing and sending a multipart request
 * itself, without using the pay service's post helpers. The pay service supplies only the config
 * and the base URL. uploadImage hashes the file, builds the signed message and the Authorization
 * header, then posts a JSON meta part followed by the file part. A 200 or 204 reply is mapped to
 * UploadImageResponse, and any other status becomes a WxPayException. A header reader and a
 * stream-to-bytes helper sit alongside.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.Credentials;
import com.talromex.experiment.wechatpay.v3.auth.WechatPay2Credentials;
import com.talromex.experiment.wechatpay.v3.matadata.ResponseV3;
import com.talromex.experiment.wechatpay.v3.matadata.media.image.UploadImageResponse;
import com.talromex.experiment.wechatpay.v3.service.WxMediaServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.util.JsonUtilV3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

@Slf4j
public class WxMediaServiceV3Impl implements WxMediaServiceV3 {
    private final WxPayServiceV3 payService;

    public WxMediaServiceV3Impl(WxPayServiceV3 payService) {
        this.payService = payService;
    }

    @Override
    public UploadImageResponse uploadImage(@NonNull File file) throws WxPayException, IOException {
        if (file == null) {
            throw new NullPointerException("file");
        }
        // Credentials are rebuilt from the current config on every call, so a config replaced
        // through setConfig takes effect on the next upload.
        Credentials credentials = new WechatPay2Credentials(payService.getConfig());
        String mchid = payService.getConfig().getMchId();
        String serial_no = payService.getConfig().getMchCertificateSn();
        // Whole seconds since the epoch, so 5123 ms becomes "5". The same value goes into both the
        // signed message and the header.
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        // A 32-character hex nonce: the 36-character UUID string with its four hyphens removed.
        String nonce_str = UUID.randomUUID().toString().replace("-", "");
        String filename = file.getName();
        String fileSha256;
        // The file is read once here for the hash and read again when the entity is written.
        // Try-with-resources closes this first stream.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            fileSha256 = DigestUtils.sha256Hex(fileInputStream);
        }

        String url = payService.getPayBaseUrl() + "/merchant/media/upload";
        // The signed text is method, raw path, timestamp, nonce and body, each followed by a
        // newline. The body line must be exactly the meta JSON sent in the meta part below. For a
        // base URL ending in /v3, the path line is /v3/merchant/media/upload.
        String signatureMessage = "POST" + "\n" + URI.create(url).getRawPath() + "\n" + timestamp + "\n" + nonce_str + "\n" + "{\"filename\":\"" + filename + "\",\"sha256\":\"" + fileSha256 + "\"}" + "\n";
        String sign = credentials.getSign(signatureMessage);

        // The header reuses the exact nonce and timestamp that were signed, so neither may change
        // after signing.
        String authorization = "WECHATPAY2-SHA256-RSA2048 mchid=\"" + mchid + "\",nonce_str=\"" + nonce_str + "\",signature=\"" + sign + "\",timestamp=\"" + timestamp + "\",serial_no=\"" + serial_no + "\"";

        CloseableHttpClient httpclient = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Accept", "application/json");
        // This explicit header takes precedence over the entity's own Content-Type, so its
        // boundary name must equal the one set on the builder below.
        httpPost.addHeader("Content-Type", "multipart/form-data;boundary=boundary");
        httpPost.addHeader("Authorization", authorization);

        // RFC6532 mode writes part headers in UTF-8, matching the charset set below, so non-ASCII
        // filenames can be carried.
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532);
        multipartEntityBuilder.setBoundary("boundary");
        multipartEntityBuilder.setCharset(StandardCharsets.UTF_8);
        multipartEntityBuilder.addTextBody("meta", "{\"filename\":\"" + filename + "\",\"sha256\":\"" + fileSha256 + "\"}", ContentType.APPLICATION_JSON);
        multipartEntityBuilder.addBinaryBody("file", file, ContentType.create("image/jpg"), filename);
        httpPost.setEntity(multipartEntityBuilder.build());

        // Both the client and the response are closed when this block exits.
        try (httpclient; CloseableHttpResponse response = httpclient.execute(httpPost)) {
            // A response with no entity, as a 204 reply may have, is read as an empty string.
            String responseString = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            log.info("\n【请求地址】：{}\n【请求数据】\n【响应数据】：{}", url, responseString);

            StatusLine statusLine = response.getStatusLine();
            // Only 200 and 204 count as success; any other status, including other 2xx codes, goes
            // to the error branch.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
                return JsonUtilV3.toObject(responseString, UploadImageResponse.class);
            } else {
                // An error body is parsed as ResponseV3 to take its message. If the parse returns
                // null, a generic message is used instead.
                ResponseV3 responseV3 = JsonUtilV3.toObject(responseString, ResponseV3.class);
                if (responseV3 != null) {
                    throw new WxPayException(responseV3.getMessage());
                } else {
                    throw new WxPayException("未知异常");
                }
            }
        } catch (Exception e) {
            // A WxPayException raised in the try is rethrown unchanged rather than wrapped again.
            // Any other failure, such as an IOException from execute, is wrapped with its message
            // and cause.
            if (e instanceof WxPayException) {
                throw (WxPayException) e;
            } else {
                throw new WxPayException(e.getMessage(), e);
            }
        } finally {
            // Runs on every path so the connection is returned even when parsing or the request
            // fails; the client is closed with the response.
            httpPost.releaseConnection();
        }
    }

    /**
     * Returns the value of the first header with the given name, or null if the response has none.
     */
    private String getHeaderString(CloseableHttpResponse response, String name) {
        Header firstHeader = response.getFirstHeader(name);
        if (firstHeader != null) {
            return firstHeader.getValue();
        } else {
            return null;
        }
    }

    /**
     * Drains the stream into memory in 4096-byte chunks and returns all bytes read. The input
     * stream is left open for the caller to close.
     */
    public static byte[] InputStreamTOByte(InputStream in) throws IOException {
        final int BUFFER_SIZE = 4096;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int count = -1;
        // Only count bytes are written, since a read may fill the buffer partly; a 5000-byte
        // stream gives 4096 bytes, then 904.
        while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
            outStream.write(data, 0, count);

        byte[] outByte = outStream.toByteArray();
        outStream.close();
        return outByte;
    }
}
