/*
 * File picker dialog with a path bar, built on PageToolbar. createView inflates the layout, builds
 * a back-arrow-plus-label path bar whose click moves up one directory, and embeds a FileBrowserImp
 * whose callback receives the same path view and label. Static accessors let helper listeners
 * reach the browser, filter, checked list and selected item. Cancel and OK title-bar buttons are
 * made on demand, kept by flag, and report that flag to the listener. The starting path is stored
 * in selectedItem and handed to the browser by setFileFilter.
 */
package app.filebrowser.ui.listener;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.filebrowser.MyStyle;
import com.mivabex.uiextensions.filebrowser.imp.FileBrowserImp;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.freetext.util.DisplayUtils;
import app.ui.dialog.PageToolbar;
import app.ui.dialog.PathItemView;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 带路径栏的文件选择对话框
 */
public class FileBrowserDialog extends PageToolbar {
    public FileBrowserImp browserImp;
    public RelativeLayout rootLayout;
    public RelativeLayout pathLayout;
    /**
     * Holds the starting path; createView sets it from the constructor, which setFileFilter relies
     * on when it reads selectedItem.path.
     */
    public FileItem selectedItem;

    /**
     * A null filter keeps the current one, initially DefaultFileFilter; either way the browser
     * then opens the stored starting path and is told whether only one item may be checked.
     */
    public void setFileFilter(FileFilter fileFilter, boolean onlyOneSelect) {
        if (fileFilter != null) {
            this.fileFilter = fileFilter;
        }
        browserImp.setPath(selectedItem.path);
        browserImp.setOnlyOneSelect(onlyOneSelect);
    }

    /**
     * Exposed through getCheckedItemList; getCheckedItems below reads the browser's own list
     * instead of this one.
     */
    public List<FileItem> checkedItems = new ArrayList<>();
    /**
     * Field initializers run after the PageToolbar constructor returns but before createView, so
     * this default filter exists before any setter runs.
     */
    public FileFilter fileFilter = new DefaultFileFilter(this);

    /**
     * 构造文件浏览器控件
     *
     * @param context 应用活动界面的引用
     * @param path    初始打开的路径
     */
    public FileBrowserDialog(Context context, final String path) {
        super(context, 0, true);
        createView(path, context);
    }

    /**
     * The style is set before createView so the getStyle() calls inside it, for the divider and
     * the browser, see this style.
     */
    public FileBrowserDialog(Context context, String path, MyStyle style) {
        super(context, style.getTheme(), true);
        setStyle(style);
        createView(path, context);
    }

    public static RelativeLayout getPathLayout(FileBrowserDialog dialog) {
        return dialog.pathLayout;
    }

    public static FileFilter getFileFilter(FileBrowserDialog dialog) {
        return dialog.fileFilter;
    }

    public static List getCheckedItemList(FileBrowserDialog dialog) {
        return dialog.checkedItems;
    }

    public static FileBrowserImp getBrowserImp(FileBrowserDialog dialog) {
        return dialog.browserImp;
    }

    /**
     * Returns the stored item so a caller can assign and use it in one expression.
     */
    public static FileItem setSelectedItem(FileBrowserDialog dialog, FileItem item) {
        dialog.selectedItem = item;
        return item;
    }

