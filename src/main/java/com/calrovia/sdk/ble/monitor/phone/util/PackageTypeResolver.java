package com.calrovia.sdk.ble.monitor.phone.util;

import android.content.Context;
import android.provider.Telephony;
import android.text.TextUtils;

import com.calrovia.sdk.ble.monitor.phone.MessageType;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells which kind of message a notification is from the package that posted it, and splits a
 * WeChat line ("[2]Sender: text") into sender and text.
 */
public final class PackageTypeResolver {

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, MessageType> TYPES = new HashMap<>();

    static {
        TYPES.put("com.tencent.mm", MessageType.WECHAT);
        TYPES.put("com.tencent.mobileqq", MessageType.QQ);
        TYPES.put("com.facebook.katana", MessageType.FACEBOOK);
        TYPES.put("com.facebook.orca", MessageType.FACEBOOK);
        TYPES.put("com.twitter.android", MessageType.TWITTER);
        TYPES.put("jp.naver.line.android", MessageType.LINE);
        TYPES.put("com.google.android.gm", MessageType.GMAIL);
        TYPES.put("com.whatsapp", MessageType.WHATSAPP);
        TYPES.put("com.kakao.talk", MessageType.KAKAO);
        TYPES.put("com.android.mms", MessageType.SMS);
        TYPES.put("com.google.android.apps.messaging", MessageType.SMS);
    }

    private PackageTypeResolver() {
    }

    public static MessageType getMessageType(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return MessageType.UNKNOWN;
        }
        // The fixed table wins. The default SMS app is checked only for packages not listed in it.
        MessageType type = TYPES.get(packageName);
        if (type != null) {
            return type;
        }
        // A null context skips this check, so an unlisted package then counts as UNKNOWN.
        if (context != null && packageName.equals(Telephony.Sms.getDefaultSmsPackage(context))) {
            return MessageType.SMS;
        }
        return MessageType.UNKNOWN;
    }

    /** The sender in front of the first ": " of the content, else the given title. */
    public static String getTitle(String content, String title) {
        // For "[2]Sender: hi" this returns "Sender". With no ": ", or with one at the very start,
        // the title is kept.
        int split = content == null ? -1 : content.indexOf(": ");
        if (split <= 0) {
            return title;
        }
        String sender = content.substring(0, split);
        // A count of unread messages such as "[2]" may stand in front of the sender.
        if (sender.startsWith("[") && sender.indexOf(']') > 0) {
            sender = sender.substring(sender.indexOf(']') + 1);
        }
        return sender;
    }

    /** The content without its "[n]title: " prefix. */
    public static String getContent(String content, String title) {
        if (content == null || TextUtils.isEmpty(title)) {
            return content;
        }
        // For content "[2]Sender: hi" and title "Sender" the result is "hi". The extra 2 skipped
        // is the length of ": ".
        int at = content.indexOf(title + ": ");
        if (at < 0) {
            return content;
        }
        return content.substring(at + title.length() + 2);
    }
}
