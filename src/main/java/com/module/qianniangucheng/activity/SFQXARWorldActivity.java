package com.module.qianniangucheng.activity;

/**
 * AR world page of the SFQX tour (see ARWorldActivity).
 */
public class SFQXARWorldActivity extends ARWorldActivity {
}
