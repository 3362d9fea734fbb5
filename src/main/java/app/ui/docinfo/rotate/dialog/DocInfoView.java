/*
 * Builds and shows a document-information dialog with three tabs: file details, metadata read from
 * the document's custom data, and security rights. The caller sets the permission flags, rights
 * JSON, validity times and file path through the setters, then calls openInfo, then showInfo.
 * showInfo has ToolAnnotHandler inflate and fill the layout in initViews and then wrap it in a
 * PageToolbar dialog. The outer fields hold widget references that initViews assigns, and
 * showInfoPanel, showCustomPanel and showSecurityPanel rely on them, so those methods work only
 * after initViews has run on a non-null document.
 */
package app.ui.docinfo.rotate.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.utils.GsonUtils;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.SafeDocFileRight;
import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import com.mivabex.uiextensions.utils.UIMarqueeTextView;

import app.ofd.freetext.util.DimenUtil;
import app.ofd.freetext.util.DisplayUtils;
import app.ui.dialog.PageToolbar;
import app.ui.docinfo.rotate.RightsAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocInfoView {
    private Context context = null;
    private boolean isTablet = false;
    private OFDViewCtrl ofdViewCtrl = null;
    private String filePath = null;
    private ToolAnnotHandler mInfoMenu = null;
    private DocInfoAdapter infoAdapter;
    /**
     * Display label to value, kept in the order of the metaValueArray resource so the adapter
     * lists rows in that order.
     */
    private LinkedHashMap<String, String> customMap;
    private RelativeLayout customRel;
    private LinearLayout customRootLayout;
    private TextView noMetadataText;
    /**
     * The print, annotate, export and validity fields below are read only when rightsJson is
     * empty; otherwise the parsed rights list is shown instead.
     */
    private boolean printAllowed;
    private View infoLine;
    private TextView infoLabel;
    private ScrollView infoScroll;
    private ListView customList;
    private View customLine;
    private TextView customDataText;
    private ScrollView securityScroll;
    private View securityLine;
    private TextView securityLabel;
    private String rightsJson;
    private boolean exportAllowed;
    /**
     * Added to validityStart to form the expiry shown in the security tab, but only when it is
     * greater than zero.
     */
    private long validityPeriod;
    private boolean annotAllowed;
    public ListView rightsList;

    /**
     * The tablet flag is read once here and later decides whether the dialog's navigation is
     * shown.
     */
    public DocInfoView(Context context, OFDViewCtrl ofdViewCtrl) {
        this.context = context;
        this.ofdViewCtrl = ofdViewCtrl;
        isTablet = DisplayUtils.isTablet(context);
        customMap = new LinkedHashMap<>();
    }

    //是否有打印权限
    public void setPrintAllowed(boolean printAllowed) {
        this.printAllowed = printAllowed;
    }
    public void setAnnotAllowed(boolean annotAllowed) {
        this.annotAllowed = annotAllowed;
    }

    //权限信息的json
    public void setRightsJson(String rightsJson) {
        this.rightsJson = rightsJson;
    }

    public void setValidityStart(long validityStart) {
        // The field is declared below this setter, which Java allows; it is used only together
        // with validityPeriod.
        this.validityStart = validityStart;
    }

    private long validityStart;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    //是否有导出权限
    public void setExportAllowed(boolean export){this.exportAllowed = export;}

    //有效期时长
    public void setValidityPeriod(long validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Creates a fresh handler, which resolves only its title, so showInfo must follow for anything
     * to appear.
     */
    public void openInfo(String filePath) {
        setFilePath(filePath);
        mInfoMenu = new ToolAnnotHandler();
    }

    /**
     * Does nothing before openInfo; otherwise each call re-inflates the layout and builds a new
     * dialog, so setter changes made in between take effect.
     */
    public void showInfo() {
        if (mInfoMenu == null) {
            return;
        }

        mInfoMenu.initViews();
        mInfoMenu.showDialog();
    }

    /**
     * Holds the inflated content view, the dialog wrapping it and its title for the handler.
     */
    abstract class DocInfoBase {
        public View viewCtrl = null;
        public PageToolbar dialog = null;
        public String title = null;
    }

    class ToolAnnotHandler extends DocInfoBase {

        public ToolAnnotHandler() {
            title = DimenUtil.getString(context, R.string.rv_doc_info);
        }

        /**
         * Expects viewCtrl from initViews; if the document was null, the layout is still shown but
         * its widgets are left unfilled.
         */
        public void showDialog() {
            dialog = new PageToolbar(context);
            dialog.getActionBar();
            dialog.setStyle(3);

            dialog.setTitle(title);
            dialog.setContentView(viewCtrl);
            // Tablets hide the dialog's navigation and phones show it.
            if (isTablet) {
                dialog.setNavigationVisibility(View.GONE);
            } else {
                dialog.setNavigationVisibility(View.VISIBLE);
            }
            dialog.setOnBackListener(new DialogBackListener(this));
            dialog.showDialog(true);
        }

        /**
         * Plain holder filled by collectInfo; fileSize stays 0 and fileName null when no path was
         * set.
         */
        public class DocInfoData {
            public String filePath = null;
            public String fileName = null;
            public String author = null;
            public String subject = null;
            public String createDate = null;
            public String modDate = null;
            public long fileSize = 0;
        }

        /**
         * The view is inflated before the document check, so an early return still leaves a
         * content view for showDialog.
         */
        public void initViews() {
            viewCtrl = View.inflate(context, R.layout.doc_info_view_new, null);
            PDFDoc doc = ofdViewCtrl.getDoc();
            // Returning here leaves every widget field from this method unassigned, and the panel
            // switchers depend on them.
            if (doc == null) {
                return;
            }

            DocInfoData info = collectInfo();

            infoScroll = (ScrollView) viewCtrl.findViewById(R.id.page_attribute_info_scrollView);
            customRootLayout = (LinearLayout) viewCtrl.findViewById(R.id.rv_doc_custom_root_ll);
            securityScroll = (ScrollView) viewCtrl.findViewById(R.id.page_attribute_security_scrollView);
            infoLine = viewCtrl.findViewById(R.id.page_attribute_info_line);
            infoLabel = (TextView) viewCtrl.findViewById(R.id.page_attribute_info);
            infoLabel.setText(DimenUtil.getString(context, R.string.rv_doc_info_fileinfo));

            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().fileInfoPageShow();
            }

            infoLabel.setOnClickListener(new DocInfoClickListener(this));
            customRel = (RelativeLayout) viewCtrl.findViewById(R.id.rel_fun_page_attribute_custom);
            customLine = viewCtrl.findViewById(R.id.page_attribute_custom_line);
            customList = (ListView) viewCtrl.findViewById(R.id.rv_doc_custom_root_lv);
            noMetadataText = (TextView) viewCtrl.findViewById(R.id.tv_no_matedata);
            customDataText = (TextView) viewCtrl.findViewById(R.id.page_attribute_custom_data);
            customDataText.setText(DimenUtil.getString(context, R.string.rv_doc_matedata));

            // The metadata tab's header and list are shown only for OFD documents.
            if (doc.isOFD()) {
                customRootLayout.setVisibility(View.VISIBLE);
                customRel.setVisibility(View.VISIBLE);
                customList.setVisibility(View.VISIBLE);
            }else {
                customRootLayout.setVisibility(View.GONE);
                customRel.setVisibility(View.GONE);
                customList.setVisibility(View.GONE);
            }

            try {
                // customMap lives in the outer object and survives repeated showInfo calls, so it
                // is emptied first to drop entries from the last document.
                customMap.clear();
                int customDataCount = ofdViewCtrl.getDoc().getCustomDataCount();
                customList.setVisibility(View.VISIBLE);
                noMetadataText.setVisibility(View.GONE);
                // Maps each custom-data name to its value; if two indices share a name, the later
                // index wins.
                Map<String, String> ofdCustomDataMap = new HashMap<>();
                for (int i = 0; i < customDataCount; i++) {
                    String ofdCustomData = ofdViewCtrl.getDoc().getCustomData(i);
                    ofdCustomDataMap.put(ofdViewCtrl.getDoc().getCustomDataName(i), ofdCustomData);
                }
                // Two parallel resource arrays: index i pairs a lookup key in the document's
                // custom data with the label used in customMap, so the value array must be at
                // least as long as the key array.
                String[] metaKeyTitles = context.getResources().getStringArray(R.array.metaKeyArray);
                String[] metaKeyValues = context.getResources().getStringArray(R.array.metaValueArray);
                for (int i = 0; i < metaKeyTitles.length; i++) {
                    String value = ofdCustomDataMap.get(metaKeyTitles[i]);
                    // Missing or empty values show the "none" string; for example, a document with
                    // no entry under metaKeyTitles[0] gets metaKeyValues[0] mapped to that string.
                    if (TextUtils.isEmpty(value)) {
                        value = context.getString(R.string.none);
                    }
                    customMap.put(metaKeyValues[i], value);
                }
            } catch (OFDException e) {
                e.printStackTrace();
            }

            // The adapter is created here but attached to the list only when showCustomPanel runs.
            infoAdapter = new DocInfoAdapter(ofdViewCtrl, context, customList, customMap);
            customDataText.setOnClickListener(new MetadataClickListener(this));

            securityLabel = (TextView) viewCtrl.findViewById(R.id.page_attribute_security);
            securityLabel.setText(DimenUtil.getString(context, R.string.rv_doc_info_security));
            securityLabel.setOnClickListener(new PageShowClickListener(this));
            securityLine = viewCtrl.findViewById(R.id.page_attribute_security_line);
            // Starts with the info tab highlighted, the same state showInfoPanel restores.
            infoLine.setBackgroundColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            infoLine.setVisibility(View.VISIBLE);
            customLine.setVisibility(View.INVISIBLE);
            securityLine.setVisibility(View.INVISIBLE);
            infoLabel.setTextColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            customDataText.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
            securityLabel.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));

            UIMarqueeTextView markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_name_value);
            markeeText.setText(info.fileName);

            markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_path_value);
            // Only the folder part of the path is shown; the name is in its own row above.
            markeeText.setText(AppUtil.getFileFolder(info.filePath));

            markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_size_value);
            markeeText.setText(AppUtil.fileSizeToString(info.fileSize));

            markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_author_value);
            markeeText.setText(info.author);

            markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_subject_value);
            markeeText.setText(info.subject);

            markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_createdate_value);
            markeeText.setText(info.createDate);

            markeeText = (UIMarqueeTextView) viewCtrl.findViewById(R.id.rv_doc_info_fileinfo_moddate_value);
            markeeText.setText(info.modDate);

            TextView textView = (TextView) viewCtrl.findViewById(R.id.page_attribute_info);
            textView.setVisibility(View.VISIBLE);

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_print);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_print));

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_print_num);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_print_num));

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_annotform);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_annotform));

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_signing);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_signing));

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_export);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_export));

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_add_watermark);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_add_watermark));

            textView = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_add_validity);
            textView.setText(DimenUtil.getString(context, R.string.rv_doc_info_permission_add_validity));

            TextView w = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_print_of);
            TextView w1 = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_print_num_of);
            TextView w2 = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_annotform_of);
            TextView w3 = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_signing_of);
            TextView w4 = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_export_of);
            TextView w5 = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_add_watermark_of);
            TextView w6 = (TextView) viewCtrl.findViewById(R.id.rv_doc_info_permission_add_validity_of);
            rightsList= (ListView) viewCtrl.findViewById(R.id.listView_other_right);
            // A non-empty rights JSON is parsed into a per-right list, and the fixed permission
            // rows below are then left with their layout defaults.
            if (!TextUtils.isEmpty(rightsJson)){
                SafeDocFileRight safeDocFileRight = GsonUtils.toObj(rightsJson, SafeDocFileRight.class);
                try {
                    RightsAdapter rightsAdapter = new RightsAdapter(context, safeDocFileRight.getKeyValueHashMap());
                    rightsList.setAdapter(rightsAdapter);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else {
            String txtAllow = DimenUtil.getString(context, R.string.fx_string_allowed);
            String txtNotAllow = DimenUtil.getString(context, R.string.fx_string_notallowed);
            // Stays 0 if the permission query fails, which makes every bit test below false, so
            // annotate and signing then show as not allowed.
            long allPms = 0;
            try {
                allPms = doc.getUserPermissions();
            } catch (OFDException e) {
                e.printStackTrace();
            }
            // Print comes only from the flag set by the caller, not from the document's permission
            // bits.
            w.setText(printAllowed ? txtAllow : txtNotAllow);
            // "--" is the placeholder for the print-count row and for a missing validity period.
            String txtAllow1 = "--";
            w1.setText(txtAllow1);
            int i = (int)0x0020;
            // Needs both the 0x20 bit and the caller's annot flag; for example, allPms 0x24 gives
            // 0x24 & 0x20 = 0x20, so the row reads allowed only if annotAllowed is also true.
            if ((allPms & i) != 0 && annotAllowed)
                w2.setText(txtAllow);
            else
                w2.setText(txtNotAllow);
            w4.setText(exportAllowed ? txtAllow : txtNotAllow); //有无导出权限
            w5.setText(txtNotAllow); //不允许添加水印
            if (validityPeriod > 0) {
                // The expiry passed to formatDate is start plus period; for example, start 1000
                // and period 500 format the value 1500.
                w6.setText(AppUtil.formatDate(validityStart + validityPeriod));
            } else {
                w6.setText(txtAllow1);
            }

            // Any one of the three bits is enough; for example, allPms 0x100 sets the signing row
            // to allowed even though 0x20 is clear.
            boolean canAnnot = (allPms & 0x20L) != 0 || (allPms & 0x100L) != 0 || (allPms & 8L) != 0;

            w3.setText(canAnnot ? txtAllow : txtNotAllow);
        }
        }

        /**
         * Uses the same empty-rightsJson test as initViews to pick between the parsed rights list
         * and the fixed permission rows, so the tab matches what was filled.
         */
        public final void showSecurityPanel() {
            infoScroll.setVisibility(View.INVISIBLE);
            customRootLayout.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(rightsJson)){
                securityScroll.setVisibility(View.GONE);
                rightsList.setVisibility(View.VISIBLE);
            }else {
                securityScroll.setVisibility(View.VISIBLE);
                rightsList.setVisibility(View.GONE);
            }

            infoLine.setVisibility(View.INVISIBLE);
            customLine.setVisibility(View.INVISIBLE);
            securityLine.setVisibility(View.VISIBLE);
            securityLine.setBackgroundColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            infoLabel.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
            customDataText.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
            securityLabel.setTextColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
        }

        /**
         * The adapter is set again on every switch, which rebuilds the list from customMap as it
         * stands.
         */
        public final void showCustomPanel() {
            securityScroll.setVisibility(View.INVISIBLE);
            customRootLayout.setVisibility(View.VISIBLE);
            infoScroll.setVisibility(View.INVISIBLE);
            rightsList.setVisibility(View.INVISIBLE);
            customList.setAdapter(infoAdapter);
            infoLine.setVisibility(View.INVISIBLE);
            customLine.setVisibility(View.VISIBLE);
            customLine.setBackgroundColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            securityLine.setVisibility(View.INVISIBLE);
            infoLabel.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
            customDataText.setTextColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            securityLabel.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
        }

        /**
         * Makes the file details visible again and restores the highlight set up by initViews.
         */
        public final void showInfoPanel() {
            infoScroll.setVisibility(View.VISIBLE);
            customRootLayout.setVisibility(View.INVISIBLE);
            securityScroll.setVisibility(View.INVISIBLE);
            rightsList.setVisibility(View.INVISIBLE);
            infoLine.setBackgroundColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            infoLine.setVisibility(View.VISIBLE);
            customLine.setVisibility(View.INVISIBLE);
            securityLine.setVisibility(View.INVISIBLE);
            infoLabel.setTextColor(context.getResources().getColor(R.color.rd_docinfo_title_line));
            customDataText.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
            securityLabel.setTextColor(context.getResources().getColor(R.color.navigation_bar_black));
        }


        /**
         * Path, name and size come from the caller's path, and the metadata from the document held
         * by the view control.
         */
        public DocInfoData collectInfo() {
            DocInfoData info = new DocInfoData();
            PDFDoc doc = ofdViewCtrl.getDoc();
            info.filePath = filePath;
            if (filePath != null) {
                info.fileName = AppUtil.getFileName(filePath);
                // File.length returns 0 for a missing file, so a stale path shows a zero size
                // instead of failing.
                info.fileSize = new File(filePath).length();
            }
            // All four metadata reads share one try, so an exception keeps the fields already read
            // and leaves the rest null; for example, a failing creation date leaves author and
            // subject set and both dates null.
            try {
                info.author = doc.getMetadataValue("Author");
                info.subject = doc.getMetadataValue("Subject");
                info.createDate = AppDmUtil.getLocalDateString(doc.getCreationDateTime());
                info.modDate = AppDmUtil.getLocalDateString(doc.getModifiedDateTime());
            } catch (Exception e) {
            }
            return info;
        }
    }
}
