// Stand-in for the host app's account: the uid of the user who is logged in.
package com.yy.appbase.account;

public final class AccountUtil {
    private static long sUid;

    public static void setUid(long uid) {
        sUid = uid;
    }

    public static long getUid() {
        return sUid;
    }
}
