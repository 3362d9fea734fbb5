package com.talvaro;

import android.view.View;

/**
 * The hosting AR view: it receives the content view the overlay controller creates and tells
 * whether it shows cloud content.
 */
public interface ArViewCallback {
    boolean isCloudMode();

    void onViewCreated(View view);

    void onViewDestroy(View view);
}
