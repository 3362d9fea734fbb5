/*
 * Entry activity that fills the shared static ContentData.nameToArId table with eight fixed
 * name-to-id entries once the parent's post-creation has run. When the scene reports a "buy" or
 * "cards" interaction, it closes itself with an OK result whose "result" extra tells the caller
 * which one occurred.
 */
package net.quamebex.ar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.module.qianniangucheng.activity.AREntryActivity;
import com.module.zhanting.utils.ContentData;

public class ARTopActivity extends AREntryActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Clearing first leaves exactly these eight mappings in the static map, replacing whatever
        // an earlier screen put there.
        ContentData.nameToArId.clear();
        ContentData.nameToArId.put("kaoguqu", "175428");
        ContentData.nameToArId.put("ouyechi", "1218");
        ContentData.nameToArId.put("gongyuanqiang", "175371");
        ContentData.nameToArId.put("renshoutang", "175390");
        ContentData.nameToArId.put("jiniantang", "175421");
        ContentData.nameToArId.put("maqiuchang", "175372");
        ContentData.nameToArId.put("luoshiguan", "175422");
        ContentData.nameToArId.put("jinianbei", "1220");

    }

    public void onInteraction(String type, String data) {

        // "buy" returns 4 and "cards" returns 3. Any other type, null included, is ignored and the
        // activity stays open.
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
