// Stand-in for AndroidAsync's obfuscated WebSocket interface (com.koushikdutta.async.http.g): sends text.
package com.koushikdutta.async.http;

public interface g {
    /** Sends a text frame. */
    void a(String text);
}
