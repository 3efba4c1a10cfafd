// Stand-in for the host app's logger: formats the message and writes it to android.util.Log.
package com.yy.base.logger;

import android.util.Log;

import java.util.Locale;

public final class MLog {
    public static void debug(Object tag, String format, Object... args) {
        Log.d(tag(tag), String.format(Locale.US, format, args));
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(tag(tag), String.format(Locale.US, format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tag(tag), String.format(Locale.US, format, args));
    }

    public static void error(Object tag, Throwable t) {
        Log.e(tag(tag), "", t);
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
