/*
 * Process-wide mutable flags: an enabled switch and a user token, starting false and empty.
 */
package com.quarevex.base;

public final class Config {
    public static boolean enabled = false;
    public static String  userToken = "";
}
