// Stand-in for the host app's data modules, which the host adds.
package com.yy.appbase.kvomodule;

import java.util.HashMap;
import java.util.Map;

public final class KvoModuleManager {
    private static final Map<Class<?>, Object> sModules = new HashMap<>();

    public static synchronized void addModule(Object module) {
        sModules.put(module.getClass(), module);
    }

    public static synchronized Object getModule(Class<?> cls) {
        return sModules.get(cls);
    }
}
