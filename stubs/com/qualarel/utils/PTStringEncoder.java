/*
 * Stand-in for the string encoder that hides the app's addresses. It decodes nothing: pop returns
 * its argument as it is, so those addresses stay encoded and cannot be reached.
 */
package com.qualarel.utils;

public class PTStringEncoder {
    private static final PTStringEncoder instance = new PTStringEncoder();

    public static PTStringEncoder getInstance() {
        return instance;
    }

    public String pop(String encoded) {
        return encoded;
    }
}