    public final View createView(final String path, Context context) {
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.select_file, null);
        RelativeLayout contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.select_file_file_browser);
        pathLayout = (RelativeLayout) rootLayout.findViewById(R.id.select_file_path);
        ImageView divider = (ImageView) rootLayout.findViewById(R.id.item_divider);
        if (getStyle().isShowPathViewBottomLine()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        // A color of 0 leaves the divider with the layout's own background.
        if (getStyle().getPathViewBottomLineColor() != 0) {
            divider.setBackgroundColor(getStyle().getPathViewBottomLineColor());
        }

        TextView indicator = new TextView(context);
        indicator.setTextColor(context.getResources().getColorStateList(R.color.hm_clear_color_selector));
        indicator.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        indicator.setPadding(DisplayUtils.dpToPx(context, 6.0F), 0, 0, 0);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The extra line spacing is a third of the padding dimension; for example a 12px dimension
        // gives 4px extra, with a multiplier of 1.
        indicator.setLineSpacing(context.getResources().getDimension(R.dimen.ux_list_item_height_1l_phone_padding) / 3 * 1.0f, 1.0f);
        ImageView backBtn = new ImageView(context);
        backBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.pathctl_back));

        final PathItemView pathView = new PathItemView(context);
        LinearLayout pathRootLayout = new LinearLayout(context);
        pathRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Tablets get 26dp of left padding, phones 13dp.
        if (DisplayUtils.isTablet(context)) {
            pathRootLayout.setPadding(DisplayUtils.dpToPx(context, 26.0F), 0, 0, 0);
        } else {
            pathRootLayout.setPadding(DisplayUtils.dpToPx(context, 13.0F), 0, 0, 0);
        }

        LinearLayout.LayoutParams pathRootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pathRootLayout.addView(backBtn, pathRootLayoutParams);
        pathRootLayout.addView(indicator, pathRootLayoutParams);

        LinearLayout.LayoutParams layoutParams = DisplayUtils.isTablet(context) ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ux_list_item_height_2l_pad)) : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ux_list_item_height_2l_phone));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        pathLayout.addView(pathRootLayout);
        // A click anywhere on the path bar goes up a level; the same pathView is passed to the
        // browser callback, so both work with one PathItemView.
        pathLayout.setOnClickListener(new ParentPathClickListener(this, pathView));
        // 初始化文件浏览器实现类
        browserImp = new FileBrowserImp(context, getStyle(), new AddAnnotCallback(this, pathView, context, indicator));

        // 初始化文件浏览器显示样式
        setOption(false, 0x04L);
        setOption(false, 0x80L);
        browserImp.setEditState(true);
        // 在主视图中加入文件浏览器实现类的视图
        contentLayout.addView(browserImp.getContentView());
        // The whole inflated layout, not just the browser view, becomes the dialog content.
        setContentView(rootLayout);
        // 设置显示标题
        setShowTitle(true);
        // 隐藏底部栏
        setBottomBarVisibility(View.GONE);
        // 记录初始打开的路径
        selectedItem = new FileItem();
        // A null or empty path falls back to AppUtil.getSDPath().
        if (path == null || "".equals(path)) {
            selectedItem.path = AppUtil.getSDPath();
        } else {
            selectedItem.path = path;
        }
        return rootLayout;
    }

    /**
     * Reads the browser's checked items, not the checkedItems field.
     */
    public List<FileItem> getCheckedItems() {
        return browserImp.getCheckedItems();
    }


    /** The list's selection (the checked files). */
    public List<FileItem> getSelectedItems() {
        return getCheckedItems();
    }

    // title-bar buttons of the picker: 1 cancel, 4 OK; each reports its flag to the listener
    public final java.util.Map<Long, TextView> buttons = new java.util.LinkedHashMap<>();
    /**
     * Gets the clicked button's flag through onResult and is also registered as the back listener.
     */
    public com.mivabex.uiextensions.controls.dialog.IUIMatchDialog.AnnotationModuleProvider listener;
    /** The kind of files the picker is for (0: any). */
    public int fileType;

    public void setListener(com.mivabex.uiextensions.controls.dialog.IUIMatchDialog.AnnotationModuleProvider listener) {
        this.listener = listener;
        setOnBackListener(listener);
    }

    /** Adds the buttons whose flags are set: 1 cancel, 4 OK. */
    public void setMaxCount(long buttonFlags) {
        // Only flags 1 and 4 are checked, and a flag that already has a button is skipped, so
        // calls never duplicate buttons; e.g. 5 adds cancel then OK, and a later call with 4 adds
        // nothing.
        for (final long flag : new long[]{1L, 4L}) {
            if ((buttonFlags & flag) == 0 || buttons.containsKey(flag)) continue;
            TextView button = new TextView(rootLayout.getContext());
            button.setText(flag == 4L ? android.R.string.ok : android.R.string.cancel);
            button.setTextColor(rootLayout.getContext().getResources().getColorStateList(R.color.hm_clear_color_selector));
            // These paddings are raw pixels, not dp.
            button.setPadding(32, 16, 32, 16);
            // Each pass captures its own flag, and listener is read at click time, so setListener
            // may be called after the buttons exist.
            button.setOnClickListener(v -> {
                if (listener != null) listener.onResult(flag);
            });
            titleBar.addView(button);
            buttons.put(flag, button);
        }
    }

    /** Enables or disables the buttons whose flags are set. */
    public void setSelectionMode(boolean enabled, long buttonFlags) {
        // Flags with no button are ignored; e.g. setSelectionMode(false, 4) disables only OK, if
        // it was added.
        for (java.util.Map.Entry<Long, TextView> entry : buttons.entrySet()) {
            if ((buttonFlags & entry.getKey()) != 0) entry.getValue().setEnabled(enabled);
        }
    }

    public void setSaveButton(int which, String name) {
        saveView.setText(name);
        saveView.setVisibility(View.VISIBLE);
    }

    public void setShowTopBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Both calls forward to the dialog field inherited from PageToolbar.
     */
    public void setOnKeyListener(android.content.DialogInterface.OnKeyListener keyListener) {
        dialog.setOnKeyListener(keyListener);
    }

    public android.view.Window getWindow() {
        return dialog.getWindow();
    }
}
