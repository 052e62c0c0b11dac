/*
 * Sends JSON requests to the WeChat Pay v3 API over one shared HttpClient, and passes this same
 * instance to seven per-domain sub-services, which build their URLs from getPayBaseUrl and call
 * back into the helpers here. The typed helpers serialise the request to JSON, delegate to post,
 * postMedia or get, and deserialise the reply text. Those raw methods build the request, lazily
 * create the client from the current config, execute the request, log the exchange and turn any
 * status other than 200 or 204 into a WxPayException. The byte variants skip the status check.
 * setConfig must run before the first request, because the client is built from the config only
 * once and then reused.
 */
package com.talromex.experiment.wechatpay.v3.service.impl;

import com.github.binarywang.wxpay.exception.WxPayException;
import com.talromex.experiment.wechatpay.v3.WechatPayHttpClientBuilder;
import com.talromex.experiment.wechatpay.v3.config.WxPayConfigV3;
import com.talromex.experiment.wechatpay.v3.matadata.ResponseV3;
import com.talromex.experiment.wechatpay.v3.service.WxCertificateService;
import com.talromex.experiment.wechatpay.v3.service.WxEcommerceService;
import com.talromex.experiment.wechatpay.v3.service.WxMediaServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxPayCoupnServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxPayServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxProfitsharingServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxRefundServiceV3;
import com.talromex.experiment.wechatpay.v3.service.WxTransactionsService;
import com.talromex.experiment.wechatpay.v3.util.JsonUtilV3;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jodd.util.Base64;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

@Slf4j
public class WxPayServiceV3Impl implements WxPayServiceV3 {

    /**
     * Default root for every endpoint URL; sub-services append paths such as
     * /ecommerce/refunds/apply to it.
     */
    private static final String BASE_URL = "https://api.mch.weixin.qq.com/v3";

    /**
     * System property that replaces BASE_URL, e.g. http://127.0.0.1:8090/v3 for a local stand-in.
     */
    public static final String BASE_URL_PROPERTY = "wxpay.v3.base-url";

    /**
     * Read only when the client is first built, so replacing it later through setConfig does not
     * rebuild httpClient.
     */
    protected WxPayConfigV3 config;

    /**
     * Null until the first request; initHttpClient creates it and every later call reuses the same
     * client.
     */
    protected CloseableHttpClient httpClient;

    /**
     * Each sub-service receives this instance while it is being constructed, before any config is
     * set, and reaches the config, base URL and HTTP helpers through it only at call time.
     */
    private WxPayCoupnServiceV3 couponService = new WxPayCoupnServiceV3Impl(this);

    private WxCertificateService certificateService = new WxCertificateServiceImpl(this);

    private WxMediaServiceV3 mediaService = new WxMediaServiceV3Impl(this);

    private WxEcommerceService ecommerceService = new WxEcommerceServiceImpl(this);

    private WxTransactionsService transactionsService = new WxTransactionsServiceImpl(this);

    private WxRefundServiceV3 refundService = new WxRefundServiceV3Impl(this);

    private WxProfitsharingServiceV3 profitsharingService = new WxProfitsharingServiceV3Impl(this);

    @Override
    public String getPayBaseUrl() {
        // Looked up on every call, so setting or clearing the system property redirects later
        // requests without rebuilding anything; when it is unset, BASE_URL is used.
        return System.getProperty(BASE_URL_PROPERTY, BASE_URL);
    }

