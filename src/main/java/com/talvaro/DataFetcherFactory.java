package com.talvaro;

import android.content.Context;

import java.util.HashMap;

public class DataFetcherFactory {

    /**
     * Mode 1 gives ChapterFetcher, 2 ThumbnailFetcher, 4 ArDownloadManager, 12 LandmarkQueryTask
     * and 13 PageFetcher. Any other mode throws IllegalStateException.
     */
    public static BaseDataFetch create(Context context, int contentMode, HashMap<Long, ContentItem> queryItems) {
        switch (contentMode) {
            case 1: {
                return new ChapterFetcher(context, queryItems);
            }
            case 2: {
                return new ThumbnailFetcher(context, queryItems);
            }
            case 4: {
                return new ArDownloadManager(context, queryItems);
            }
            case 12: {
                return new LandmarkQueryTask(context, queryItems);
            }
            case 13: {
                return new PageFetcher(context, queryItems);
            }
            default: {
                throw new IllegalStateException("not support data fetch");
            }
        }
    }

}
