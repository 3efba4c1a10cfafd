/*
 * Message ids the report module handles for its two report windows and for a picked image.
 */
package com.yy.hiyo.report.base;

public final class ReportModuleMsgDef {
    public static final int OPEN_WINDOW_REPORT = 0x5201;
    public static final int OPEN_NEW_WINDOW_REPORT = 0x5202;
    public static final int REQ_IMG_PATH_RESULT = 0x5203;
}
