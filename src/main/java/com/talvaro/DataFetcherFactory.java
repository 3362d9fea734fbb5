package com.talvaro;

import android.content.Context;

import java.util.HashMap;

public class DataFetcherFactory {

    /**
     * Modes 1 (content by id), 2 (content of a snapshot) and 4 (a package) give ArDownloadManager,
     * 12 (one landmark and its package) PageFetcher and 13 (landmark lists) LandmarkQueryTask. Any
     * other mode throws IllegalStateException.
     */
    public static BaseDataFetch create(Context context, int contentMode, HashMap<Long, ContentItem> queryItems) {
        switch (contentMode) {
            case 1: {
                return new ArDownloadManager(context, queryItems);
            }
            case 2: {
                return new ArDownloadManager(context, queryItems);
            }
            case 4: {
                return new ArDownloadManager(context, queryItems);
            }
            case 12: {
                return new PageFetcher(context, queryItems);
            }
            case 13: {
                return new LandmarkQueryTask(context, queryItems);
            }
            default: {
                throw new IllegalStateException("not support data fetch");
            }
        }
    }

}
