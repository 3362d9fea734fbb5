/*
 * Entry activity that keeps the parent's post-creation as is and finishes with an OK result when
 * the scene reports "buy" (result 4) or "cards" (result 3).
 */
package net.quamebex.ar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.module.qianniangucheng.activity.FDEntryActivity;

public class FDARTopActivity extends FDEntryActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);


    }

    public void onInteraction(String type, String data) {

        // Any other type, null included, leaves the activity open and sets no result.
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
}
