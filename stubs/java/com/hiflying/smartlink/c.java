// Stand-in for HiFlying's obfuscated SmartLink callback (com.hiflying.smartlink.c): a(module) linked, a() done, b() timed out.
package com.hiflying.smartlink;

public interface c {
    void a(SmartLinkedModule module);

    void a();

    void b();
}
