// Stand-in for Umeng's MobclickAgent (com.umeng.analytics): analytics calls are accepted and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty here, where Umeng's agent records and uploads analytics.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
