/*
 * Keeps HTTP cookies in memory and mirrors each in SharedPreferences as a JSON string under the
 * key host|name, so they reload after a restart. The constructor rebuilds the maps from the stored
 * entries, turning the saved absolute expiry back into a max-age and skipping expired or
 * unreadable ones. add, remove and removeAll change both maps and the preferences together; get
 * matches by domain only, not by path. Every public method is synchronized on the store.
 */
package com.calrovia.sdk.account.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so the session cookies (the access token) survive a
 * restart. Cookies are kept by host and name; expired ones are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    /**
     * Both maps use the key host|name, so a later cookie with the same name for the same host
     * replaces the earlier one; insertion order sets the order of get results.
     */
    private final Map<String, HttpCookie> cookies = new LinkedHashMap<String, HttpCookie>();
    private final Map<String, URI> uris = new LinkedHashMap<String, URI>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Runs before the object is shared, so no lock is taken. A stored value that is not valid
        // JSON throws JSONException and is skipped.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(e.getValue()));
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setVersion(json.optInt("version", 0));
                // -1 marks a cookie saved without a max-age; it is restored without one.
                long expiresAt = json.optLong("expiresAt", -1);
                if (expiresAt >= 0) {
                    // Converts the saved absolute time back to seconds left. For example, an
                    // expiresAt 90,000 ms after now gives left 90, and anything under 1,000 ms
                    // ahead truncates to 0 and is dropped.
                    long left = (expiresAt - System.currentTimeMillis()) / 1000;
                    if (left <= 0) {
                        continue;
                    }
                    cookie.setMaxAge(left);
                }
                cookies.put(e.getKey(), cookie);
                uris.put(e.getKey(), URI.create(json.getString("uri")));
            } catch (JSONException | IllegalArgumentException ex) {
                // a malformed entry is skipped
            }
        }
    }

    private static String hostOf(URI uri) {
        return uri == null || uri.getHost() == null ? "" : uri.getHost().toLowerCase();
    }

    private static String keyOf(URI uri, HttpCookie cookie) {
        // The cookie's Domain wins over the request host. It is lower-cased and loses a leading
        // dot, so Domain ".X" and "x" share a key, and a cookie sid with no Domain from host h
        // gets the key "h|sid".
        String host = cookie.getDomain() != null ? cookie.getDomain().toLowerCase() : hostOf(uri);
        if (host.startsWith(".")) {
            host = host.substring(1);
        }
        return host + "|" + cookie.getName();
    }

    private static boolean matches(String key, URI uri) {
        String domain = key.substring(0, key.indexOf('|'));
        String host = hostOf(uri);
        // a host without dots gets ".local" appended by java.net.CookieManager
        if (domain.endsWith(".local") && !host.contains(".")) {
            // For example, key domain "nas.local" with request host "nas" is cut to "nas", which
            // then equals the host.
            domain = domain.substring(0, domain.length() - ".local".length());
        }
        // The host must equal the domain or end with a dot plus it, so a parent-domain cookie
        // reaches subdomains. For example, domain "ab.c" does not match host "xab.c".
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String key = keyOf(uri, cookie);
        // An expired cookie, such as one sent with Max-Age 0, deletes the stored entry instead of
        // being saved.
        if (cookie.hasExpired()) {
            cookies.remove(key);
            uris.remove(key);
            prefs.edit().remove(key).apply();
            return;
        }
        cookies.put(key, cookie);
        uris.put(key, uri);
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("version", cookie.getVersion());
            json.put("uri", uri == null ? "" : uri.toString());
            // Saved as an absolute time in milliseconds because max-age counts from receipt; a
            // negative max-age is saved as -1.
            json.put("expiresAt", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
        } catch (JSONException e) {
            // If the JSON cannot be built, the cookie stays in memory only and is gone after a
            // restart.
            return;
        }
        // apply writes in the background; the in-memory maps already hold the change.
        prefs.edit().putString(key, json.toString()).apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (Map.Entry<String, HttpCookie> e : cookies.entrySet()) {
            // Expiry is checked again because a cookie may have run out since it was added;
            // expired ones are skipped here but stay in the maps and preferences.
            if (!e.getValue().hasExpired() && matches(e.getKey(), uri)) {
                result.add(e.getValue());
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        for (HttpCookie cookie : cookies.values()) {
            if (!cookie.hasExpired()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        // One URI per stored cookie, so the same URI can appear more than once.
        return new ArrayList<URI>(uris.values());
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // Uses the same key as add, so the passed URI matters only when the cookie has no Domain.
        String key = keyOf(uri, cookie);
        uris.remove(key);
        prefs.edit().remove(key).apply();
        return cookies.remove(key) != null;
    }

    @Override
    public synchronized boolean removeAll() {
        // Counts expired cookies that have not yet been removed.
        boolean had = !cookies.isEmpty();
        cookies.clear();
        uris.clear();
        prefs.edit().clear().apply();
        return had;
    }
}
