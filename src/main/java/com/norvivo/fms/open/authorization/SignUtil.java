/*
 * Builds the open_sign value: joins one to four strings with # and SM4-encrypts the result under a
 * hex-decoded key, returning Base64.
 */
package com.norvivo.fms.open.authorization;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import java.util.logging.Logger;

/**
 * 签名工具类
 */
public class SignUtil {

    private final static Logger log = Logger.getLogger(String.valueOf(SignUtil.class));

    /**
     * @param secret hex格式的SM4密钥
     * @param data   用于生成签名的数据,1到4项,以#连接
     * @return Base64格式的签名数据
     */
    public static String buildSign(String secret, String... data) {
        // 参数校验
        if (data == null || data.length == 0 || data.length > 4) {
            // A null data array, an empty one, or one with more than four items is rejected with
            // an unchecked exception.
            throw new RuntimeException("不合法的签名数据");
        }
        StringBuilder sb = new StringBuilder();
        for (String datum : data) {
            sb.append(datum).append("#");
        }
        // Drops the # added after the last item, so data a, b, c gives the content a#b#c.
        String content = sb.substring(0, sb.lastIndexOf("#"));
        SymmetricCrypto symmetricCrypto = SmUtil.sm4(HexUtil.decodeHex(secret));
        String sign = symmetricCrypto.encryptBase64(content);
        log.info(sign);
        return sign;
    }
}
