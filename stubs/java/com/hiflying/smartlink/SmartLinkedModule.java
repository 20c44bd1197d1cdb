// Stand-in for HiFlying's SmartLinkedModule (com.hiflying.smartlink): a device that joined the Wi-Fi (none join here).
package com.hiflying.smartlink;

public class SmartLinkedModule {
}
