/*
 * Runs the open-API flow end to end: fetch a token with appKey and appSecret, sign the token,
 * host, path and current millisecond time with the same key, then POST a warning record as JSON to
 * that path on port 8896. Host, appKey and appSecret come from the system properties fms.host,
 * fms.appKey and fms.appSecret, or from built-in defaults when those are unset.
 */
package com.norvivo.fms.open.authorization;

import cn.hutool.core.net.url.UrlBuilder;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.Method;

public class Main {

    public static void main(String[] args) {
        String host = System.getProperty("fms.host", "192.168.20.35");
        String appKey = System.getProperty("fms.appKey", "YOUR_APP_KEY");
        String appSecret = System.getProperty("fms.appSecret", "YOUR_APP_SECRET_HEX");

        /**
         * 第一步:获取token
         */
        String token =
                TokenUtil.getToken("127.0.0.1", 8896, appKey, appSecret);
        // TokenUtil throws rather than returning when the token call fails, so the steps below
        // only run once a token exists.
        System.out.println("token:" + token);

        /**
         * 第二步：构建请求工具类
         */
        HttpRequestUtils requestUtils = new HttpRequestUtils(token, SignUtil.buildSign(appSecret, token,
                host, "/open/api/warning/info/mqtt/insert", System.currentTimeMillis() + ""));

        /**
         * 第三步：调用开放接口
         */
        String json = "{\n" +
                "  \"appCode\": 91597016,\n" +
                "  \"cancellationDescription\": \"没电了，快点来电\",\n" +
                "  \"cateId\": 1,\n" +
                "  \"companyId\": 188,\n" +
                "  \"createTime\": \"2024-07-11 11:25:36\",\n" +
                "  \"equipmentCode\": \"N1236\",\n" +
                "  \"equipmentName\": \"电表1\",\n" +
                "  \"outerId\": \"123\",\n" +
                "  \"status\": 0,\n" +
                "  \"warningDetail\": \"测试，测试\",\n" +
                "  \"warningRuleId\": 0,\n" +
                "  \"warningType\": 1\n" +
                "}";
        // Uses the request that already holds both headers, and sets the URL from the same host
        // and path that went into the sign.
        HttpResponse httpResponse = requestUtils.getHttpRequest()
                .setUrl(UrlBuilder.ofHttp("/open/api/warning/info/mqtt/insert")
                        .setPort(8896)
                        .setHost(host)
                        .setScheme("http")
                        .build()).body(json).setMethod(Method.POST).execute();
        System.out.println("数据:" + httpResponse.toString());

    }

}
