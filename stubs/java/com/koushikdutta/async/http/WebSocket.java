// Stand-in for AndroidAsync's WebSocket interface (com.koushikdutta.async.http.WebSocket): sends text.
package com.koushikdutta.async.http;

public interface WebSocket {
    /** Sends a text frame. */
    void send(String text);
}
