/*
 * Holds the key string that SignHelper joins with the package name before hashing.
 */
package com.fenrilio.helper.sign;

public class SignKey {
    public static final String value = "xqw";
}
