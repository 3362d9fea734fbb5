package com.mivabex.uiextensions.utils;

/**
 * Where the host app hears which functions of the reader are used: the host sets a listener, and
 * the reader's screens tell it of each use.
 */
public class DataAnalyticsListener {
    private static OnFunctionClickListener onFunctionClickListener;

    public static void setOnFunctionClickListener(OnFunctionClickListener listener) {
        onFunctionClickListener = listener;
    }

    public static OnFunctionClickListener getOnFunctionClickListener() {
        return onFunctionClickListener;
    }

    public interface OnFunctionClickListener {
        void fileInfoPageShow();

        void metadataPageShow();

        void safePageShow();

        // pdfviewer: reading bookmarks
        void addBookMark();

        void deleteBookMark();

        // pdfviewer: search
        void startSearch();

        void searchResult();
    }
}
