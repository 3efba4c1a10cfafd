// Stand-in for the host app's file deletion helper.
package com.yy.base.utils;

import java.io.File;

public final class YYFileUtils {
    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
