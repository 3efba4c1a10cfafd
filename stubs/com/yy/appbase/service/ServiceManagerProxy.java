// Stand-in for the host app's global access to its service manager, which the host sets up.
package com.yy.appbase.service;

public final class ServiceManagerProxy {
    private static ServiceManager sServiceManager;

    public static void setup(ServiceManager serviceManager) {
        sServiceManager = serviceManager;
    }

    public static ServiceManager getServiceManager() {
        return sServiceManager;
    }

    public static <T> T getService(Class<T> cls) {
        return sServiceManager.getService(cls);
    }
}
