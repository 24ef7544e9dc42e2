/*
 * Static fields that stay blank or zero until something assigns them, so readers must run after
 * that assignment.
 */
package com.calratix.dayima.adcommon.util;

/**
 * What LoginActivity learns of this install at start-up.
 */
public class CommonData {
    public static String LOCAL_VERSION = "";
    public static int LOCAL_VERSION_CODE;
    public static String PACKAGENAME = "";
    public static String channelId = "";
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDesiny;
}
