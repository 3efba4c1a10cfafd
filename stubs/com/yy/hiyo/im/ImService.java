// Stand-in for the host app's IM service: the messages of each conversation held in memory.
package com.yy.hiyo.im;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImService {
    private final Map<Long, List<ImMessageDBBean>> conversations = new ConcurrentHashMap<>();

    public void addMessage(long targetUid, ImMessageDBBean message) {
        conversations.computeIfAbsent(targetUid, uid -> new ArrayList<>()).add(message);
    }

    /**
     * Hands the last {@code count} messages with targetUid, newest first, to the callback on the
     * main thread.
     *
     * @param type the host's history kind; the messages here are of one kind
     */
    public void getIMHistory(int count, long targetUid, int type, IMHistoryCallback callback) {
        List<ImMessageDBBean> history = new ArrayList<>();
        List<ImMessageDBBean> messages = conversations.getOrDefault(targetUid, new ArrayList<>());
        for (int i = messages.size() - 1; i >= 0 && history.size() < count; i--) {
            history.add(messages.get(i));
        }
        YYTaskExecutor.postToMainThread(() -> callback.onHistory(history));
    }

    public interface IMHistoryCallback {
        void onHistory(List<ImMessageDBBean> messages);
    }
}
