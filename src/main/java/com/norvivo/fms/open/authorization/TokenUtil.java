/*
 * Gets an access token by POSTing appKey and appSecret as form fields to
 * /open/authorization/access_token over HTTP on the given host and port. It returns the data field
 * of the JSON reply.
 */
package com.norvivo.fms.open.authorization;

import cn.hutool.core.net.url.UrlBuilder;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONUtil;

public class TokenUtil {

    /**
     * 获取token
     *
     * @param host      域名或ip
     * @param port      需要连接的端口号
     * @param appKey    应用的appKey
     * @param appSecret 应用的appSecret
     * @return token
     */
    public static String getToken(String host, int port, String appKey, String appSecret) {
        HttpResponse httpResponse = HttpRequest.post(UrlBuilder.ofHttp("/open/authorization/access_token")
                .setHost(host).setPort(port).build()).form("appKey", appKey).form("appSecret", appSecret).execute();
        System.out.println("返回数据:" + httpResponse.body());
        // A status outside 200–299 throws with the whole response text; the body is printed above
        // in either case.
        if (httpResponse.isOk()) {
            return JSONUtil.parseObj(httpResponse.body()).getStr("data");
        } else {
            throw new RuntimeException("获取token失败:" + httpResponse.toString());
        }
    }

}
