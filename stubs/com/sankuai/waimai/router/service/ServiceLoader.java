/*
 * Stand-in for the WMRouter library's ServiceLoader: implementations registered per interface under a key,
 * created once on first use (a static getInstance() method, when the class has one, provides it).
 */
package com.sankuai.waimai.router.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceLoader<I> {

    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();

    private final Map<String, Class<?>> implementations = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        ServiceLoader<?> loader = LOADERS.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<T>();
            LOADERS.put(interfaceClass, loader);
        }
        return (ServiceLoader<T>) loader;
    }

    public static synchronized void put(Class<?> interfaceClass, String key, Class<?> implementClass) {
        ServiceLoader<?> loader = load(interfaceClass);
        loader.implementations.put(key, implementClass);
        loader.instances.remove(key);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends I> T get(String key) {
        Object instance = instances.get(key);
        if (instance == null) {
            Class<?> implementClass = implementations.get(key);
            if (implementClass == null) {
                return null;
            }
            try {
                instance = create(implementClass);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + implementClass.getName(), e);
            }
            instances.put(key, instance);
        }
        return (T) instance;
    }

    /** A class with a static getInstance() provides its own instance, as WMRouter's provider methods do. */
    private static Object create(Class<?> implementClass) throws ReflectiveOperationException {
        try {
            return implementClass.getMethod("getInstance").invoke(null);
        } catch (NoSuchMethodException e) {
            return implementClass.newInstance();
        }
    }
}
