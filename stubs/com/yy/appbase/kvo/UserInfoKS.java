// Stand-in for the host app's user info.
package com.yy.appbase.kvo;

import java.io.Serializable;

public class UserInfoKS implements Serializable {
    public long uid;
    public String nick;
    public String avatar;

    public UserInfoKS(long uid, String nick, String avatar) {
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
