/*
 * Sends one form-encoded POST per stringPost call to the base URL from resources plus an API name,
 * and reports the parsed JSON reply through a Helper. The caller's thread encodes the parameters,
 * a new Thread runs post(), which writes the body and reads the whole reply, and the outcome is
 * posted to the main looper. Calls share no connection; each call starts its own thread, and
 * stringPost only reads the fields, so an instance can be reused.
 */
package com.sec.seccustomer.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sec.seccustomer.R;
import com.sec.seccustomer.interfacess.Helper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One form-encoded POST to the backend: base_url + api. The request runs on a background thread
 * and the Helper is called back on the main thread.
 */
public class HttpsRequest {
    private String url;
    private Map<String, String> params;

    public HttpsRequest(String api, Map<String, String> params, Context context) {
        // Built once here; later calls reuse the same address.
        this.url = context.getString(R.string.base_url) + api;
        this.params = params;
    }

    public void stringPost(final String tag, final Helper helper) {
        // Encoded on the caller's thread before the worker starts, so changes to the map after
        // this call are not sent.
        final String body = encode(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                String msg;
                JSONObject response = null;
                try {
                    // A body that is not a JSON object throws here and goes to the failure branch.
                    response = new JSONObject(post(body));
                    // Any nonzero status counts as success: 1 gives true, while 0 or a missing
                    // status gives false.
                    flag = response.optInt("status", 0) != 0;
                    msg = response.optString("message");
                } catch (Exception e) {
                    Log.e(tag, "request to " + url + " failed", e);
                    response = null;
                    msg = "Request failed: " + e.getMessage();
                }
                // Copied into finals so the main-thread Runnable can capture them.
                final boolean f = flag;
                final String m = msg;
                final JSONObject r = response;
                // Delivered on the main looper so the Helper can touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        helper.backResponse(f, m, r);
                    }
                });
            }
        }).start();
    }

    private String post(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Waits up to 15 seconds to connect and 30 seconds for the reply.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // A 4xx or 5xx status becomes an exception, so the Helper gets, for example, "Request
            // failed: HTTP 404" with a null response.
            if (code >= 400) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            // Decoded only after all the bytes are collected, so a multi-byte UTF-8 character
            // split across two 4096-byte reads is not garbled.
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, releasing the connection either way.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are left out of the body instead of being sent
                // as "null".
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder writes a space as '+' and escapes '&' and '=', so "a b&c" becomes
                // "a+b%26c".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
