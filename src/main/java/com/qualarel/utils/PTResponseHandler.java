package com.qualarel.utils;

/**
 * Receives the body of a PTHttpClient request, on the main thread.
 */
public interface PTResponseHandler {
    void handle(String response);
}
