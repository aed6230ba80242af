/*
 * Stand-in for the WMRouter library's Router (com.sankuai.waimai.router), which no registry here serves.
 * Holds the service registry (interface + key -> implementation, one instance each) and the page table
 * (path -> activity) that the app fills at start.
 */
package com.sankuai.waimai.router;

import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    private static final Map<String, Class<?>> PAGES = new HashMap<>();

    public static <I, T extends I> T getService(Class<I> clazz, String key) {
        return ServiceLoader.load(clazz).get(key);
    }

    public static <I, T extends I> List<T> getAllServices(Class<I> clazz) {
        return ServiceLoader.load(clazz).getAll();
    }

    public static void registerPage(String path, Class<?> activityClass) {
        PAGES.put(path, activityClass);
    }

    public static Class<?> getPage(String path) {
        return PAGES.get(path);
    }
}
