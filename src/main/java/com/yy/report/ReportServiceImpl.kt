/*
 * Implements the report service through two separate paths: reportUserInfo hands a profile report
 * to the app's message dispatcher, while sendReport posts caller-built JSON to the server and
 * passes the outcome to an optional callback. The class holds no state between calls.
 */
package com.yy.report

import android.os.Message

import com.yy.appbase.envsetting.uriprovider.UriProvider
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.http.INetOriginRespCallback
import com.yy.base.logger.MLog
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ReportMsgDef
import com.yy.hiyo.report.base.IReportReqCallback
import com.yy.hiyo.report.base.IReportService

import okhttp3.Call

class ReportServiceImpl: IReportService {
    /**
     * 举报
     */
    override fun reportUserInfo(uid: Long, reportType: Int) {
        val msg = Message.obtain()
        msg.what = ReportMsgDef.PROFILE_REPORT
        // The uid goes in obj because Message's arg fields are Int and cannot carry a Long.
        msg.obj = uid
        msg.arg1 = reportType
        MsgDispatcher.getInstance().sendMessage(msg)
    }

    /**
     * 发送举报信息
     *
     * @param paramJson
     * @param callBack
     */
    override fun sendReport(paramJson: String, callBack: IReportReqCallback?) {
        // The host is read again on every call, so a change to the environment setting applies to
        // the next report.
        val url = UriProvider.getIkxdSvrHost() + "/inform_against/submit"
        MLog.info("ReportServiceImpl", "send report request, json:%s,url:%s", paramJson, url)
        HttpUtil.postString().url(url).content(paramJson).execute(object : INetOriginRespCallback<String> {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                MLog.info("ReportServiceImpl", "send report request error = $e")
                // Every transport failure reports code 1; e may be null.
                callBack?.onError(1,e)
            }

            override fun onResponse(
                response: String,
                res: BaseResponseBean<String>?,
                id: Int
            ) {
                MLog.debug("ReportServiceImpl", "send report onResponse = $response")
                // The raw response string is passed on unparsed, and the parsed res bean is not
                // consulted.
                callBack?.onSuccess(response)
            }
        })
    }
}
