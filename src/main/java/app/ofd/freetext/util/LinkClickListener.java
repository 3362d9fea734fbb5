/*
 * Opens a link in an external viewer when the view is clicked, then dismisses the owning dialog.
 */
package app.ofd.freetext.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.dialog.TextEditDialog;

public class LinkClickListener implements View.OnClickListener {

    public final String url;
    public final Activity activity;
    public final TextEditDialog dialog;

    public LinkClickListener(String url, Activity activity, TextEditDialog dialog) {
        this.url = url;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Uri uri;
        if(url.toLowerCase().startsWith("http://")
                || url.toLowerCase().startsWith("https://") ){
            uri = Uri.parse(url);
        }else{
            uri = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
