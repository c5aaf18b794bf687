package com.sec.seccustomer.interfacess;

import org.json.JSONObject;

/**
 * Callback of HttpsRequest, run on the main thread. flag is false when the reply's status is 0 or
 * the request failed; msg is the reply's message (or why the request failed); response is the
 * whole reply, or null when the request failed.
 */
public interface Helper {
    void backResponse(boolean flag, String msg, JSONObject response);
}
