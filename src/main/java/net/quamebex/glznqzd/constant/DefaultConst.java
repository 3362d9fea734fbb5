/*
 * Default longitude and latitude as decimal strings. These fields aren't final, so any code can
 * reassign them.
 */
package net.quamebex.glznqzd.constant;

/**
 * 描述：默认经纬度
 */
public class DefaultConst {
    public static String longitude ="119.25130824054726";
    public static String latitude ="26.105827355487914";
}
