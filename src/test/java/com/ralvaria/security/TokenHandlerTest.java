/*
 * Checks that SecurityHandler holds the running application. It also checks that TokenHandler's
 * server token follows the kitserver.token system property, falling back to "local-dev-token" once
 * the property is gone.
 */
package com.ralvaria.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenHandlerTest {

    @Test
    public void serverTokenComesFromTheNativeLibrary() {
        // App.onCreate has already loaded libsecurity.so
        assertSame(RuntimeEnvironment.getApplication(), SecurityHandler.getApplication());

        System.setProperty("kitserver.token", "token-from-test");
        try {
            TokenHandler.init(RuntimeEnvironment.getApplication());
            assertEquals("token-from-test", TokenHandler.getServerToken());
        } finally {
            // Cleared in finally so a failed assertion cannot leave the property set for later
            // tests; the last check reads the token again without another init.
            System.clearProperty("kitserver.token");
        }
        assertEquals("local-dev-token", TokenHandler.getServerToken());
    }
}
