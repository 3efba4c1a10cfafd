package com.yy.report.doreport;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.report.base.ReportParamBean;

import java.util.List;

/**
 * Builds a report request from caller data and posts it to the task executor, so send returns
 * before any network work starts.
 */
public final class ReportSender {
    /**
     * 上传举报信息
     *
     * @param type             举报类型
     * @param reportedUid      被举报用户的Id
     * @param reportedUserName 被举报的用户名
     * @param avatarUrl        被举报用户头像的url
     * @param reportUserName   举报用户名
     * @param pictureUrls      证据截图的url
     * @param reportTexts      举报文本
     * @param reportAudios     举报音频
     * @param mac              用户的设备的MAC地址
     * @param ip               用户的IP地址
     * @param callback         回调
     */
    public static void send(int type, long reportedUid, String reportedUserName, String avatarUrl,
                            String reportUserName, List<String> pictureUrls, List<String> reportTexts, List<String> reportAudios,
                            String mac, String ip, ReportSender.ReportCallback callback) {
        ReportParamBean bean = new ReportParamBean();
        bean.reportedUid = reportedUid;
        bean.reportedAvatarUrl = avatarUrl;
        bean.type = type;
        bean.reportedUserName = reportedUserName;
        bean.reportUserName = reportUserName;
        bean.reportPictures = pictureUrls;
        bean.reportTexts = reportTexts;
        bean.reportAudios = reportAudios;
        bean.ip = ip;
        bean.mac = mac;
        // The bean is filled completely before the task is queued; fields set on it afterwards may
        // or may not be sent.
        YYTaskExecutor.execute(new SendReportTask(bean, callback));
    }

    /**
     * Results are delivered from the HTTP callback, so callers should not assume which thread runs
     * them.
     */
    public interface ReportCallback {
        void onSuccess();

        void onFailure(int code, Exception e);
    }
}
