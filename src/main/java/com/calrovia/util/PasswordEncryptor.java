package com.calrovia.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Passwords go to the server only as the lower-case hex SHA-1 of their UTF-8 bytes. */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        if (password == null) {
            return null;
        }
        try {
            // UTF-8 is fixed so the digest doesn't depend on the platform charset.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte keep leading zeros: 0x0a gives "0a", so the 20 bytes always
                // give 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide SHA-1 and UTF-8, so this only surfaces on a broken
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    public static String encode(String password) {
        return encrypt(password);
    }

    /** The name of the file a path ends in, used as its key when it has no extension. */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        // The part after the last '/', e.g. "a/b.txt" gives "b.txt"; a trailing slash gives "".
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
