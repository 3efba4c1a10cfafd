// Stand-in for the host app's full-screen notice dialog: it shows the given image.
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.widget.ImageView;

import com.yy.framework.core.ui.dialog.frame.BaseDialog;

public class PunishToastDialog implements BaseDialog {
    private final int imageRes;

    public PunishToastDialog(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public void init(Dialog dialog) {
        ImageView image = new ImageView(dialog.getContext());
        image.setImageResource(imageRes);
        dialog.setContentView(image);
    }

    @Override
    public int getId() {
        return 0;
    }
}
