// Stand-in for the host app's string helpers.
package com.yy.base.utils;

import java.util.Locale;

public final class StringUtils {
    public static boolean isNotEmpty(CharSequence text) {
        return !FP.empty(text);
    }

    public static String formatWitUSLocal(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
