/*
 * Entry activity that finishes with an OK result for "buy" (4) or "cards" (3). It also accepts a
 * bitmap interaction that shares an image directly through ShareUtil.
 */
package net.quamebex.ar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.module.qianniangucheng.activity.JYGYEntryActivity;

import net.quamebex.ar.utils.ShareUtil;

public class JYGYARTopActivity extends JYGYEntryActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);




    }

    public void onInteraction(String type, String data) {

        if ("buy".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("result", 4);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if ("cards".equals(type)) {
            Intent intent = new Intent();
            intent.putExtra("result", 3);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Overload for bitmap payloads. type must not be null, because equals is called on it. Only
     * "share" acts: it passes share type 2, no image path, an empty logo path and the given
     * bitmap.
     */
    public void onInteraction(String type, final Bitmap data) {
        if (type.equals("share")) {
            ShareUtil.judgeArToShare(this,2, null, "", data);
        }
    }
}
