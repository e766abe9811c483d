package com.elvetor.boxunpark.core.app;

import com.elvetor.boxunpark.log.LogUtils;

/**
 * Log lines tagged with the screen that writes them.
 */
public class Logger {

    private final String tag;

    public Logger(Object owner) {
        tag = owner.getClass().getSimpleName();
    }

    public void d(String msg) {
        LogUtils.d(tag + ": " + msg);
    }
}