    @Override
    public String post(@NonNull String url, String requestStr, boolean useKey) throws WxPayException {
        // Built outside the try, so an exception from creating the client or the request leaves
        // the method directly, without passing through the catch or finally below.
        HttpPost httpPost = createHttpPost(url, requestStr);

        try (
                CloseableHttpResponse response = this.httpClient.execute(httpPost);
        ) {

            // The body is read before the status is checked so it can be logged and, on failure,
            // parsed for the error message; a reply without one, such as 204, reads as "".
            String responseString = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            log.info("\n【请求地址】：{}" +
                            "\n【请求数据】：{}" +
                            "\n【响应数据】：{}",
                    url,
                    requestStr,
                    responseString);
            final StatusLine statusLine = response.getStatusLine();
            // Only 200 and 204 count as success; the raw text is returned unparsed, so typed
            // callers can choose the target class.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {

                return responseString;
            }

            // Any other status is read as a JSON error body, and its message becomes the exception
            // text; if the body parses to null, a fixed generic message is thrown instead.
            ResponseV3 res = JsonUtilV3.toObject(responseString, ResponseV3.class);
            if (res != null) {
                throw new WxPayException(res.getMessage());
            }

            throw new WxPayException("未知异常");
        } catch (Exception e) {
            // Exceptions thrown above are rethrown unchanged, while I/O or parse failures are
            // wrapped with their message and cause, so callers see WxPayException.
            if (e instanceof WxPayException) {
                throw (WxPayException) e;
            }
            throw new WxPayException(e.getMessage(), e);
        } finally {
            // Runs after try-with-resources has closed the response, and also when execute throws,
            // so the connection held by the request is released on every path.
            httpPost.releaseConnection();
        }
    }

    @Override
    public String postMedia(@NonNull String url, String requestStr, boolean useKey) throws WxPayException {
        // Same flow and error mapping as post; the only difference lies in createHttpPostMedia,
        // which sets a different Content-Type header.
        HttpPost httpPost = createHttpPostMedia(url, requestStr);

        try (
                CloseableHttpResponse response = this.httpClient.execute(httpPost);
        ) {

            String responseString = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            log.info("\n【请求地址】：{}" +
                            "\n【请求数据】：{}" +
                            "\n【响应数据】：{}",
                    url,
                    requestStr,
                    responseString);
            final StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {

                return responseString;
            }

            ResponseV3 res = JsonUtilV3.toObject(responseString, ResponseV3.class);
            if (res != null) {
                throw new WxPayException(res.getMessage());
            }

            throw new WxPayException("未知异常");
        } catch (Exception e) {
            if (e instanceof WxPayException) {
                throw (WxPayException) e;
            }
            throw new WxPayException(e.getMessage(), e);
        } finally {
            httpPost.releaseConnection();
        }
    }

    @Override
    public byte[] postForBytes(@NonNull String url, String requestStr, boolean useKey) throws WxPayException {
        HttpPost httpPost = createHttpPost(url, requestStr);

        // No status check here: whatever body arrives, an error reply included, is returned as
        // bytes, and an absent entity gives an empty array.
        try (CloseableHttpResponse response = this.httpClient.execute(httpPost)) {
            byte[] bytes = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            // Base64 is used only to make binary content loggable; the raw array is what gets
            // returned.
            String responseData = Base64.encodeToString(bytes);
            log.info("\n【请求地址】：{}" +
                            "\n【请求数据】：{}" +
                            "\n【响应数据(Base64编码后)】：{}",
                    url, requestStr, responseData);

            return bytes;
        } catch (Exception e) {
            // Unlike post, every failure here is logged at error level before being wrapped.
            log.error("\n【请求地址】：{}" +
                            "\n【请求数据】：{}" +
                            "\n【异常信息】：{}",
                    url, requestStr, e.getMessage());

            throw new WxPayException(e.getMessage(), e);
        } finally {
            httpPost.releaseConnection();
        }
    }

    @Override
    public String get(@NonNull String url, Map<String, Object> params, boolean useKey) throws WxPayException {
        // Declared outside the try so the finally block can release it; it stays null if building
        // the URI throws URISyntaxException, which is why that block checks for null.
        HttpGet httpGet = null;
        try {
            httpGet = createHttpGet(url, params);

            try (
                    CloseableHttpResponse response = this.httpClient.execute(httpGet);
            ) {

                String responseString = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
                log.info("\n【请求地址】：{}" +
                                "\n【请求数据】：{}" +
                                "\n【响应数据】：{}",
                        url,
                        params == null ? "" : params.toString(),
                        responseString);
                final StatusLine statusLine = response.getStatusLine();
                // Same success rule and error mapping as post; params are logged through their
                // toString.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_NO_CONTENT) {

                    return responseString;
                }

                ResponseV3 res = JsonUtilV3.toObject(responseString, ResponseV3.class);
                if (res != null) {
                    throw new WxPayException(res.getMessage());
                }

                throw new WxPayException("未知异常");
            }
        } catch (Exception e) {
            if (e instanceof WxPayException) {
                throw (WxPayException) e;
            }
            throw new WxPayException(e.getMessage(), e);
        } finally {
            if (httpGet != null) {
                httpGet.releaseConnection();
            }
        }
    }

    @Override
    public byte[] getForBytes(@NonNull String url, Map<String, Object> params, boolean useKey) throws WxPayException {
        HttpGet httpGet = null;
        try {
            httpGet = createHttpGet(url, params);
            try (
                    CloseableHttpResponse response = this.httpClient.execute(httpGet);

            ) {
                byte[] bytes = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
                String responseData = Base64.encodeToString(bytes);
                log.info("\n【请求地址】：{}" +
                                "\n【请求数据】：{}" +
                                "\n【响应数据(Base64编码后)】：{}",
                        url, params == null ? "" : params.toString(), responseData);

                return bytes;
            }
        } catch (Exception e) {
            log.error("\n【请求地址】：{}" +
                            "\n【请求数据】：{}" +
                            "\n【异常信息】：{}",
                    url, params == null ? "" : params.toString(), e.getMessage());

            throw new WxPayException(e.getMessage(), e);
        } finally {
            if (httpGet != null) {
                httpGet.releaseConnection();
            }
        }
    }

    @Override
    public <T> T postForObject(String url, Object request, boolean useKey, Class<T> clazz) throws WxPayException {
        // A null request still sends an empty JSON object as the body, never an empty string.
        String requestStr = "{}";
        if (request != null) {
            requestStr = JsonUtilV3.toJson(request);
        }

        // post handles logging and status mapping, so only a 200 or 204 body reaches the parser.
        String responseStr = post(url, requestStr, useKey);
        return JsonUtilV3.toObject(responseStr, clazz);
    }

    @Override
    public <T> T postForMedia(String url, Object request, boolean useKey, Class<T> clazz) throws WxPayException {
        String requestStr = "{}";
        if (request != null) {
            requestStr = JsonUtilV3.toJson(request);
        }

        String responseStr = postMedia(url, requestStr, useKey);
        return JsonUtilV3.toObject(responseStr, clazz);
    }

    @Override
    public <T> T getForObject(String url, Object params, boolean useKey, Class<T> clazz) throws WxPayException {
        Map<String, Object> paramsMap = null;
        if (params != null) {
            // Round-tripping through JSON turns a bean into a map keyed by its serialised field
            // names; createHttpGet then turns each entry into a query parameter.
            paramsMap = JsonUtilV3.toObject(JsonUtilV3.toJson(params), Map.class);
        }

        String responseStr = get(url, paramsMap, useKey);
        return JsonUtilV3.toObject(responseStr, clazz);
    }

    @Override
    public <T> List<T> postForList(String url, Object request, boolean useKey, Class<T> itemClass) throws WxPayException {
        String requestStr = "{}";
        if (request != null) {
            requestStr = JsonUtilV3.toJson(request);
        }

        String responseStr = post(url, requestStr, useKey);
        return JsonUtilV3.toList(responseStr, itemClass);
    }

    @Override
    public <T> List<T> getForList(String url, Object params, boolean useKey, Class<T> itemClass) throws WxPayException {
        Map<String, Object> paramsMap = null;
        if (params != null) {
            paramsMap = JsonUtilV3.toObject(JsonUtilV3.toJson(params), Map.class);
        }

        String responseStr = get(url, paramsMap, useKey);
        return JsonUtilV3.toList(responseStr, itemClass);
    }

    @Override
    public WxPayCoupnServiceV3 getCouponService() {
        return couponService;
    }

    @Override
    public WxMediaServiceV3 getMediaService() {
        return mediaService;
    }

    @Override
    public WxEcommerceService getEcommerceService() {
        return ecommerceService;
    }

    @Override
    public WxTransactionsService getTransactionsService() {
        return transactionsService;
    }

    @Override
    public WxRefundServiceV3 getRefundService() {
        return refundService;
    }

    @Override
    public WxProfitsharingServiceV3 getProfitsharingService() {
        return profitsharingService;
    }

    @Override
    public WxCertificateService getCertificateService() {
        return certificateService;
    }

    @Override
    public WxPayConfigV3 getConfig() {
        return this.config;
    }

    @Override
    public void setConfig(WxPayConfigV3 config) {
        this.config = config;
    }

    protected HttpGet createHttpGet(String url, Map<String, Object> params) throws WxPayException, URISyntaxException {
        // Every request factory initialises the client first, so the first request of any kind
        // triggers its creation.
        initHttpClient(true);
        URIBuilder uriBuilder = new URIBuilder(url);
        if (params != null) {
            // setParameter replaces a parameter of the same name already present in url, and null
            // values become empty strings: for example, url .../bills?limit=5 with {limit=10}
            // gives .../bills?limit=10, and {offset=null} appends offset=.
            params.forEach((key, value) -> uriBuilder.setParameter(key, Objects.toString(value, "")));
        }

        HttpGet httpGet = new HttpGet(uriBuilder.build());
        httpGet.addHeader("Accept", "application/json");

        return httpGet;
    }

    protected HttpPost createHttpPost(String url, String requestStr) throws WxPayException {
        initHttpClient(true);
        HttpPost httpPost = new HttpPost(url);
        // The body is encoded as UTF-8, and the explicit Content-Type header declares it as JSON.
        httpPost.setEntity(new StringEntity(requestStr, "utf-8"));
        httpPost.addHeader("Accept", "application/json");
        httpPost.addHeader("Content-Type", "application/json");

        return httpPost;
    }

    protected HttpPost createHttpPostMedia(String url, String requestStr) throws WxPayException {
        initHttpClient(true);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new StringEntity(requestStr, "utf-8"));
        httpPost.addHeader("Accept", "application/json");
        // Declares multipart/form-data, while the entity stays the given string encoded as UTF-8,
        // just as in createHttpPost.
        httpPost.addHeader("Content-Type", "multipart/form-data");

        return httpPost;
    }

    protected void initHttpClient(boolean useKey) throws WxPayException {
        // A null check only: the client is built from whatever config is set at that moment, and
        // later config changes do not affect it.
        if (this.httpClient == null) {
            this.httpClient = WechatPayHttpClientBuilder.create().withConfig(this.config).build();
        }
    }
}
