// Stand-in for the host app's service manager: each service is created by its creator on first use.
package com.yy.appbase.service;

import com.yy.framework.core.Environment;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private final Environment env;
    private final Map<Class<?>, ServiceCreator> creators = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public ServiceManager(Environment env) {
        this.env = env;
    }

    public synchronized void setService(Class<?> cls, ServiceCreator creator) {
        creators.put(cls, creator);
        services.remove(cls);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        ServiceCreator creator = creators.get(cls);
        if (service == null && creator != null) {
            service = creator.createService(env, this);
            services.put(cls, service);
        }
        return (T) service;
    }

    public interface ServiceCreator {
        Object createService(Environment env, ServiceManager serviceManager);
    }
}
