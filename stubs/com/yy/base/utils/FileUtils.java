// Stand-in for the host app's file name helper.
package com.yy.base.utils;

import java.io.File;

public final class FileUtils {
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
