/*
 * Reads a properties file from the app's root path. Each entry is copied by reflection into the
 * public field of the same name on a new com.belrebex.uban.AppUrlConfig instance. Any failure
 * while loading is printed and swallowed, so a missing file leaves every field as it was.
 */
package com.belrebex.core.util;

import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 自动加载配置文件
 *
 */
public class PropertiesLoader {

    public static void loadProperties(String propertiesFileName) {
        FileInputStream fis = null;
        try {
            //开始加载配置文件
            String path = PathUtils.getRootPath(ComponentContext.getContext());
            // The file name is resolved relative to the root directory from PathUtils.
            File propertiesFile = new File(path, propertiesFileName);
            fis = new FileInputStream(propertiesFile);
            Properties properties = new Properties();
            properties.load(fis);
            applyProperties(properties);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Each key must equal a public field name. Values come from Properties as strings, so the
     * field must accept a String. A key with no matching field, or a type mismatch, is printed and
     * skipped while the other entries continue. A failed class lookup or instantiation propagates
     * to loadProperties.
     */
    private static void applyProperties(Properties properties) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        Set<Map.Entry<Object, Object>> entries = properties
                .entrySet();
        Class<?> forName = Class.forName("com.belrebex.uban.AppUrlConfig");
        Object appObject = forName.newInstance();
        for (Map.Entry<Object, Object> entry : entries) {
            try {
                Field field = forName.getField((String) entry.getKey());
                field.set(appObject, entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
