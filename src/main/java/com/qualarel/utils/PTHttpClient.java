/*
 * Sends one POST per sendHttpRequest call on its own new thread, reads the whole body, and posts
 * the result to the main looper, where the current response handler receives it. The handler field
 * is read when that posted task runs, so a handler set after the send is still used, and a null
 * handler drops the answer. Any failure on the way is only logged as "request to <url> failed",
 * and tests wait for that line. This includes an error status, which makes
 * HttpURLConnection.getInputStream throw.
 */
package com.qualarel.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form-encoded parameters on a background thread and hands the response body to the
 * response handler on the main thread. A failed request is logged and the handler is not called.
 */
public class PTHttpClient {
    private static final String TAG = "PTHttpClient";
    /**
     * Applied separately to connecting and to reading, so a stalled request fails after about 15 s
     * at either stage.
     */
    private static final int TIMEOUT_MS = 15000;

    private PTResponseHandler responseHandler;
    /**
     * Bound to the main looper at construction, so the handler callback runs on the main thread
     * whichever thread sent the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setResponseHandler(PTResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void sendHttpRequest(final String url, final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = post(url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked here on the main thread, not when the request was sent.
                            if (responseHandler != null) {
                                responseHandler.handle(response);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "request to " + url + " failed", e);
                }
            }
        }).start();
    }

    private static String post(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // params is written as given, so the caller must supply it already form-encoded.
            out.write(params.getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // Decoding happens once on the full byte buffer, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays whole.
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, so the connection is released either way; the
            // exception still reaches the catch in sendHttpRequest.
            connection.disconnect();
        }
    }
}
