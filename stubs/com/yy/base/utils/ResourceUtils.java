// Stand-in for the host app's resource helper: resources of the application context.
package com.yy.base.utils;

import android.graphics.drawable.Drawable;

import com.yy.base.env.RuntimeContext;

public final class ResourceUtils {
    public static Drawable getDrawable(int resId) {
        return RuntimeContext.sApplicationContext.getResources().getDrawable(resId, null);
    }
}
