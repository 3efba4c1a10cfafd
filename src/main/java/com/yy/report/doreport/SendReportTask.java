/*
 * Serializes a report bean to JSON and posts it as a string body to the /inform_against/submit
 * path on whatever thread runs it, then passes the outcome to an optional callback. ReportSender
 * builds the bean and hands this runnable to the task executor.
 */
package com.yy.report.doreport;

import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetOriginRespCallback;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.report.base.ReportParamBean;

import okhttp3.Call;

final class SendReportTask implements Runnable {
    final ReportParamBean bean;
    final ReportSender.ReportCallback callback;

    SendReportTask(ReportParamBean bean, ReportSender.ReportCallback callback) {
        this.bean = bean;
        this.callback = callback;
    }


    @Override
    public void run() {
        String reqJson = JsonParser.toJson(bean);
        String url = UriProvider.getIkxdSvrHost() + "/inform_against/submit";
        if (RuntimeContext.sIsDebuggable) {
            MLog.info("ReportRequestManager", " url %s sendReportReq json : %s", url, reqJson);
        }
        // Any response counts as success, whatever its body holds. Only a transport error reaches
        // onFailure, and always with code 1. The callback may be null, in which case the result is
        // only logged.
        HttpUtil.httpReqPostString(url , reqJson , null , new INetOriginRespCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onFailure(1, e);
                }
            }

            @Override
            public void onResponse(String response, BaseResponseBean<String> bean, int id) {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (response != null) {
                    MLog.info("ReportRequestManager", "sendReportReq %s", response);
                }
            }
        });
    }
}
