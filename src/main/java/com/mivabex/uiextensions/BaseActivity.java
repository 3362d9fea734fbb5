package com.mivabex.uiextensions;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 阅读器各个Activity的父类。
 */
public abstract class BaseActivity extends AppCompatActivity {
}
