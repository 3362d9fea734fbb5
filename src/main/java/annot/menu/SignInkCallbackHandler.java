/*
 * Supplies the rows of an annotation icon type list: each row shows a label from iconLabels, an
 * icon and a marker for the selected type. The constructor scans the app's icon directory once and
 * maps each key in iconKeys to its SVG file. For note rows, and for attachfile rows after the
 * first, getView then starts a load through the shared SvgIconLoader, and IconLoadCallback applies
 * the result only if the row's tag still holds that file's path. setSelectedIconType changes which
 * row shows the marker, and close releases the shared loader.
 */
package annot.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core.ui.util.DisplayUtil;
import app.core.ui.util.icon.SvgIconLoader;

public class SignInkCallbackHandler extends BaseAdapter {
    public String annotType;
    public Context context;
    /**
     * Maps a key from iconKeys to the SVG file found for it; a key with no matching file is simply
     * absent.
     */
    public Map<String, File> iconFiles = new HashMap();
    public String[] iconKeys;
    public String[] iconLabels;
    /**
     * When this is non-null, these resource ids take precedence over iconKeys for the row count,
     * the items and the icon drawn.
     */
    public int[] iconResIds;
    /**
     * For note rows this value is compared with PropertyBar.ICONTYPES at the row's position, and
     * for other types with the row position itself, so the default of 1 marks the second row of a
     * non-note list.
     */
    public int selectedIconType = 1;

    class ViewHolder {
        public ImageView tagView;
        public TextView typeName;
        public AppCompatImageView typeIcon;

        ViewHolder() {
        }
    }

    public SignInkCallbackHandler(Context context, String[] iconResNames, String[] iconLabels, String annotType) {
        this.context = context;
        this.iconKeys = iconResNames;
        this.iconLabels = iconLabels;
        this.annotType = annotType;
        File dir = AppStorageManager.getIconPath(context);
        // Every ".svg" is removed from each file name and the result is compared to each key, and
        // the first equal key takes the file; if two files resolve to the same key, the one listed
        // later wins.
        for (File iconPathHandle : dir.listFiles()) {
            for (String key : iconResNames) {
                if (key.equals(iconPathHandle.getName().replace(".svg", ""))) {
                    this.iconFiles.put(key, iconPathHandle);
                    break;
                }
            }
        }
    }

    public void setSelectedIconType(int selectedIconType) {
        this.selectedIconType = selectedIconType;
    }

    @Override
    public int getCount() {
        if (this.iconResIds != null) {
            return this.iconResIds.length;
        }
        return this.iconKeys.length;
    }

    @Override
    public Object getItem(int position) {
        if (this.iconResIds != null) {
            return Integer.valueOf(this.iconResIds[position]);
        }
        return this.iconKeys[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; a recycled row brings back
        // its ViewHolder through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pro_bar_type, null, false);
            AbsListView.LayoutParams paramsList = null;
            // Width -1 makes the row fill its parent, and the row height comes from the tablet or
            // the phone dimension.
            if (DisplayUtil.isTablet(this.context)) {
                paramsList = new AbsListView.LayoutParams(-1, (int) this.context.getResources().getDimension(R.dimen.ux_list_item_height_1l_pad));
            } else {
                paramsList = new AbsListView.LayoutParams(-1, (int) this.context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone));
            }
            convertView.setLayoutParams(paramsList);
            holder.typeIcon = (AppCompatImageView) convertView.findViewById(R.id_2.pb_iv_typePic);
            holder.typeName = (TextView) convertView.findViewById(R.id_2.pb_tv_typeName);
            holder.tagView = (ImageView) convertView.findViewById(R.id_2.pb_tv_type_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.iconResIds != null) {
            holder.typeIcon.setImageResource(this.iconResIds[position]);
        } else if (("attachfile".equals(this.annotType) && position != 0) || "note".equals(this.annotType)) {
            String key = this.iconKeys[position];
            File svgPathHandle = this.iconFiles.get(key);
            // If there is no file for the key, the reused view's image is cleared and its tag reset.
            if (svgPathHandle != null) {
                // The path is set as the tag before the load starts, so the callback can tell
                // whether this view has meanwhile been reused for another row.
                holder.typeIcon.setTag(svgPathHandle.getAbsolutePath());
                SvgIconLoader.getInstance().loadIcon(svgPathHandle, (int) this.context.getResources().getDimension(R.dimen.bottom_annot_propery_btn_width), (int) this.context.getResources().getDimension(R.dimen.bottom_annot_propery_btn_height), new IconLoadCallback(this, holder));
            } else {
                holder.typeIcon.setImageResource(0);
                holder.typeIcon.setTag("自动识别");
            }
        } else {
            // This case also stores a non-null placeholder tag, so a late callback for a recycled
            // view neither matches nor calls toString on a null tag.
            holder.typeIcon.setImageResource(0);
            holder.typeIcon.setTag("自动识别");
        }
        TextView textView = holder.typeName;
        String[] strArr = this.iconLabels;
        textView.setText(strArr[position]);
        if ("note".equals(this.annotType)) {
            if (this.selectedIconType == PropertyBar.ICONTYPES[position]) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, which still reserves the marker's
                // space in the layout.
                holder.tagView.setVisibility(0);
            } else {
                holder.tagView.setVisibility(4);
            }
        } else if (this.selectedIconType == position) {
            holder.tagView.setVisibility(0);
        } else {
            holder.tagView.setVisibility(4);
        }
        return convertView;
    }

    /**
     * Release acts on the shared SvgIconLoader instance returned by getInstance, not on a loader
     * owned by this adapter.
     */
    public void close() {
        LogUtil.d("jucf", "close() is called!");
        SvgIconLoader.getInstance().release();
    }
}
