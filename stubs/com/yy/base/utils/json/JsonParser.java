// Stand-in for the host app's JSON helper, on gson.
package com.yy.base.utils.json;

import com.google.gson.Gson;

public final class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
