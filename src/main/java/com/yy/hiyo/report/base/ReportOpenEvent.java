package com.yy.hiyo.report.base;

import com.yy.appbase.kvo.UserInfoKS;

import java.io.Serializable;

/**
 * Travels in the Bundle of OPEN_WINDOW_REPORT and OPEN_NEW_WINDOW_REPORT under the key "data".
 */
public class ReportOpenEvent implements Serializable {
    public UserInfoKS targetUserInfo;
    public String myName;
    public String captureImgPath;
    /**
     * When true, the capture file is deleted after the report is sent or cancelled.
     */
    public boolean deleteCaptureImgAfterReport;
}
