/*
 * Callback interface that reports a clicked view together with its position.
 */
package com.bellelin.imm.interfaces;

import android.view.View;

/**
 * 点击事件接口
 */
public interface BIItemClickListener {

    void onItemClick(View view, int position);

}
