/*
 * Stand-in for the WMRouter library's ServiceLoader: implementations registered per interface under a key,
 * created once on first use (a static getInstance() method, when the class has one, provides it). As in
 * WMRouter, an implementation may be registered by class name: it is loaded on first use, and a name that
 * the build does not hold resolves to no service.
 */
package com.sankuai.waimai.router.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {

    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();

    private final Map<String, Object> implementations = new HashMap<>();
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

    public static synchronized void put(Class<?> interfaceClass, String key, String implementClassName) {
        ServiceLoader<?> loader = load(interfaceClass);
        loader.implementations.put(key, implementClassName);
        loader.instances.remove(key);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends I> T get(String key) {
        Object instance = instances.get(key);
        if (instance == null) {
            Object implementation = implementations.get(key);
            if (implementation instanceof String) {
                try {
                    implementation = Class.forName((String) implementation);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
            if (implementation == null) {
                return null;
            }
            Class<?> implementClass = (Class<?>) implementation;
            try {
                instance = create(implementClass);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + implementClass.getName(), e);
            }
            instances.put(key, instance);
        }
        return (T) instance;
    }

    /** One instance of each registered implementation, as WMRouter's getAll. */
    public synchronized <T extends I> List<T> getAll() {
        List<T> services = new ArrayList<>();
        for (String key : new ArrayList<>(implementations.keySet())) {
            T service = get(key);
            if (service != null) {
                services.add(service);
            }
        }
        return services;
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
