// Stand-in for the host app's user info module: users held in memory; an unknown uid gives a user
// with that uid and no name.
package com.yy.appbase.kvomodule.module;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoModule {
    private final Map<Long, UserInfoKS> users = new ConcurrentHashMap<>();

    public void putUserInfo(UserInfoKS info) {
        users.put(info.uid, info);
    }

    /**
     * @param callback the host's callback for a user fetched later; users here are in memory
     */
    public UserInfoKS getUserInfo(long uid, Object callback) {
        UserInfoKS info = users.get(uid);
        return info != null ? info : new UserInfoKS(uid, "", "");
    }
}
