/*
 * Maps bean classes and field type names to the SQLite table names and column type clauses used
 * for tables built from beans by reflection. Only static helpers are provided, and the private
 * constructor prevents instances.
 */
package com.tencent.tmf.downloader.impl.db.util;

import java.util.Locale;

/**
 * Table and column naming for the reflective download tables.
 */
public final class DBUtil {

    private DBUtil() {
    }

    /**
     * The bean's simple name in lower case: DownloadFile gives "downloadfile", as the queries and
     * the beans' @Entity names expect (the annotation is not kept at run time).
     */
    public static String getTableName(Class<?> clazz) {
        // Locale.ENGLISH keeps the lower-casing independent of the device language. Under a
        // Turkish locale, for example, "I" would become a dotless ı and the table name would not
        // match.
        return clazz.getSimpleName().toLowerCase(Locale.ENGLISH);
    }

    /**
     * The SQLite column type for a field's simple type name, with a leading space so it can follow
     * the column name directly: " integer" for whole numbers and booleans, " real" for floating
     * point, " blob" for byte arrays and " text" for the rest.
     */
    public static String getColumnType(String type) {
        // Only simple names match, so "java.lang.Long" falls through to " text". A null type
        // throws NullPointerException, as a switch on a null String does.
        switch (type) {
            case "int":
            case "Integer":
            case "long":
            case "Long":
            case "short":
            case "Short":
            case "byte":
            case "Byte":
            case "boolean":
            case "Boolean":
                return " integer";
            case "float":
            case "Float":
            case "double":
            case "Double":
                return " real";
            case "byte[]":
                return " blob";
            // Covers String, char, Character and any other type not listed above.
            default:
                return " text";
        }
    }
}
