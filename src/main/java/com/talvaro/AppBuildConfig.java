/*
 * Compile-time constants describing a release, non-debug build and its Unity package name.
 */
package com.talvaro;

public final class AppBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String UNITY_PACKAGE = "com.talvaro.unitylibs";
}
