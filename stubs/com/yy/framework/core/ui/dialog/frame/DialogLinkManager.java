// Stand-in for the host app's dialog manager: one dialog at a time; showing one dismisses (does not
// cancel) the one before.
package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.yy.base.logger.MLog;

public class DialogLinkManager {
    private final Context context;
    private Dialog current;

    public DialogLinkManager(Context context) {
        this.context = context;
    }

    public void showDialog(BaseDialog baseDialog) {
        show(baseDialog, new Dialog(context));
    }

    public void showFullscreenDialog(BaseDialog baseDialog) {
        show(baseDialog, new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen));
    }

    private void show(BaseDialog baseDialog, Dialog dialog) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseDialog.init(dialog);
        dialog.show();
        MLog.info("DialogLinkManager", "show %s", baseDialog.getClass().getSimpleName());
    }
}
