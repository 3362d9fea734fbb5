package com.netease.ai.aifiledownloaderutils;

/**
 * One id for one file from one url.
 */
final class TaskIdHelper {

    private TaskIdHelper() {
    }

    static int generateTaskId(String fileName, String url) {
        return (String.valueOf(url) + "|" + String.valueOf(fileName)).hashCode();
    }
}
