package com.lc.utils;

/**
 * Parses text, giving the default for null or text that is not a number.
 */
public class ParseUtils {

    public static int ParseToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float ParseToFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
