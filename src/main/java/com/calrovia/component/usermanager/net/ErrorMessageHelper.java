/*
 * Maps a Volley failure to a user-facing Chinese message by comparing the error's simple class
 * name with known Volley error types. Any error that matches none of them keeps the default
 * network-error text.
 */
package com.calrovia.component.usermanager.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorMessageHelper {
    protected static String getErrorMessage(VolleyError error) {
        // Matching compares exact simple names rather than using instanceof, so a subclass with
        // its own name falls through to the default. A null error throws at this line.
        String errorName = error.getClass().getSimpleName();
        String errorMsg = "网络异常";
        if (errorName.equals(ServerError.class.getSimpleName())) {
            errorMsg = "服务器异常";
        } else if (errorName.equals(TimeoutError.class.getSimpleName())) {
            errorMsg = "网络访问超时";
        } else if (errorName.equals(NoConnectionError.class.getSimpleName())) {
            errorMsg = "网络开小差，请检查后重试";
        } else if (errorName.equals(AuthFailureError.class.getSimpleName())) {
            errorMsg = "认证失败";
        } else if (errorName.equals(ParseError.class.getSimpleName())) {
            errorMsg = "网络开小差，请检查后重试";
        } else if (errorName.equals(NetworkError.class.getSimpleName())) {
            errorMsg = "网络开小差，请检查后重试";
        }
        return errorMsg;
    }
}
