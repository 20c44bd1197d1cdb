// Stand-in for the obfuscated name under which the BLE SDK's logger uses Okio's BufferedSink;
// it hands on to the served okio 1.x (com.squareup.okio:okio).
package okio;

import java.io.Closeable;
import java.io.IOException;

public final class c implements Closeable {

    private final BufferedSink sink;

    c(BufferedSink sink) {
        this.sink = sink;
    }

    /** Writes the text as UTF-8. */
    public c b(String text) throws IOException {
        sink.writeUtf8(text);
        return this;
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
