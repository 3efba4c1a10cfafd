/*
 * Callbacks that the report dialogs fire on submit, picture-slot click, cancel and next step.
 */
package com.yy.report.forreport;

import com.yy.framework.core.ui.UICallBacks;

import java.util.List;

public interface ReportListener extends UICallBacks {
    void onSubmit(int type, List<String> pictures);

    void onPictureClick(int which);

    void onCancel();

    /**
     * 提交举报
     */
    void onNext(int type);
}
