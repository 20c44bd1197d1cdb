/*
 * Drives java.net.CookieManager over the app's persistent cookie store. It checks that cookies
 * outlive the store object that saved them and are sent only to a matching host. A second store
 * built on the same context plays the restarted app, so stored cookies must live in the context's
 * storage and not in the store instance.
 */
package com.calrovia.sdk.account.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The session cookie set by the server is sent back to it, also after the app was restarted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersistentCookieStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final URI server = URI.create("http://localhost:18765/api/LSLogin");

    @Test
    public void sessionCookieSurvivesARestartAndGoesOnlyToItsHost() throws Exception {
        CookieManager first = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        // The Set-Cookie header carries Path=/, so the cookie also matches the /api/SyncWeight
        // request below and not only the login path.
        first.put(server, Collections.singletonMap("Set-Cookie", Arrays.asList("accessToken2=abc; Path=/")));

        CookieManager restarted = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        Map<String, List<String>> headers = restarted.get(URI.create("http://localhost:18765/api/SyncWeight"),
                Collections.<String, List<String>>emptyMap());
        assertEquals(Arrays.asList("accessToken2=abc"), headers.get("Cookie"));
        // With no matching cookie, CookieManager still returns a Cookie entry holding an empty
        // list, so the check is isEmpty rather than null.
        assertTrue(restarted.get(URI.create("http://example.org/"), Collections.<String, List<String>>emptyMap())
                .get("Cookie").isEmpty());
    }

    @Test
    public void expiredCookieIsRemoved() {
        PersistentCookieStore store = new PersistentCookieStore(context);
        store.add(server, new HttpCookie("accessToken2", "abc"));
        HttpCookie gone = new HttpCookie("accessToken2", "");
        // Max-Age 0 marks the cookie as expired, so adding it removes the stored accessToken2
        // instead of saving an empty value.
        gone.setMaxAge(0);
        store.add(server, gone);

        // Checked both in a store newly built from the context and in the store that made the
        // change, so the removal shows in both.
        assertTrue(new PersistentCookieStore(context).get(server).isEmpty());
        assertTrue(store.get(server).isEmpty());
    }
}
