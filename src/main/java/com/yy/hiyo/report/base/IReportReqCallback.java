/*
 * Answer of sendReport: the server's response body on success, or an error code with its
 * exception.
 */
package com.yy.hiyo.report.base;

public interface IReportReqCallback {
    void onSuccess(String response);

    void onError(int code, Exception e);
}
