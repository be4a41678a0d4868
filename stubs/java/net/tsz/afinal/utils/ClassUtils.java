package net.tsz.afinal.utils;

/**
 * Stand-in for afinal (not served): names of entity tables.
 */
public class ClassUtils {

    /** The class name with dots replaced by underscores. */
    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_');
    }
}
