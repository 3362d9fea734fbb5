package com.module.qianniangucheng.activity;

/**
 * Entry page of the FD AR tour; its world page answers ACTION_AR.
 */
public class FDEntryActivity extends AREntryActivity {

    public static final String ACTION_AR = "net.quamebex.glznqzd.action.ar.fudao";

    @Override
    protected String getDefaultArAction() {
        return ACTION_AR;
    }
}
