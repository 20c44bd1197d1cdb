/*
 * Lists three connection states: connected, connecting and disconnected.
 */
package com.calrovia.component.googlefit.constance;

public enum LSGGFitConnection {

    Connected,
    Connecting,
    DisConnected

}
