package com.module.qianniangucheng.activity;

import com.module.zhanting.activity.ZTARWorldActivity;

/**
 * AR world page of a tour spot: the exhibition hall's AR page (ZTARWorldActivity) showing the
 * landmark named by LANDMARK_ID, with its scene events, captures and loading progress.
 */
public class ARWorldActivity extends ZTARWorldActivity {
}
