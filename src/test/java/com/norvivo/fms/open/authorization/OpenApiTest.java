/*
 * Starts an in-process open-platform stub on port 8896 once for the whole class and runs two
 * end-to-end checks against it. A token request with a wrong secret must fail. Main, given host,
 * app key and secret as system properties, must leave a warning with equipment code N1236 in the
 * stub's store.
 */
package com.norvivo.fms.open.authorization;

import fmsopen.OpenPlatformStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OpenApiTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef";

    private static OpenPlatformStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        // The stub compares appKey and appSecret exactly with these values, so the tests must pass
        // the same port, key and secret.
        stub = OpenPlatformStub.start(8896, "demoKey", KEY);
    }

    @Test
    void wrongSecretGetsNoToken() {
        // The stub answers a mismatched secret with HTTP 401. The test expects TokenUtil to
        // surface that as a RuntimeException.
        assertThrows(RuntimeException.class, () -> TokenUtil.getToken("127.0.0.1", 8896, "demoKey", "wrong"));
    }

    @Test
    void mainPostsTheWarning() {
        System.setProperty("fms.host", "127.0.0.1");
        System.setProperty("fms.appKey", "demoKey");
        System.setProperty("fms.appSecret", KEY);
        try {
            Main.main(new String[0]);
        } finally {
            // Clearing these in finally keeps them from leaking into later tests in the same JVM,
            // even when Main throws.
            System.clearProperty("fms.host");
            System.clearProperty("fms.appKey");
            System.clearProperty("fms.appSecret");
        }
        // Stored warnings are keyed by random IDs, so the test scans every value.
        assertTrue(stub.stored.values().stream().anyMatch(w -> "N1236".equals(w.getStr("equipmentCode"))));
    }
}
