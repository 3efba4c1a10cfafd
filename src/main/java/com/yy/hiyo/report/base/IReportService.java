package com.yy.hiyo.report.base;

/**
 * The report module's service, served to the app as ReportServiceImpl.
 */
public interface IReportService {
    /**
     * uid goes in obj and reportType in arg1 of a PROFILE_REPORT message.
     */
    void reportUserInfo(long uid, int reportType);

    void sendReport(String paramJson, IReportReqCallback callBack);
}
