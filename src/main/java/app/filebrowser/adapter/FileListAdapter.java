/*
 * Binds file entries from the controller's data source to list rows, inflating a tablet or phone
 * row layout and caching its child views in an ItemHolder. getView reuses recycled rows, points
 * each click tag at the new position through PositionBinder, then picks which row parts are
 * visible from the item's numeric type and the controller's edit mode. At most one row at a time
 * shows its function layout in place of its func button. That row's holder is kept in the context
 * field, set by selectHolder and reset by clearSelection. Icons come from loadIcon, which uses
 * either a fixed drawable chosen by extension or a thumbnail bitmap cached on disk.
 */
package app.filebrowser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.filebrowser.MyStyle;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;
import com.mivabex.uiextensions.filebrowser.imp.FileThumbnailUtil;

import app.filebrowser.ui.FileOperationListener;
import app.util.DisplayUtils;
import app.ui.dialog.DialogHost;

import java.io.File;
import java.io.FileFilter;

/**
 * List adapter to display files
 */
public class FileListAdapter extends AnnotationModuleProvider {
    /**
     * Taken from the host in the constructor; used for inflating rows, reading resources and
     * locating the thumbnail cache directory.
     */
    public Context appContext;
    /**
     * Holder of the one row whose function layout is open, or null when no row is selected;
     * getView compares holders against it by reference.
     */
    public ItemHolder context;
    /**
     * May stay null; getView and loadIcon then fall back to the right-side checkbox layout and to
     * thumbnail loading.
     */
    public MyStyle style;

    /**
     * Created once per adapter in the constructor.
     */
    public DialogHost dialogHost;
    // the cache path of thumbnail
    public File thumbnailCacheDir;

    /**
     * Passed to listFiles when a row of type 65552 counts its entries, so only entries it accepts
     * add to fileCount.
     */
    public FileFilter fileFilter = new LineToolHandler(this);
    /**
     * Handed to FileThumbnailUtil.getThumbnail on every thumbnail request made by loadIcon.
     */
    public FileOperationListener fileOperationListener = new AddLineCallback(this);

    /**
     * The host supplies both the superclass wiring and the Context kept in appContext.
     */
    public FileListAdapter(ListHost host) {
        super(host);
        appContext = host.getContext();
        dialogHost = new DialogHost();
    }


    /**
     * A null data source yields zero rows instead of throwing.
     */
    @Override
    public int getCount() {
        if (viewCtrl.getDataSource() == null)
            return 0;
        return viewCtrl.getDataSource().size();
    }

