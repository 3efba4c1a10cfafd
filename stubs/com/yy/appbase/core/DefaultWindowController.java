// Stand-in for the host app's controller base: messages, dialogs, services and the current window.
package com.yy.appbase.core;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.yy.appbase.service.ServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

public class DefaultWindowController {
    protected final Environment mEnvironment;
    protected final Context mContext;
    protected final DialogLinkManager mDialogLinkManager;

    public DefaultWindowController(Environment env) {
        mEnvironment = env;
        mContext = env.getContext();
        mDialogLinkManager = new DialogLinkManager(mContext);
    }

    protected void registerMessage(int msgId) {
        MsgDispatcher.getInstance().registerMessage(msgId, this);
    }

    public void handleMessage(Message msg) {
    }

    public Object handleMessageSync(Message msg) {
        return null;
    }

    protected View getCurrentWindow() {
        return mEnvironment.getCurrentWindow();
    }

    protected ServiceManager getServiceManager() {
        return ServiceManagerProxy.getServiceManager();
    }
}
