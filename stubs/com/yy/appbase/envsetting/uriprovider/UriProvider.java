// Stand-in for the host app's server addresses: the report server's address is the setting
// report.server (a system property), this machine by default.
package com.yy.appbase.envsetting.uriprovider;

public final class UriProvider {
    public static String getIkxdSvrHost() {
        return System.getProperty("report.server", "http://127.0.0.1:8080");
    }
}
