package com.netease.ai.gson.internal;

/**
 * Stand-in for the shaded Gson's JavaVersion (com.netease.ai.gson, a renamed copy of Gson that is
 * not served): the major version of the running Java, from "java.version" ("1.8.0_x" gives 8,
 * "17.0.2" gives 17).
 */
public final class JavaVersion {
    private JavaVersion() {
    }

    public static int getMajorJavaVersion() {
        String version = System.getProperty("java.version", "");
        String[] parts = version.split("[._+-]");
        try {
            int first = Integer.parseInt(parts[0]);
            return first == 1 && parts.length > 1 ? Integer.parseInt(parts[1]) : first;
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
