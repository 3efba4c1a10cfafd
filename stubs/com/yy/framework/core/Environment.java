// Stand-in for the host app's environment: its Activity and the window shown in it.
package com.yy.framework.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class Environment {
    private final Activity activity;
    private final View currentWindow;

    public Environment(Activity activity) {
        this.activity = activity;
        currentWindow = new FrameLayout(activity);
        activity.setContentView(currentWindow);
    }

    public Context getContext() {
        return activity;
    }

    public View getCurrentWindow() {
        return currentWindow;
    }
}
