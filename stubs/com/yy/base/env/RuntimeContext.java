// Stand-in for the host app's runtime context, which the host sets at its start.
package com.yy.base.env;

import android.content.Context;

public final class RuntimeContext {
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
}
