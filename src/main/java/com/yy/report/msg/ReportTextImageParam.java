package com.yy.report.msg;

import java.util.List;

/**
 * What a report carries beside its type: the reported user and the evidence.
 */
public class ReportTextImageParam {
    /**
     * Mirrors the Bundle keys of a report message: targetUid, textList, imgList and audioList.
     */
    public long targetUid;
    public List<String> textList;
    public List<String> imgList;
    public List<String> audioList;
}
