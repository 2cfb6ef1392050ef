/*
 * 开放平台服务器的替身(stub),仅供试用与测试:为一个应用签发token,校验token与签名后把告警存在内存中。
 */
package fmsopen;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.HexUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OpenPlatformStub {

    public final Map<String, JSONObject> stored = new ConcurrentHashMap<>();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private final String appKey;

    private final String appSecret;

    private final SymmetricCrypto sm4;

    private OpenPlatformStub(String appKey, String appSecretHex) {
        this.appKey = appKey;
        this.appSecret = appSecretHex;
        this.sm4 = SmUtil.sm4(HexUtil.decodeHex(appSecretHex));
    }

    /** 用法: OpenPlatformStub 端口 appKey appSecretHex */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("开放平台替身已启动,端口:" + args[0]);
    }

    public static OpenPlatformStub start(int port, String appKey, String appSecretHex) throws IOException {
        OpenPlatformStub stub = new OpenPlatformStub(appKey, appSecretHex);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/open/authorization/access_token", stub::token);
        server.createContext("/open/api/warning/info/mqtt/insert", stub::insert);
        server.start();
        return stub;
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = HttpUtil.decodeParamMap(IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8),
                StandardCharsets.UTF_8);
        if (!appKey.equals(form.get("appKey")) || !appSecret.equals(form.get("appSecret"))) {
            reply(ex, 401, "appKey或appSecret错误");
            return;
        }
        String token = IdUtil.fastSimpleUUID();
        tokens.add(token);
        reply(ex, 200, token);
    }

    private void insert(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("access_token");
        String host = StrUtil.subBefore(ex.getRequestHeaders().getFirst("Host"), ":", true);
        String[] items;
        try {
            items = sm4.decryptStr(ex.getRequestHeaders().getFirst("open_sign")).split("#");
        } catch (Exception e) {
            items = new String[0];
        }
        if (items.length < 3 || !items[0].equals(token) || !tokens.contains(token)
                || !items[1].equals(host) || !items[2].equals(ex.getRequestURI().getPath())) {
            reply(ex, 401, "token或签名错误");
            return;
        }
        String body = IoUtil.read(ex.getRequestBody(), StandardCharsets.UTF_8);
        String id = IdUtil.fastSimpleUUID();
        try {
            Assert.isTrue(JSONUtil.isTypeJSONObject(body));
            stored.put(id, JSONUtil.parseObj(body));
        } catch (Exception e) {
            reply(ex, 400, "请求体必须是JSON对象");
            return;
        }
        reply(ex, 200, id);
    }

    private static void reply(HttpExchange ex, int code, String data) throws IOException {
        byte[] bytes = JSONUtil.createObj().set("code", code).set(code == 200 ? "data" : "msg", data)
                .toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
