/*
 * Presents four report types as exclusive rows, one of them marked selected, with submit and close
 * buttons. init builds the views and preselects initialIndex. Tapping a row moves the mark through
 * selectType. Submit turns the selected row into a report type with getReportType, passes it to
 * the listener's onNext and dismisses the dialog.
 */
package com.yy.report.ifreport.doreport;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.report.R;
import com.yy.report.forreport.ReportListener;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeDialog implements BaseDialog {
    /**
     * This row is preselected when init runs, so option 0 is marked as soon as the dialog opens.
     */
    private int initialIndex = 0;

    private View submitView;
    private View closeView;
    private List<YYTextView> options = new ArrayList<>(3);
    private int selectedIndex = 0;

    private Drawable normalIcon;
    private Drawable selectedIcon;

    private ReportListener listener;

    public ReportTypeDialog(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Dialog dialog) {
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (window == null) {
            return;
        }
        normalIcon = ResourceUtils.getDrawable(R.drawable.ifreport);
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());
        selectedIcon = ResourceUtils.getDrawable(R.drawable.forreport);
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
        window.setContentView(R.layout.ifreport);

        option0 = window.findViewById(R.id.forreport);
        option1 = window.findViewById(R.id.doreport);
        option2 = window.findViewById(R.id.thisreport);
        option3 = window.findViewById(R.id.bytereport);
        closeView = window.findViewById(R.id.gotoreport);
        submitView = window.findViewById(R.id.longreport);
        submitView.setOnClickListener(v -> {
            listener.onNext(getReportType());
            // The listener is told before the dismiss. The close button dismisses without telling
            // the listener anything.
            dialog.dismiss();
            MLog.info("ReportNewDialog", "mSubmit clicked");
        });
        closeView.setOnClickListener(v -> dialog.dismiss());
        option0.setOnClickListener(v -> selectType(0));
        option1.setOnClickListener(v -> selectType(1));
        option2.setOnClickListener(v -> selectType(2));
        option3.setOnClickListener(v -> selectType(3));

        // The add order must match the indices the click handlers pass to selectType.
        options.add(option0);
        options.add(option1);
        options.add(option2);
        options.add(option3);

        selectType(initialIndex);
    }

    private YYTextView option0;
    private YYTextView option1;
    private YYTextView option2;
    private YYTextView option3;

    private void selectType(int which) {
        // Out-of-range indices are ignored, so selectedIndex stays within 0–3.
        if (which < 0 || which > 3) {
            return;
        }
        for (YYTextView option : options) {
            option.setCompoundDrawables(normalIcon, null, null, null);
            setIcon(option, R.drawable.ifreport);
        }
        options.get(which).setCompoundDrawables(selectedIcon, null, null, null);
        setIcon(options.get(which), R.drawable.forreport);
        selectedIndex = which;
        MLog.info("ReportNewDialog", "select report type Index =%d", which);
    }

    private void setIcon(YYTextView textView, int resId) {
        // On API 17 and later the icon goes on the start side, so it moves to the right in
        // right-to-left layouts; older versions always put it on the left. Intrinsic bounds mean
        // no setBounds call is needed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    // 将选中的序号映射为服务端的举报类型
    private int getReportType() {
        // For example, selecting the second row gives selectedIndex 1, which returns 60001 as the
        // type passed to onNext.
        if (selectedIndex == 0) {
            return 5;
        } else if (selectedIndex == 1) {
            return 60001;
        } else if (selectedIndex == 2) {
            return 60002;
        } else if (selectedIndex == 3) {
            return 3;
        } else {
            return selectedIndex;
        }
    }

    @Override
    public int getId() {
        return 0;
    }
}
