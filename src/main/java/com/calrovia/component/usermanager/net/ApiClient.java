/*
 * Sends GET requests through Volley and turns every outcome into one JSON string for a
 * MessageCallback. A successful response is passed on unchanged. If its body code is 401, a
 * package-specific token-expired broadcast is sent first. A Volley error is wrapped into a JSON
 * object with code 404 and a readable message from ErrorMessageHelper. The request is queued
 * through the shared ProtocolManagerBase instance.
 */
package com.calrovia.component.usermanager.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.commonlogic.protocolmanager.ProtocolManagerBase;
import com.calrovia.commonlogic.request.HeaderJsonRequest;
import com.calrovia.component.usermanager.net.callback.MessageCallback;
import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    public static void requestJson(String url, final MessageCallback callback) {
        // This is a GET with a null JSON body; the two anonymous listeners below handle the parsed
        // response and the error.
        HeaderJsonRequest request = new HeaderJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(Request<?> request, JSONObject response) {
                        // optInt yields 0 when "code" is missing or not numeric, so such bodies
                        // skip the broadcast and are still forwarded.
                        int code = response.optInt("code");
                        if (code == 401) {
                            broadcastTokenExpired();
                        }
                        // The broadcast above fires even when the callback is null. The full
                        // response is forwarded whatever its code: a body with code 401 both
                        // triggers the broadcast and reaches the callback.
                        if (callback != null) {
                            callback.onMessage(response.toString());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        if (callback != null) {
                            // Builds a body shaped like a server reply, for example
                            // {"code":404,"msg":...}, so callers parse a single format. Every
                            // error kind maps to 404 and differs only in msg.
                            JSONObject json = new JSONObject();
                            try {
                                json.put("code", 404);
                                json.put("msg", ErrorMessageHelper.getErrorMessage(error));
                                callback.onMessage(json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                });
        ProtocolManagerBase.getInstance().sendVolleyRequest(request);
    }

    /**
     * Announces an expired token through the application context, so no activity is needed. The
     * action string ends with the package name, so a receiver must register for that exact action,
     * and the code 401 is carried in the LSRET extra.
     */
    private static void broadcastTokenExpired() {
        Context context = ApplicationHolder.getApplication().getApplicationContext();
        Intent localIntent = new Intent();
        localIntent.setAction("TOKENERROR" + ApplicationHolder.getPackageName());
        int rtCode = 401;
        localIntent.putExtra("LSRET", rtCode);
        context.sendBroadcast(localIntent);

    }
}
