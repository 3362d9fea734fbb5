/*
 * A LinearLayoutManager that reports it cannot scroll horizontally; its protected constructor
 * limits creation to subclasses and package code.
 */
package com.module.zhanting.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MediaLinearLayoutManager extends LinearLayoutManager {
    protected MediaLinearLayoutManager() {
        super(null);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
