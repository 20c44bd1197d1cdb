/*
 * Receives a raw string response together with the protocol request it answers.
 */
package com.calrovia.commonlogic.protocolmanager.callback;

import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;

public interface ResponseListener {
    void onResult(ProtocolRequest request, String data);
}
