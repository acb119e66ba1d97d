package com.perfectgames.mysdk;

/**
 * Ad ids that SDK.setAdConfig takes from the application and the ad wrappers read.
 */
public class Config {
    public static String CSJ_APP_ID = "";
    public static String GDT_APP_ID = "";
    public static String HW_SPLASH_ID = "";
}
