package com.module.qianniangucheng.activity;

/**
 * AR world page of the FD tour (see ARWorldActivity).
 */
public class FDARWorldActivity extends ARWorldActivity {
}
