// Stand-in for AndroidAsync's ByteBufferList (com.koushikdutta.async): received bytes kept as a list of buffers.
package com.koushikdutta.async;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ByteBufferList {

    private final List<ByteBuffer> buffers = new ArrayList<>();

    public ByteBufferList(byte... bytes) {
        if (bytes.length > 0) {
            buffers.add(ByteBuffer.wrap(bytes));
        }
    }

    public void add(ByteBuffer buffer) {
        buffers.add(buffer);
    }

    public int remaining() {
        int total = 0;
        for (ByteBuffer b : buffers) {
            total += b.remaining();
        }
        return total;
    }

    /** All remaining bytes, consumed. */
    public byte[] getAllByteArray() {
        byte[] out = new byte[remaining()];
        int offset = 0;
        for (ByteBuffer b : buffers) {
            int n = b.remaining();
            b.get(out, offset, n);
            offset += n;
        }
        buffers.clear();
        return out;
    }
}
