/*
 * Holds one hutool HttpRequest that carries the access_token and open_sign headers and logs each
 * request at warning level through an interceptor before sending. Callers take the request from
 * getHttpRequest, then set the URL, body and method and execute it.
 */
package com.norvivo.fms.open.authorization;

import cn.hutool.core.net.url.UrlBuilder;
import cn.hutool.http.HttpRequest;

import java.util.logging.Logger;

public class HttpRequestUtils {

    private Logger logger = Logger.getLogger(getClass().getName());
    private static final String HEADER_ACCESS_TOKEN = "access_token";

    private static final String HEADER_OPEN_SIGN = "open_sign";

    private String accessToken;

    private HttpRequest httpRequest;

    public HttpRequestUtils(String accessToken, String openSign) {
        this.accessToken = accessToken;
        this.httpRequest = new HttpRequest(new UrlBuilder());
        this.httpRequest.header(HEADER_ACCESS_TOKEN, accessToken);
        this.httpRequest.header(HEADER_OPEN_SIGN, openSign);
        this.httpRequest.addRequestInterceptor((request) -> logger.warning("发送API请求:" + request.toString()));
    }

    public String getAccessToken() {
        return accessToken;
    }

    public HttpRequest getHttpRequest() {
        return httpRequest;
    }


    /**
     * Replaces only the access_token header on the shared request; open_sign keeps the value given
     * to the constructor.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        this.httpRequest.header(HEADER_ACCESS_TOKEN, accessToken);
    }
}