    /**
     * Any failure, such as an out-of-range position or a null data source, is logged and turned
     * into a null result.
     */
    @Override
    public FileItem getItem(int position) {
        try {
            return viewCtrl.getDataSource().get(position);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The position doubles as the id, so an id names a different item once the data source is
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike getItem, this reads the data source directly, so a bad position throws here. A null
     * entry is rejected outright.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItem item = viewCtrl.getDataSource().get(position);
        if (item == null) {
            throw new NullPointerException("item == null");
        }
        ItemHolder holder;
        // A fresh row is inflated and its holder, layout rules and click tags are set up once. A
        // recycled row keeps all of these and only re-binds positions.
        if (convertView == null) {
            holder = new ItemHolder();

            // The tablet or phone layout is chosen from the device at inflation time only; both
            // layouts must define every view id looked up below.
            if (DisplayUtils.isTablet(appContext)) {
                convertView = (View) View.inflate(appContext, R.layout.fb_file_item_pad, null);
            } else {
                convertView = (View) View.inflate(appContext, R.layout.fb_file_item_phone, null);
            }

            holder.searchLayout = convertView.findViewById(R.id.fb_item_search_layout);
            holder.searchPath = (TextView) convertView.findViewById(R.id.fb_item_search_path);

            holder.commonLayout = convertView.findViewById(R.id.fb_item_common_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.fb_item_checkbox);
            holder.icon = (ImageView) convertView.findViewById(R.id.fb_item_icon);
            holder.favor = (ImageView) convertView.findViewById(R.id.fb_item_favor);
            holder.name = (TextView) convertView.findViewById(R.id.fb_item_name);
            holder.date = (TextView) convertView.findViewById(R.id.fb_item_date);
            holder.size = (TextView) convertView.findViewById(R.id.fb_item_size);


            holder.func = (ImageView) convertView.findViewById(R.id.fb_item_func);
            holder.funcLayout = convertView.findViewById(R.id.fb_item_func_layout);
            holder.favoriteLayout = convertView.findViewById(R.id.fb_item_favorite_layout);
            holder.renameLayout = convertView.findViewById(R.id.fb_item_rename_layout);
            holder.shareLayout = convertView.findViewById(R.id.fb_item_share_layout);
            holder.deleteLayout = convertView.findViewById(R.id.fb_item_delete_layout);

            holder.favoriteFunc = (ImageView) convertView.findViewById(R.id.fb_item_favorite);
            holder.favoriteLittle = (ImageView) convertView.findViewById(R.id.fb_item_favorite_little);

            holder.fileCount = (TextView) convertView.findViewById(R.id.fb_item_filecount);
            holder.folderArrow = (ImageView) convertView.findViewById(R.id.folderArrowIV);
            holder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.fm_item_icon_layout);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.detailRL);

            // The layout rules are added only when the row is inflated, because the LayoutParams
            // stay with the view when it is recycled. A style change therefore does not reposition
            // rows that already exist.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.detailLayout.getLayoutParams();
            // Left checkbox: icon right of the checkbox, details right of the icon. Any other
            // setting, or a null style, pins the checkbox to the parent's right edge and fits the
            // details between the icon and the checkbox.
            if (getStyle() != null && getStyle().getCheckBoxShowPosition() == MyStyle.check_box_show_left) {
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.fb_item_checkbox);
                params2.addRule(RelativeLayout.RIGHT_OF, R.id.fm_item_icon_layout);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.RIGHT_OF, R.id.fm_item_icon_layout);
                params2.addRule(RelativeLayout.LEFT_OF, R.id.fb_item_checkbox);
            }

            int t = item.type;

            // Each clickable view carries its own tag object built with this adapter, the view and
            // the position. The recycled-view branch casts these tags to PositionBinder, so every
            // tag class must implement it.
            holder.favor.setTag(new AbstractModule(this, holder.favor, position));
            holder.favoriteLayout.setTag(new FlagUndoRedoManager(this, holder.favoriteLayout, position));
            holder.renameLayout.setTag(new ClipConfirmDialog(this, holder.renameLayout, position));
            holder.shareLayout.setTag(new RemoveAnnotCallback(this, holder.shareLayout, position));
            holder.deleteLayout.setTag(new DeselectCallback(this, holder.deleteLayout, position));
            holder.func.setTag(new InkAnnotResultCallback(this, holder.func, position, holder));
            holder.checkBox.setTag(new DocumentController(this, holder.checkBox, position));
            convertView.setTag(holder);
        } else {
            // Recycled rows keep their tag objects; only their stored position is moved to the row
            // now being bound.
            holder = (ItemHolder) convertView.getTag();
            ((PositionBinder) holder.favor.getTag()).bindPosition(position);
            ((PositionBinder) holder.favoriteLayout.getTag()).bindPosition(position);
            ((PositionBinder) holder.renameLayout.getTag()).bindPosition(position);
            ((PositionBinder) holder.shareLayout.getTag()).bindPosition(position);
            ((PositionBinder) holder.deleteLayout.getTag()).bindPosition(position);
            ((PositionBinder) holder.func.getTag()).bindPosition(position);
            ((PositionBinder) holder.checkBox.getTag()).bindPosition(position);

            // The selected holder is being reused for another position, so the selection is
            // dropped; otherwise the open function layout would appear on whatever item now fills
            // this row.
            if (holder == context) {
                clearSelection();
            }
        }

        // In edit mode the favor star shows only for types 1 and 257. The checkbox shows for every
        // type except 256. Outside edit mode both are hidden, though some cases below make one
        // visible again.
        if (viewCtrl.isEditMode()) {
            int type = item.type;
            if ((type == 1) || (type == 257)) {
                setVisible(holder.favor, true);
                if (item.isFavorite) {
                    holder.favor.setImageResource(R.drawable.fb_favorite_edit);
                } else {
                    holder.favor.setImageResource(R.drawable.fb_unfavorite);
                }
            } else {
                setVisible(holder.favor, false);
            }

            if (item.type != 256) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.checked);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            setVisible(holder.favor, false);
            holder.checkBox.setVisibility(View.GONE);
        }

        // Clears the background a thumbnail may have set on this recycled icon; loadIcon sets it
        // again only when a bitmap is shown.
        holder.icon.setBackgroundDrawable(null);

        // These two flags never both hold. In edit mode both are false; otherwise the selected row
        // shows funcLayout and every other row shows the func button.
        boolean showFunc = !viewCtrl.isEditMode() && context != holder;
        boolean showFuncLayout = !viewCtrl.isEditMode() && context == holder;
        // Reset on every bind because case 16777473 hides the rename entry. Without this, a
        // recycled row of that type would keep it hidden for other types.
        setVisible(holder.renameLayout, true);
        String path;
        switch (item.type) {
            // Shows the entry count and arrow with the fb_file_dir icon, and no size or function
            // controls, even outside edit mode.
            case 0: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.func, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteLittle, false);
                setVisible(holder.fileCount, true);
                setVisible(holder.folderArrow, true);
                holder.fileCount.setText(item.fileCount + "");
                holder.icon.setImageResource(R.drawable.fb_file_dir);
                break;
            }
            // Like case 0, but with the func button or function layout, and with the favorite and
            // share entries hidden.
            case 16: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteLittle, false);
                setVisible(holder.fileCount, true);
                setVisible(holder.folderArrow, true);
                holder.fileCount.setText(item.fileCount + "");
                holder.icon.setImageResource(R.drawable.fb_file_dir);
                break;
            }
            // Only the search layout is shown, filled with the item's path or an empty string; the
            // common layout and its children are hidden.
            case 256: {
                setVisible(holder.searchLayout, true);
                setVisible(holder.commonLayout, false);
                setVisible(holder.favoriteLittle, false);
                holder.searchPath.setText(item.path == null ? "" : item.path);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                break;
            }
            // Full file row: size, func controls, favorite and share entries, and an icon from
            // loadIcon. The favorite entry's image and the small favorite badge follow
            // item.isFavorite.
            case 257: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, true);
                setVisible(holder.shareLayout, true);

                path = item.path;
                loadIcon(holder.icon, path);
                if (item.isFavorite) {
                    holder.favoriteFunc.setImageResource(R.drawable.fb_func_favorite);
                } else {
                    holder.favoriteFunc.setImageResource(R.drawable.fb_func_unfavorite);
                }
                setVisible(holder.favoriteLittle, item.isFavorite);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                break;
            }
            // Like case 257, but without the favorite entry or badge; share stays available.
            case 4097: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, true);
                setVisible(holder.favoriteLittle, false);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                loadIcon(holder.icon, item.path);
                break;
            }
            // Shows no size, keeps the share entry and uses the fb_file_dir icon.
            case 4112: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, true);
                setVisible(holder.favoriteLittle, false);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);

                holder.icon.setImageResource(R.drawable.fb_file_dir);
                break;
            }
            // The checkbox is forced visible here, overriding the hidden state that non-edit mode
            // set above.
            case 65537: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteLittle, false);

                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);

                holder.checkBox.setVisibility(View.VISIBLE);
                path = item.path;
                loadIcon(holder.icon, path);
                break;
            }
            case 65552: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteLittle, false);

                setVisible(holder.fileCount, true);
                setVisible(holder.folderArrow, true);

                // count the folder's children lazily
                if (item.fileCount == -1) {
                    // fileCount of -1 means the entries have not been counted yet. For a directory
                    // with three entries accepted by fileFilter, the count becomes 3 and later
                    // binds skip the disk access.
                    File dir = new File(item.path);
                    if (dir.exists()) {
                        File[] children = dir.listFiles(fileFilter);
                        if (children != null) {
                            item.fileCount = children.length;
                        }
                    }
                }
                // If the count is still -1 because the path is missing or listFiles returned null,
                // it is stored as 0, so the directory is not listed again on later binds.
                holder.fileCount.setText(new StringBuilder()
                        .append(item.fileCount == -1 ? (item.fileCount = 0)
                                : item.fileCount)
                        .append("").toString());
                // INVISIBLE rather than GONE keeps the checkbox's space, so these rows stay
                // aligned with rows that show one.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.icon.setImageResource(R.drawable.fb_file_dir);
                break;
            }
            // Shows the size and a loadIcon icon, but neither the favorite nor the share entry.
            case 69633: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteLittle, false);

                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);

                path = item.path;
                loadIcon(holder.icon, path);
                break;
            }
            // Uses the fb_file_dir icon with no size, entry count or arrow.
            case 69648: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteLittle, false);

                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);

                holder.icon.setImageResource(R.drawable.fb_file_dir);
                break;
            }
            // Func controls are hidden whatever the edit mode or selection.
            case 1048577: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                setVisible(holder.favoriteLittle, false);
                loadIcon(holder.icon, item.path);
                break;
            }
            // Shows the entry count and arrow with the fb_file_dir icon; func controls are hidden.
            case 1048592: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, false);
                setVisible(holder.func, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteLittle, false);

                setVisible(holder.fileCount, true);
                setVisible(holder.folderArrow, true);
                holder.fileCount.setText(item.fileCount + "");
                holder.icon.setImageResource(R.drawable.fb_file_dir);
                break;
            }
            // The only case that hides the rename entry; the reset before the switch restores it
            // for other types.
            case 16777473: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, false);
                setVisible(holder.renameLayout, false);
                setVisible(holder.shareLayout, false);
                setVisible(holder.favoriteLittle, false);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                loadIcon(holder.icon, item.path);
                break;
            }
            // Func controls are hidden, and the name is highlighted by the search-pattern branch
            // after the switch.
            case 16781313: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, false);
                setVisible(holder.funcLayout, false);
                setVisible(holder.favoriteLittle, false);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                loadIcon(holder.icon, item.path);
                break;
            }
            // The favor star is shown with fb_favorite_edit outside edit mode too, overriding the
            // edit-mode logic above; the badge follows isFavorite.
            case 16842753: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, false);
                setVisible(holder.funcLayout, false);

                path = item.path;
                loadIcon(holder.icon, path);

                setVisible(holder.favor, true);
                setVisible(holder.favoriteLittle, item.isFavorite);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                holder.favor.setImageResource(R.drawable.fb_favorite_edit);
                break;
            }
            // Any other type gets the full file row, as in case 257.
            default: {
                setVisible(holder.searchLayout, false);
                setVisible(holder.commonLayout, true);
                setVisible(holder.size, true);
                setVisible(holder.func, showFunc);
                setVisible(holder.funcLayout, showFuncLayout);
                setVisible(holder.favoriteLayout, true);

                if (item.isFavorite) {
                    holder.favoriteFunc.setImageResource(R.drawable.fb_func_favorite);
                } else {
                    holder.favoriteFunc.setImageResource(R.drawable.fb_func_unfavorite);
                }
                setVisible(holder.favoriteLittle, item.isFavorite);

                setVisible(holder.shareLayout, true);
                setVisible(holder.fileCount, false);
                setVisible(holder.folderArrow, false);
                loadIcon(holder.icon, item.path);
                break;
            }
        }
        String name = item.name;
        if (name == null) {
            name = "";
        }

        CharSequence text;
        SpannableStringBuilder ssb;
        // Only type 16781313 gets a highlighted name; every other type gets plain text.
        if (item.type == 16781313) {
            // highlight the matched search pattern in the name
            text = holder.name.getText();
            String lowerName = name.toLowerCase();
            // The name view's current SpannableStringBuilder is cleared of spans and text and
            // refilled, so no new builder is created on each bind.
            if (text != null && text instanceof SpannableStringBuilder) {
                ssb = (SpannableStringBuilder) text;
                ssb.clearSpans();
                ssb.clear();
                ssb.append(name);
            } else {
                ssb = new SpannableStringBuilder(name);
            }

            if (item.pattern != null && item.pattern.length() > 0) {
                // Matching runs against the lower-cased name and a negative start index searches
                // from the beginning. For name "Report.pdf" and pattern "port", start is 2 and the
                // span covers characters 2 to 6.
                int start = lowerName.indexOf(item.pattern, -1);
                if (start != -1) {
                    // EXCLUSIVE_INCLUSIVE lets text inserted right at the end of the match join
                    // the colored span.
                    ssb.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.ux_bg_color_toolbar_colour)), start, start + item.pattern.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            holder.name.setText(ssb);
        } else {
            holder.name.setText(name);
        }

        // Null size or date strings become empty text, so a recycled row never keeps the previous
        // item's values.
        holder.size.setText(item.size == null ? "" : item.size);
        holder.date.setText(item.date == null ? "" : item.date);
        return convertView;
    }

    /**
     * Hiding uses GONE, so hidden views give up their layout space.
     */
    public final void setVisible(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public MyStyle getStyle() {
        return style;
    }

    public void setStyle(MyStyle style) {
        this.style = style;
    }

    /**
     * Only one row shows its function layout: the previous selection is reverted before the new
     * one opens. This also turns edit mode off in the controller.
     */
    public final void selectHolder(ItemHolder holder) {
        // On the first selection there is no earlier row to revert.
        if (context != null) {
            context.funcLayout.setVisibility(View.GONE);
            context.func.setVisibility(View.VISIBLE);
        }
        holder.funcLayout.setVisibility(View.VISIBLE);
        holder.func.setVisibility(View.GONE);
        context = holder;
        viewCtrl.setEditMode(false);
    }

    @Override
    public void clearSelection() {
        // Reverts the open row to its func button, if any; called from getView when the selected
        // holder is recycled.
        if (context != null) {
            context.funcLayout.setVisibility(View.GONE);
            context.func.setVisibility(View.VISIBLE);
        }
        context = null;
        viewCtrl.setEditMode(false);
    }

    /**
     * The name argument is the item's path as passed by getView; only its ending is used to pick a
     * fixed icon.
     */
    public final void loadIcon(ImageView imageView, String name) {
        // With a style that disables thumbnails, the icon comes from the extension alone. For
        // example "a.TIFF" gets fb_file_tiff, and any unmatched extension gets fb_file_ofd. A null
        // style takes the thumbnail branch.
        if (style != null && !style.isLoadThumbnail()) {
            if (name.toLowerCase().endsWith(".pdf")) {
                imageView.setImageResource(R.drawable.fb_file_pdf);
            } else if (name.toLowerCase().endsWith(".tif") || name.toLowerCase().endsWith(".tiff")) {
                imageView.setImageResource(R.drawable.fb_file_tiff);
            } else if (name.toLowerCase().endsWith(".sep")) {
                imageView.setImageResource(R.drawable.fb_file_sep);
            } else if (name.toLowerCase().endsWith(".ceb")) {
                imageView.setImageResource(R.drawable.fb_file_ceb);
            } else if (name.toLowerCase().endsWith(".gd")) {
                imageView.setImageResource(R.drawable.fb_file_gd);
            } else {
                imageView.setImageResource(R.drawable.fb_file_ofd);
            }
        } else {
            // pdf and ofd names always try a thumbnail. If no bitmap comes back, they show
            // fb_file_ofd.
            if (isPdfOrOfd(name)) {
                LogUtil.i("FileThumbnail", "isSupportThumbnail");
                // The cache directory is made lazily under the app cache directory and then reused
                // for later thumbnails.
                if (thumbnailCacheDir == null) {
                    thumbnailCacheDir = new File(AppStorageManager.getCacheDir(appContext), "FMThumbnailCache");
                }
                // When a bitmap is returned it is shown over the _9_fb_file_pdf_bg background;
                // getView clears that background on the next bind.
                Bitmap bitmap = FileThumbnailUtil.getInstance().getThumbnail(appContext, name, thumbnailCacheDir, 0.0F,
                        0.0F, fileOperationListener);
                if (bitmap != null) {
                    imageView.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable._9_fb_file_pdf_bg));
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.drawable.fb_file_ofd);
                }
            } else {
                // getIconResource returns -1 for names without a fixed icon; only those names try
                // a thumbnail, falling back to fb_file_pdf.
                int iconId = getIconResource(name);
                if (iconId == -1) {
                    Bitmap bitmap = FileThumbnailUtil.getInstance().getThumbnail(appContext, name, thumbnailCacheDir, 0.0F,
                            0.0F, fileOperationListener);
                    if (bitmap != null) {
                        imageView.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable._9_fb_file_pdf_bg));
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.fb_file_pdf);
                    }
                } else {
                    imageView.setImageResource(iconId);
                }
            }
        }
    }

    public static boolean isPdfOrOfd(String name) {
        // Takes the text after the last dot, lower-cased. "a.B.PDF" gives "pdf", so the result is
        // true. A name without a dot is compared whole, so "notes" gives false.
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        boolean pdfOrNdf = false;
        // A name ending in a dot yields an empty extension and returns false.
        if (ext != null && ext.length() != 0
                && (ext.equals("pdf") || ext.equals("ofd"))) {
            pdfOrNdf = true;
        }

        return pdfOrNdf;
    }
}
