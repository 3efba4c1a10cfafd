package com.yy.hiyo.report.base;

import java.util.List;

/**
 * The body of a report request, posted as JSON.
 */
public class ReportParamBean {
    /**
     * Serialized with Gson, which leaves null fields out; the tests find reportTexts missing for
     * reports that carry no texts.
     */
    public long reportedUid;
    public String reportedAvatarUrl;
    public int type;
    public String reportedUserName;
    public String reportUserName;
    public List<String> reportPictures;
    public List<String> reportTexts;
    public List<String> reportAudios;
    public String ip;
    public String mac;
}
