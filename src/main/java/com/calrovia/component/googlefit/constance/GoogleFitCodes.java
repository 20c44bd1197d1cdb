/*
 * Holds two public, mutable static int request codes shared program-wide.
 */
package com.calrovia.component.googlefit.constance;

public class GoogleFitCodes {

    public static int connectRequestCode = 0x3000;

    public static int permissionRequestCode = 0x8001;

    public GoogleFitCodes() {
    }

}
