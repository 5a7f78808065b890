/*
 * Supplies the SQLite asset file name and schema version that MyDatabase passes to its helper,
 * plus shared mutable name strings.
 */
package com.ixvavan.instazz.database;

public class ConsDB {
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "instazz2.sqlite";
    public static String RECENTTEMPLATE = "RecentTemplate";
    public static String IMAGEEDITOR = "ImageEditor";
    public static String DRAFT = "Draft";
    public static String DATABASE_PATH = "";
}
