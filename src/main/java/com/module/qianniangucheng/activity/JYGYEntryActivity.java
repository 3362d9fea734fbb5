package com.module.qianniangucheng.activity;

/**
 * Entry page of the JYGY AR tour; its world page answers ACTION_AR.
 */
public class JYGYEntryActivity extends AREntryActivity {

    public static final String ACTION_AR = "net.quamebex.glznqzd.action.ar.jygy";

    @Override
    protected String getDefaultArAction() {
        return ACTION_AR;
    }
}
