/*
 * Holds fixed platform identifiers and changeable static package, app id and key values for one
 * platform integration.
 */
package com.obmebex.sdkall.sdk.helper;

public class MiHelper {
    public static final String PLATFORM_ID = "000066";
    public static final String SDK_VERSION = "3.1.2";
    public static String pack = "com.game.mengchongxy.mi";
    public static String appid = "YOUR_MI_APP_ID";
    public static String appkey = "YOUR_MI_APP_KEY";
}
