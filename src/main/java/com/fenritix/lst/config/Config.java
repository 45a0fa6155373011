/*
 * Holds app-wide constants: the server base address, the response status strings and an app id.
 * All are public static and not final, so any code can reassign them.
 */
package com.fenritix.lst.config;

public class Config {

    public static String URL = "http://203.0.113.10:8080/lvshitongapi";

    /**
     * Status codes are kept as strings, not numbers.
     */
    public static String OK = "0";

    public static String ERROR = "1";

    public static String VERIFICATION_ERROR = "2";

    public static String FAILURE = "9";

    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
