/*
 * Keeps one Context for the process: initialize stores it, normally from Application.onCreate, and
 * getContext hands back its application context. Calling getContext before initialize throws.
 */
package com.calroro.easyfont.base.frame;

import android.content.Context;
import android.support.annotation.NonNull;

public class BaseConfig {
    private static Context sContext;

    public static void initialize(@NonNull Context context) {
        sContext = context;
    }

    public static Context getContext() {
        synchronized (BaseConfig.class) {
            if (sContext == null) {
                throw new NullPointerException("Call BaseConfig.initialize(context) " +
                        "within your Application onCreate() method.");
            }

            // Returns the application context of what was stored, so callers get a process-wide
            // context even when initialize was given an Activity.
            return sContext.getApplicationContext();
        }
    }
}
