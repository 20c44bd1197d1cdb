// Stand-in for the Volley fork's Volley factory (replaces the served one): a started request queue
// without a response cache, running requests through the given HurlStack and delivering results on
// the given Handler's thread.
package com.android.volley.toolbox;

import android.content.Context;
import android.os.Handler;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;

public class Volley {
    private static final int THREADS = 4;

    public static RequestQueue newRequestQueue(Context context, HurlStack stack, Handler handler) {
        RequestQueue queue = new RequestQueue(new NoCache(), stack, THREADS, new ExecutorDelivery(handler));
        queue.start();
        return queue;
    }
}
