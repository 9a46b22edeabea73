/*
 * Process-wide debug switch, false until some code sets it.
 */
package com.pelridor.erban.libcommon.net.http.config;

public class HttpConfig {
    public static boolean debug;
}
