// Stand-in for the host app's dialog content: DialogLinkManager makes the Dialog and calls init.
package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;

public interface BaseDialog {
    void init(Dialog dialog);

    int getId();
}
