// Stand-in for HiFlying's SmartLink callback (com.hiflying.smartlink): onLinked(module) linked, onCompleted() done, onTimeOut() timed out.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
