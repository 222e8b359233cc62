/*
 * Holds the expected MD5 hex string that classes carry in their Sign annotation.
 */
package com.fenrilio.helper.sign;

public class SignValue {
    public static final String value = "7666010380abb777218f1bf60a37850a";
}
