// Stand-in for the host app's dialog ids.
package com.yy.framework.core.ui.dialog.frame;

public final class DialogId {
    public static final int ReportDialog = 1;
    public static final int ReportThanksDialog = 2;
}
