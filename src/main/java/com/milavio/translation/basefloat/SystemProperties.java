/*
 * Reads Android system properties by calling the get(String) method of android.os.SystemProperties
 * through reflection, resolved once when the class loads. Values come back trimmed, and any lookup
 * or invocation failure falls back to an empty string or to the caller's default.
 */
package com.milavio.translation.basefloat;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemProperties {

    /**
     * This is null when the class or method cannot be found; each get then returns its fallback
     * without trying again.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    private static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    public static String get(String key) {
        if (getStringProperty != null) {
            try {
                // The receiver is null because the looked-up get is static; a null result becomes
                // an empty string.
                Object x = getStringProperty.invoke(null, key);
                return (x == null ? "" : trimToEmpty(x.toString()));
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static String get(String key, String defaultValue) {
        if (getStringProperty != null) {
            try {
                // A blank value such as "  " trims to null and so returns defaultValue.
                String x = trimToNull((String)getStringProperty.invoke(null, key));
                return defaultString(x, defaultValue);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private static Class<?> getClass(String className) {
        try {
            Class<?> type = Class.forName(className);
            if (type == null)
                throw new ClassNotFoundException();
            return type;
        } catch (ClassNotFoundException e) {
            try {
                // Falls back to the system class loader when Class.forName cannot find the class.
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e1) {
            }
        }
        return null;
    }

    private static Method getMethod(Class<?> propsClass) {
        if (propsClass == null) {
            return null;
        } else {
            try {
                return propsClass.getMethod("get", String.class);
            } catch (Exception e) {
                return null;
            }
        }
    }


    private static String trim(String str) {
        return str == null ? null : str.trim();
    }

    private static String trimToEmpty(String str) {
        return str == null ? "" : str.trim();
    }

    private static String trimToNull(String str) {
        String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }
}
