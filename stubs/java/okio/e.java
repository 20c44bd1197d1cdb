// Stand-in for the obfuscated name under which the BLE SDK's logger calls Okio's factory
// methods; it hands on to the served okio 1.x (com.squareup.okio:okio).
package okio;

import java.io.File;
import java.io.FileNotFoundException;

public final class e {

    private e() {
    }

    /** A sink that appends to the file. */
    public static Sink a(File file) throws FileNotFoundException {
        return Okio.appendingSink(file);
    }

    /** A buffered sink over the given sink. */
    public static c a(Sink sink) {
        return new c(Okio.buffer(sink));
    }
}
