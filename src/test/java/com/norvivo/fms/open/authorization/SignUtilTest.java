/*
 * Checks SignUtil.buildSign against Hutool's SM4. A sign built from four items must decrypt, under
 * the same hex key, to those items joined by '#'. Both zero and five items must be rejected.
 */
package com.norvivo.fms.open.authorization;

import cn.hutool.core.util.HexUtil;
import cn.hutool.crypto.SmUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SignUtilTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef";

    @Test
    void signDecryptsToItemsJoinedByHash() {
        String sign = SignUtil.buildSign(KEY, "token", "127.0.0.1", "/open/api", "1700000000000");
        // The 32 hex digits decode to a 16-byte SM4 key.
        assertEquals("token#127.0.0.1#/open/api#1700000000000", SmUtil.sm4(HexUtil.decodeHex(KEY)).decryptStr(sign));
    }

    @Test
    void refusesNoItemsAndFiveItems() {
        assertThrows(RuntimeException.class, () -> SignUtil.buildSign(KEY));
        assertThrows(RuntimeException.class, () -> SignUtil.buildSign(KEY, "a", "b", "c", "d", "e"));
    }
}
