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

        // ----- pdffrag: what the reader's pages and document events report (nothing by default)
        default void attributeClick() {
        }

        default void autographClick() {
        }

        default void closeDocument() {
        }

        default void eraserClick() {
        }

        default void fileManagementClick() {
        }

        default void fileSigningClick() {
        }

        default void moreAttributeClick() {
        }

        default void moreSigningClick() {
        }

        default void navigationClick() {
        }

        default void openDocument() {
        }

        default void pencilClick() {
        }

        default void printClick() {
        }

        default void readingModeClick() {
        }

        default void rearrangementClick() {
        }

        default void searchClick() {
        }

        default void strikethroughClick() {
        }

        default void textHighlightingClick() {
        }

        default void typewriterClick() {
        }

        // pdfviewer: reading bookmarks
        void addBookMark();

        void deleteBookMark();

        // pdfviewer: search
        void startSearch();

        void searchResult();

        // ----- pdfpanel: what the reading settings and the review tools report (nothing by default)
        default void siglePageMode() {
        }

        default void doublePageMode() {
        }

        default void thumbnailMode() {
        }

        default void readButtonClick() {
        }

        default void underlineClick() {
        }

        default void wavyLineClick() {
        }

        default void replaceTextClick() {
        }

        default void insertTextClick() {
        }

        default void annotationClick() {
        }

        default void remarkClick() {
        }

        default void annexClick() {
        }

        default void sealClick() {
        }

        default void rectangleClick() {
        }

        default void ellipseClick() {
        }

        default void lineClick() {
        }

        default void arrowClick() {
        }

        default void areaHighlightClick() {
        }
    }
}
