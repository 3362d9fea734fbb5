package com.module.qianniangucheng.activity;

/**
 * AR world page of the JYGY tour (see ARWorldActivity).
 */
public class JYGYARWorldActivity extends ARWorldActivity {
}
