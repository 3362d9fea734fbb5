package com.module.qianniangucheng.activity;

/**
 * AR world page of the ZHL tour (see ARWorldActivity).
 */
public class ZHLARWorldActivity extends ARWorldActivity {
}
