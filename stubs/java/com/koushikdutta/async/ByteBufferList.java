// Stand-in for AndroidAsync's ByteBufferList (com.koushikdutta.async): received bytes (the code only names the type).
package com.koushikdutta.async;

public class ByteBufferList {
}
