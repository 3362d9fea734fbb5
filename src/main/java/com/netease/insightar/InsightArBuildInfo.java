/*
 * Compile-time build constants: debug flag, package name, build type, API version and version code
 * and name.
 */
package com.netease.insightar;

public final class InsightArBuildInfo {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.netease.insightar";
  public static final String BUILD_TYPE = "release";
  public static final String API_VERSION = "1.0";
  public static final int VERSION_CODE = 191;
  public static final String VERSION_NAME = "1.9.1";
}
