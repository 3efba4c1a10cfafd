/*
 * Shows a thank-you dialog that closes on its OK button, a back press, an outside touch, or by
 * itself after ten seconds. init posts a delayed runnable to the main thread, and the cancel
 * listener removes that runnable so it does not fire after a manual close.
 */
package com.yy.report.ifreport.doreport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.report.R;

public class ReportThanksDialog implements BaseDialog {
    private View okView;
    private Runnable autoCancelTask = null;

    @Override
    public void init(Dialog dialog) {
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.doreport);

        okView = window.findViewById(R.id.doublereport);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires the cancel listener below, which removes the pending
                // auto-close runnable.
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Removing the pending runnable stops it from firing against a dialog that is
                // already gone; clearing it lets a later init build one for its own dialog.
                if (autoCancelTask != null) {
                    YYTaskExecutor.removeRunnableFromMainThread(autoCancelTask);
                    autoCancelTask = null;
                }
            }
        });

        // A runnable still pending from an earlier init is reused and posted again instead of a
        // new one being built.
        if (autoCancelTask == null) {
            autoCancelTask = new Runnable() {
                @Override
                public void run() {
                    MLog.info("ReportThanksDialog", "autoCancelRunnable runnable");
                    // A dialog closed with dismiss() never reaches the cancel listener, so the
                    // runnable can still fire; this check then skips cancelling a dialog that is
                    // no longer showing.
                    if (dialog.isShowing()) {
                        MLog.info("ReportThanksDialog", "dialog isShowing cancel");
                        dialog.cancel();
                        // Cleared once it has cancelled, so a later init builds a new runnable.
                        autoCancelTask = null;
                    }
                }
            };
        }
        // 10 * 1000 ms gives 10 seconds before the auto-close runs.
        YYTaskExecutor.postToMainThread(autoCancelTask, 10 * 1000);
    }

    @Override
    public int getId() {
        return DialogId.ReportThanksDialog;
    }
}
