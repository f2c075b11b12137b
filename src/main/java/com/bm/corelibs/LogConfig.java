package com.bm.corelibs;

/**
 * Switches for logging the request layer's requests and replies.
 */
public class LogConfig {
    public static boolean logRequest;
    public static boolean logResponse;

    public static void setLogRequest(boolean log) {
        logRequest = log;
    }

    public static void setLogResponse(boolean log) {
        logResponse = log;
    }
}
