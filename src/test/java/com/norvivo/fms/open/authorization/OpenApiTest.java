package com.norvivo.fms.open.authorization;

import fmsopen.OpenPlatformStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;

class OpenApiTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef";

    private static OpenPlatformStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = OpenPlatformStub.start(8896, "demoKey", KEY);
    }

    @Test
    void wrongSecretGetsNoToken() {
        assertThrows(RuntimeException.class, () -> TokenUtil.getToken("127.0.0.1", 8896, "demoKey", "wrong"));
    }
}
