// Stand-in for the host app's message dispatcher: a message goes to the controller registered for
// its id, which is created on the first message that needs it; sendMessage runs on the main thread.
package com.yy.framework.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.service.IControllerRegistryService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class MsgDispatcher implements IControllerRegistryService {
    private static MsgDispatcher sInstance;

    private final Environment env;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DefaultWindowController> controllers = new HashMap<>();
    private final Map<Integer, Supplier<DefaultWindowController>> creators = new HashMap<>();

    private MsgDispatcher(Environment env) {
        this.env = env;
    }

    public static MsgDispatcher setup(Environment env) {
        sInstance = new MsgDispatcher(env);
        return sInstance;
    }

    public static MsgDispatcher getInstance() {
        return sInstance;
    }

    @Override
    public synchronized void registerController(int[] msgIds, int[] syncMsgIds,
                                                Class<? extends DefaultWindowController> cls,
                                                ControllerCreator creator) {
        DefaultWindowController[] created = new DefaultWindowController[1];
        Supplier<DefaultWindowController> once = () -> {
            if (created[0] == null) {
                created[0] = creator.create(env);
            }
            return created[0];
        };
        for (int[] ids : new int[][] {msgIds, syncMsgIds}) {
            for (int id : ids == null ? new int[0] : ids) {
                creators.put(id, once);
            }
        }
    }

    public synchronized void registerMessage(int msgId, DefaultWindowController controller) {
        controllers.put(msgId, controller);
    }

    private synchronized DefaultWindowController controllerFor(int msgId) {
        DefaultWindowController controller = controllers.get(msgId);
        if (controller == null && creators.containsKey(msgId)) {
            controller = creators.get(msgId).get();
            controllers.put(msgId, controller);
        }
        return controller;
    }

    public void sendMessage(Message msg) {
        Message copy = Message.obtain(msg);
        mainHandler.post(() -> {
            DefaultWindowController controller = controllerFor(copy.what);
            if (controller != null) {
                controller.handleMessage(copy);
            }
        });
    }

    public Object sendMessageSync(Message msg) {
        DefaultWindowController controller = controllerFor(msg.what);
        return controller == null ? null : controller.handleMessageSync(msg);
    }
}
