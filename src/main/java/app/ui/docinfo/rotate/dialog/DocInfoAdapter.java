package app.ui.docinfo.rotate.dialog;

import android.content.Context;
import android.widget.ListView;

import com.mivabex.sdk.OFDViewCtrl;

import java.util.LinkedHashMap;

import app.ui.docinfo.rotate.RightsAdapter;

/**
 * The rows of the document's custom data (metadata): a label and its value each, in the order
 * given.
 */
public class DocInfoAdapter extends RightsAdapter {
    public final OFDViewCtrl viewCtrl;
    public final ListView listView;

    public DocInfoAdapter(OFDViewCtrl viewCtrl, Context context, ListView listView, LinkedHashMap<String, String> data) {
        super(context, data);
        this.viewCtrl = viewCtrl;
        this.listView = listView;
    }
}
