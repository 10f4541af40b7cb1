/*
 * Fixed SDK constants: the version string, plus file names for the web bundle and its version
 * JSON.
 */
package com.talvatia.pay.util;

/**
 * App Config
 */
public class AppConfig {
	final public static String VER_SDK = "1.0.0";
	final public static String New_WEB_FILE_NM = "mobilepaysdk.zip";
	final public static String New_WEB_FILE_NM_FILE = "mobilepaysdk";
	final public static String VERSION = "version.json";
}
