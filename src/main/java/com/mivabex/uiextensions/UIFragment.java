/*
 * Hosts a document reading screen as a fragment. onCreateView inflates the layout and wires the
 * view pager of pages, the document view control, the extensions manager and the presenter, then
 * registers the document, page, double-tap and annotation listeners. onViewCreated pushes display
 * settings from params and stored preferences into the view control and into static Constants.
 * Back, save, send and save-as set back_result_code, clear the active tool and annotation, then
 * hand the work to the presenter. onDestroy unregisters listeners and clears shared singletons and
 * caches. Static and instance accessors let the helper listener and task classes read and change
 * the fragment's state.
 */
package com.mivabex.uiextensions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.Constants;
import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.utils.LocalSettingsUtils;
import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.sdk.utils.AppStorageManager;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.MainPageFragment;
import com.mivabex.uiextensions.fragment.MyViewPager;
import com.mivabex.uiextensions.fragment.SectionsPagerAdapter;
import com.mivabex.uiextensions.fragment.adapter.TopTipsAdapter;
import com.mivabex.uiextensions.fragment.anim.MyPageTransformer;
import com.mivabex.uiextensions.fragment.presenter.UIFragmentPresenter;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.modules.TTS_Module;
import com.mivabex.uiextensions.modules.panel.AnnotNode;
import com.mivabex.uiextensions.utils.FileUtils;
import com.mivabex.uiextensions.utils.GlideHelper;

import app.ui.fragment.AnnotChangeListener;
import app.ui.fragment.AnnotItemClickListener;
import app.ui.fragment.FileBrowserItemClickListener;
import app.ui.fragment.DismissDialogTask;
import app.ui.fragment.DocEventListener;
import app.ui.fragment.FragmentCallback;
import app.ui.fragment.FragmentMessageHandler;
import app.ui.fragment.InkClearClickListener;
import app.ui.fragment.PageChangeListener;
import app.ui.fragment.PageSelectedListener;
import app.ui.fragment.ShowErrorDialogTask;
import app.ui.fragment.TopTipsLoadTask;
import app.ui.fragment.ShowProgressDialogTask;
import app.ui.fragment.TapGestureListener;
import app.ui.fragment.ToggleSlideClickListener;
import app.ui.fragment.TopTipsItemListener;
import app.ui.fragment.cache.store.CacheManager;
import app.ui.fragment.model.FragmentItem;
import app.ui.panel.annot.AnnotListAdapter;
import app.reader.ui.settings.ListDialogHelper;
import reader.app.ui.popup.LicenseInfoPopup;
import app.ui.internal.settings.readbackground.ReadBackgroundColors;
import app.ui.fragment.sign.SignCache;
import app.ui.fragment.sign.SignManager;
import app.reader.ofd.SealDetailPopup;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.ExecutorUtil;
import app.ofd.freetext.util.PrefsHelper;
import app.ofd.freetext.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Views and controllers held in fields are looked up or built in onCreateView and stay null until
 * it runs. Methods that touch the pager, the tips list, the annotation list or ofdViewCtrl
 * therefore need onCreateView to have run first.
 */
public class UIFragment extends UIFragmentBase {

    public static String TAG5 = "UIFragment";

    public OFDViewCtrl ofdViewCtrl = null;

    public FrameLayout docContainer = null;

    public ImageView openAnnotListButton;
    public boolean annotListShown;
    public boolean autoOpenFile;
    public ListView annotListView;
    public RelativeLayout annotListLayout;

    public UIExtensionsManager uiExtensionsManager;
    public RelativeLayout parentLayout = null;
    public FrameLayout waterMarkerFrameLayout;
    public SectionsPagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    /**
     * Result of the last close or save action: -1 until one runs, 0 when closing unmodified, 1 for
     * save, 2 for send, 4 for a save-as to another path. 0, 1 and 2 match DOC_SAVE_NO,
     * DOC_SAVE_ORIGINAL_FILE and DOC_SAVE_SEND_FILE.
     */
    public int back_result_code = -1;
    public GlideHelper glideHelper;
    public DocListener docListener;
    public OnSingleTapConfirmedListener singleTapListener;
    /**
     * Built in a field initializer with this, so the callback exists before onCreate.
     * getFragmentInter hands the same instance out each time.
     */
    public UIFragmentInter fragmentInterface = new FragmentCallback(this);
    public TopTipsAdapter topTipsAdapter;
    public SealDetailPopup signaturePopup;/* 签名验证弹窗 */
    public LicenseInfoPopup sealPopup;
    public UIFragmentMenuCallback menuCallback;
    public UIFragmentCallback uiFragmentCallback;
    public FragmentItem fragmentItem;
    public AlertDialog progressDialog;
    /**
     * Running total kept through the static getAccumulatedTime and addAccumulatedTime accessors;
     * it starts at zero for each fragment instance.
     */
    public long accumulatedTime = 0L;
    /**
     * Delay in milliseconds before onCreate posts message 1 to handler. That message is posted
     * only when params.getTimeout() is not negative.
     */
    public long delayMillis = 2000L;
    public final int requestCode = 1001;
    /**
     * Shared with helper classes through getAnnotNodes and the static accessors; it is created
     * empty, so readers never get null from it.
     */
    public List<AnnotNode> annotNodes = new ArrayList<>(); /* 注释节点列表 */
    public View rootView;
    public RecyclerView tipsRecyclerView; /* 顶部提示列表 */

    public final int firstPageTab = 0;/* 页面索引 */
    public final int secondPageTab = 1; /* 页面索引 */
    public final int thirdPageTab = 2;/* 页面索引 */
    public final int fourthPageTab = 3;/* 页面索引 */

    /**
     * 许可证校验失败时返回给宿主 Activity 的结果码。
     * */
    public static final int DOC_LICENSE_ERROR = -2;

    /**
     * 不保存文档，直接关闭文档。
     */
    public static final int DOC_SAVE_NO = 0;

    /**
     * 调用 {@link UIFragment#save()} 时，文档保存到 {@link Params#getFilePath()} 对应的原始文件。
     */
    public static final int DOC_SAVE_ORIGINAL_FILE = 1;

    /**
     * 调用 {@link UIFragment#send()} 时的保存类型。
     */
    public static final int DOC_SAVE_SEND_FILE = 2;

    /**
     * 文档保存到流中。
     */
    public static final int DOC_SAVE_STREAM = 3;

    /**
     * 未知的保存类型。
     * */
    public static final int DOC_SAVE_UNKNOWN = -1;

    /**
     * Set true by loadTopTips before the background load starts. While it is true, onBackPressed
     * ignores the back key entirely.
     */
    public boolean isTipsLoading = false; /* 是否正在加载顶部提示 */

    /**
     * 页面尺寸加载回调。
     */
    public OFDViewCtrl.LoadPageSizeCallback loadPageSizeCallback = null;

    /**
     * Set through setUiFragmentMenuCallback. When present, onBackPressed calls onBackClick for a
     * modified document instead of showing the built-in back dialog.
     */
    public abstract static class UIFragmentMenuCallback {
        public abstract void onBackClick();
    }

    /**
     * onMenuChange is forwarded from onMenuVisibilityChanged, and onViewCreated is called at the
     * end of the fragment's own onViewCreated, after all view settings are applied.
     */
    public abstract static class UIFragmentCallback {
        public abstract void onMenuChange(boolean visible);

        public abstract void onViewCreated();
    }

    /**
     * 文档事件回调。
     */
    public static abstract class DocListener implements OFDViewCtrl.IDocEventListener3 {

        /**
         * 文档被保存后回调该函数。
         *
         * @param pdfDoc   已保存完毕的文档。
         * @param content  保存的内容。
         * @param saveType 文档保存的类型。
         */
        @Deprecated
        @Override
        public void onDocSaved(PDFDoc pdfDoc, Object content, int saveType) {
            // Only logs the save type; the other callbacks in this class have empty bodies, so a
            // subclass overrides just the events it needs.
            LogUtil.d(UIFragment.getLogTag(), " --------------- onDocSaved -----------" + saveType);
        }

        @Deprecated
        @Override
        public void onDocSaved(PDFDoc pdfDoc, int saveType) {

        }

        /**
         * 文件（byte[]） 被保存后回调该函数。
         *
         * @param fileBytes 已保存完毕的文件 byte 数组。
         */
        public void onFileStreamSaved(byte[] fileBytes, int errorCode, DocListener listener) {

        }

        /**
         * Empty by default, like onFileStreamSaved and onFileUploaded, which are extra hooks
         * beyond the IDocEventListener3 overrides.
         */
        public void onFileSaved(int errorCode, String outputPath) {

        }

        /**
         * 文件被打开后回调该函数。
         *
         * @param pdfDoc 已打开完毕的文档。
         * @param errCode 文档打开结果错误码。
         */
        @Override
        public void onDocOpened(PDFDoc pdfDoc, int errCode) {
        }

        public void onFileUploaded() {
        }

        /**
         * 文档被关闭后回调该函数。
         * @param pdfDoc 文档实体类。
         * @param errCode 文档关闭结果错误码。
         */
        @Override
        public void onDocClosed(PDFDoc pdfDoc, int errCode) {
        }

        /**
         * 在保存操作发生前回调。
         *
         * @param doc 文档实体类。
         */
        @Override
        public void onDocWillSave(PDFDoc doc) {
        }

        @Override
        public void onDocWillClose(PDFDoc pdfDoc) {
        }

        @Override
        public void onDocWillOpen() {
        }
    }

    /**
     * Set with setOnSingleTapConfirmed and kept in singleTapListener for the tap helpers to call.
     */
    public interface OnSingleTapConfirmedListener {
        void onSingleTapConfirmed(MotionEvent motionEvent);
    }

    /**
     * Static bridges from here down let helper classes call private-feeling work or reach fields
     * through a fragment reference. Getters return the field as it stands and may return null
     * before onCreateView.
     */
    public static void callRefreshMainPage(UIFragment fragment) {
        fragment.refreshMainPage();
    }

    public static ListView getAnnotListView(UIFragment fragment) {
        return fragment.annotListView;
    }

    public static MyViewPager getViewPager(UIFragment fragment) {
        return fragment.viewPager;
    }

    public static String getLogTag() {
        return TAG5;
    }

    public static OFDViewCtrl.LoadPageSizeCallback getLoadPageSizeCallback(UIFragment fragment) {
        return fragment.loadPageSizeCallback;
    }

    public static long getAccumulatedTime(UIFragment fragment) {
        return fragment.accumulatedTime;
    }

    public static boolean isAnnotListShown(UIFragment fragment) {
        return fragment.annotListShown;
    }

    public static void callOpen3DFile(UIFragment fragment, String path) {
        fragment.open3DFile(path);
    }

    public static void callOpenFileAttachment(UIFragment fragment, String path) {
        fragment.openFileAttachment(path);
    }

    public static SectionsPagerAdapter getPagerAdapter(UIFragment fragment) {
        return fragment.pagerAdapter;
    }

    public static RelativeLayout getAnnotListLayout(UIFragment fragment) {
        return fragment.annotListLayout;
    }

    public static boolean isBackPressed(UIFragment fragment) {
        return fragment.isBackPressed;
    }

    public static Handler getHandler(UIFragment fragment) {
        return fragment.handler;
    }

    public static long getDelayMillis(UIFragment fragment) {
        return fragment.delayMillis;
    }

    public static FragmentItem getFragmentItem(UIFragment fragment) {
        return fragment.fragmentItem;
    }

    public static List getAnnotNodes(UIFragment fragment) {
        return fragment.annotNodes;
    }

    /**
     * Setters in this group return the value just stored, so a caller can use the assignment
     * inside an expression.
     */
    public static boolean setBackPressed(UIFragment fragment, boolean backPressed) {
        fragment.isBackPressed = backPressed;
        return backPressed;
    }

    public static FragmentItem setFragmentItem(UIFragment fragment, FragmentItem item) {
        fragment.fragmentItem = item;
        return item;
    }

    public static boolean setAnnotListShown(UIFragment fragment, boolean shown) {
        fragment.annotListShown = shown;
        return shown;
    }

    /**
     * Adds to the running total and returns the new sum; for example, a total of 2000 plus 500
     * stores and returns 2500.
     */
    public static long addAccumulatedTime(UIFragment fragment, long time) {
        return fragment.accumulatedTime += time;
    }

    public static OFDViewCtrl.LoadPageSizeCallback setLoadPageSizeCallback(UIFragment fragment,
            OFDViewCtrl.LoadPageSizeCallback callback) {
        fragment.loadPageSizeCallback = callback;
        return callback;
    }

    /**
     * Brightness is adjusted once the activity exists, because the presenter needs getActivity()
     * to be non-null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.adjustBrightnessAuto(getActivity());
    }

    /**
     * Back handling runs in order: a pending tips load swallows the key, then the current pager
     * page may consume it, then a modified document asks what to do, and an unmodified one closes.
     */
    public void onBackPressed() {
        if (isTipsLoading)
            return;
        try {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                // The pager page gets the first chance; a true result means it handled back, so
                // the document is left open.
                boolean r = pagerAdapter.getItem(currentItem).onBackPressed();
                if (r)
                    return;
            }
            // Marks that the close or save that follows was started by the back key; helpers read
            // this through isBackPressed.
            isBackPressed = true;
            // A modified document goes to the host's menu callback when one is set, otherwise to
            // the built-in dialog with a cancel choice. A null document falls to the close branch.
            if (ofdViewCtrl.getDoc() != null && ofdViewCtrl.getDoc().isModified()) {
                if (getMenuCallback() != null)
                    getMenuCallback().onBackClick();
                else
                    showBackDialog("", true);
            } else {
                // 0 marks a close without saving, matching DOC_SAVE_NO.
                back_result_code = 0;
                closeDocument();
            }
        } catch (OFDException e) {
            e.printStackTrace();
        }
    }

    public boolean isBackPressed = false;

    /**
     * The handler field is already built by its initializer when this runs, so the delayed message
     * can be posted here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's cache for this file path is cleared on create and again in onDestroy,
        // except when autoOpenFile is set.
        if (!autoOpenFile)
            presenter.clearCache(getContext(), params.getFilePath());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Only tolerances from 0 to 30 inclusive are passed on. For example, 31 or -1 is ignored,
        // and DocumentManager keeps its current value.
        if ((params.getAnnotSelectTolerance() >= 0) && (params.getAnnotSelectTolerance() <= 30)) {
            DocumentManager.getInstance().setAnnotSelectTolerance(params.getAnnotSelectTolerance());
        }
        // A negative timeout disables the delayed message. Zero or more posts message 1 after
        // delayMillis, which is 2000 ms.
        if (params.getTimeout() >= 0) {
            handler.sendEmptyMessageDelayed(1, delayMillis);
        }
    }

    @Override
    public UIFragmentInter getFragmentInter() {
        return fragmentInterface;
    }

    public TTS_Module getTTsModuleInstance() {
        return presenter.getTTsModel();
    }

    /**
     * Returns false when the presenter has no TTS module yet, instead of failing on null;
     * getTTsModuleIsPause follows the same rule.
     */
    public boolean getTTsModuleIsSpeaking() {
        TTS_Module tTsModel = presenter.getTTsModel();
        if (tTsModel != null) {
            return tTsModel.isSpeaking();
        }
        return false;
    }

    public boolean getTTsModuleIsPause() {
        TTS_Module tTsModel = presenter.getTTsModel();
        if (tTsModel != null) {
            return tTsModel.isPause();
        }
        return false;
    }

    /**
     * The message handler holds this fragment; onDestroy removes all its pending messages and
     * callbacks so none arrive after the fragment is gone.
     */
    public Handler handler = new Handler(new FragmentMessageHandler(UIFragment.this));

    /**
     * 阅读器的 ofdViewCtrl 文档事件监听。
     */
    public OFDViewCtrl.IDocEventListener3 docEventListener = new DocEventListener(this);

    /**
     * 阅读器的ofdViewCtrl 双击事件监听。
     */
    public OFDViewCtrl.IDoubleTapEventListener doubleTapListener = new TapGestureListener(this);

    /**
     * 批注事件监听。
     */
    public DocumentManager.AnnotEventListener annotEventListener = new AnnotChangeListener(UIFragment.this);

    /* 页面事件监听 */
    public OFDViewCtrl.IPageEventListener pageEventListener = new PageChangeListener(UIFragment.this);

    /**
     * Needs initTopTips to have run, since it sets the click listener on topTipsAdapter.
     */
    public void loadTopTips() {
        Context context = getActivity();
        /* 用于保存签章信息列表的内部存储 key */
        String sealInfoListKey = "SEAL_INFO_LIST_KEY";
        // Stored seal information is wiped before each load, so the background task starts from an
        // empty list.
        PrefsHelper.setList(context, sealInfoListKey, null);
        Boolean includeOFDTipsInTopTips = LocalSettingsUtils.getTopTipsInclude3DNotify(getActivity());
        // Set before the task is queued, so back presses are ignored from the moment loading
        // starts. onBackPressed keeps ignoring them until the flag is reset to false.
        isTipsLoading = true;
        // The load runs on the shared executor, off the UI thread.
        ExecutorUtil.getExecutor().execute(new TopTipsLoadTask(UIFragment.this, includeOFDTipsInTopTips));
        topTipsAdapter.setOnItemClickListener(new TopTipsItemListener(UIFragment.this));
    }

    /**
     * Called from onCreateView, so the tips list and its adapter exist before loadTopTips or
     * onMenuVisibilityChanged use them.
     */
    public void initTopTips() {
        tipsRecyclerView = fragmentView.findViewById(R.id.rv_tips);
        topTipsAdapter = new TopTipsAdapter(getContext());
        tipsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tipsRecyclerView.setAdapter(topTipsAdapter);
    }

    /**
     * 获取 {@link Params} 参数对象。
     *
     * @return {@link Params} 对象。
     */
    public Params getParams() {
        return params;
    }

    /**
     * Order matters here: the pager and adapter are set up first, then the view control and the
     * extensions manager built on it. Listeners are registered on the view control, and only then
     * is the file opened and the ink sign module initialized.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_ui, container, false);
        viewPager = fragmentView.findViewById(R.id.myViewPager);
        initTopTips();

        fragmentView.findViewById(R.id.clear).setOnClickListener(new InkClearClickListener(UIFragment.this));

        // The adapter receives the presenter, so the pager pages share it with this fragment.
        pagerAdapter = new SectionsPagerAdapter(getActivity(), this, presenter, getFragmentManager());
        // 实现 viewPager 滑动动画效果
        viewPager.setPageTransformer(true, new MyPageTransformer());
        // 禁止 viewPager 页面左右滑动
        viewPager.setScrollEnable(false);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of count minus one keeps every page alive. For example, with 4 pages
        // the limit is 3, so getItemByTitle always finds a live fragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new PageSelectedListener(UIFragment.this));
        parentLayout = fragmentView.findViewById(R.id.parentlayout);
        waterMarkerFrameLayout = fragmentView.findViewById(R.id.waterMarkerFrameLayout);
        docContainer = fragmentView.findViewById(R.id.docContainerFL);
        // 设置文档容器的上下边距
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) docContainer.getLayoutParams();
        // Only the top and bottom margins come from params; left and right are forced to 0.
        params1.setMargins(0, params.getContainerMarginTop(), 0, params.getContainerMarginBottom());
        docContainer.setLayoutParams(params1);
        ofdViewCtrl = fragmentView.findViewById(R.id.ofdviewer);
        ofdViewCtrl.setContainerMargin(params.getContainerMarginTop());
        ofdViewCtrl.setPageNumberEnable(params.isPageNumberEnable());
        ofdViewCtrl.setDoubleClickZoomEnable(params.isDoubleClickZoomEnable());
        ofdViewCtrl.setAuthor(params.getId());
        // The manager is built on parentLayout and the view control for this file path, and
        // attached before any listener registration.
        uiExtensionsManager = new UIExtensionsManager(getActivity(), parentLayout, ofdViewCtrl, params.getFilePath());
        ofdViewCtrl.setUIExtensionsManager(uiExtensionsManager);
        ofdViewCtrl.registerDoubleTapEventListener(doubleTapListener);
        ofdViewCtrl.registerDocEventListener(docEventListener);

        // The presenter needs both controllers before registerListener reads params.
        presenter.setCtrler(ofdViewCtrl, uiExtensionsManager);
        presenter.registerListener(params);
        // pageEventListener goes to the view control, but annotEventListener goes to the
        // DocumentManager singleton, which is why onDestroy unregisters it there.
        this.getOfdViewCtrl().registerPageEventListener(pageEventListener);
        DocumentManager.getInstance().registerAnnotEventListener(annotEventListener);

        // The annotation list views are looked up only when this flag is set. Otherwise
        // annotListLayout, annotListView and openAnnotListButton stay null, and switchToPage
        // checks the same flag before touching them.
        if (this.params.isShowRightAnnotList()) {
            initAnnotList();
        }

        // Opening here needs the view control, the extensions manager and all listeners already
        // registered above, so open events reach them.
        if (openFileOnResume) {
            openFile();
        }

        // Runs last because it needs both uiExtensionsManager and pagerAdapter to exist.
        initInkSignModule();
        return fragmentView;
    }

    public View fragmentView;

    /**
     * Teardown mirrors onCreateView: the handler is emptied, popups are dismissed and listeners
     * unregistered before the shared DocumentManager, caches and sign manager are cleared.
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG5, "onDestroy() is called!");
        if (!autoOpenFile) {
            presenter.clearCache(getContext(), params.getFilePath());
        }
        // Drops every pending message, including the delayed message 1 posted in onCreate.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (signaturePopup != null && signaturePopup.isShowing()) {
            signaturePopup.dismiss();
        }
        // Unregistering from the DocumentManager singleton comes before destroy() on it, so the
        // listener is not left attached.
        if (annotEventListener != null) {
            DocumentManager.getInstance().unregisterAnnotEventListener(annotEventListener);
        }
        if (uiExtensionsManager != null) {
            uiExtensionsManager.unRegisterHandler();
            uiExtensionsManager.unRegisterModule();
        }
        // SignCache, DocumentManager, CacheManager and SignManager are process-wide, so any other
        // open reader loses their state too.
        SignCache.clear();
        DocumentManager.getInstance().destroy();
        CacheManager.getInstance().clear();
        SignManager.getInstance(getActivity()).release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on every resume, so the document's origin info is reset from the same source it was
     * opened from each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG5, " onResume() is called!");
        if (ofdViewCtrl.getDoc() != null) {
            // TextUtils.isEmpty is true for both null and an empty path, and in either case the
            // document is tied to the byte array instead.
            if (TextUtils.isEmpty(params.getFilePath())) {
                ofdViewCtrl.getDoc().resetOriginInfo(params.getFileBytes());
            } else {
                ofdViewCtrl.getDoc().resetOriginInfo(params.getFilePath());
            }
        }
    }

    /**
     * Runs after onCreateView, so ofdViewCtrl exists. The colors chosen here go into static
     * Constants, so they affect every reader in the process.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ofdViewCtrl.setAnnotateEnable(params.isAnnotateEnable());
        ofdViewCtrl.setPageProtected(params.getPageControlList());
        // -1 means no layout mode was ever stored, and the view control keeps its own default.
        int pageLayoutMode = PrefsHelper.getInt(getContext(), "TTS_SINGLE_PAGE_OR_CONTINUE_SETTING", -1);
        if (pageLayoutMode != -1) {
            ofdViewCtrl.setPageLayoutMode(pageLayoutMode);
        }
        ofdViewCtrl.setRecordPageIndex(params.isLatestPageIndexEnable());
        ofdViewCtrl.getViewStatus().isSlideTurnPage = params.isSlideTurnPage();
        // A null night mode in params means use the stored day or night choice. A set value
        // overrides it and is written back to preferences.
        if (params.getNightMode() == null) {
            boolean nightMode = SpHelper.getHelper(getActivity())
                    .readBooleanFromPreference("MODE_DAY_OR_NIGHT_KEY", false);
            ofdViewCtrl.getViewStatus().mNightMode = nightMode;
            if (nightMode) {
                Constants.BACK_COLOR = ReadBackgroundColors.navyColor;
                Constants.TEXT_COLOR = ReadBackgroundColors.slateColor;
            } else {
                // Day colors come from stored custom values, with the given numbers used only when
                // nothing is stored.
                Constants.BACK_COLOR = SpHelper.getHelper(getActivity())
                        .readIntFromFromPreference("RD_COLOR_CUSTOM_BACKGROUND_COLOR_KEY", -1);
                Constants.TEXT_COLOR = SpHelper.getHelper(getActivity())
                        .readIntFromFromPreference("RD_COLOR_CUSTOM_TEXT_COLOR_KEY", -13487566);
            }
            // In this branch the interval color always comes from preferences, whether night mode
            // is on or off, defaulting to the first grey palette entry.
            ofdViewCtrl.setBackgroundColor(SpHelper.getHelper(getActivity())
                    .readIntFromFromPreference("RD_COLOR_CUSTOM_INTERVAL_COLOR_KEY",
                            ReadBackgroundColors.greyPalette[0]));
        } else {
            boolean nightMode = params.getNightMode();
            // Storing the explicit value makes it the default for a later launch whose params
            // leave night mode null.
            SpHelper.getHelper(getActivity())
                    .writeBooleanToPreference("MODE_DAY_OR_NIGHT_KEY", params.getNightMode());
            ofdViewCtrl.getViewStatus().mNightMode = nightMode;
            if (nightMode) {
                Constants.BACK_COLOR = ReadBackgroundColors.navyColor;
                Constants.TEXT_COLOR = ReadBackgroundColors.slateColor;
                // With night mode forced on, the interval color is a fixed light palette entry,
                // not a stored preference.
                ofdViewCtrl.setBackgroundColor(ReadBackgroundColors.lightPalette[6]);
            } else {
                Constants.BACK_COLOR = SpHelper.getHelper(getActivity())
                        .readIntFromFromPreference("RD_COLOR_CUSTOM_BACKGROUND_COLOR_KEY", -1);
                Constants.TEXT_COLOR = SpHelper.getHelper(getActivity())
                        .readIntFromFromPreference("RD_COLOR_CUSTOM_TEXT_COLOR_KEY", -13487566);
                ofdViewCtrl.setBackgroundColor(SpHelper.getHelper(getActivity())
                        .readIntFromFromPreference("RD_COLOR_CUSTOM_INTERVAL_COLOR_KEY",
                                ReadBackgroundColors.greyPalette[0]));
            }
        }
        Constants.PATCH_LOAD_ENABLE = params.isPatchLoadEnable();
        Constants.BACKIMAGEZOOM = params.getBackImageZoom();
        Constants.CACHE_LOAD_ENABLE = params.isCache();
        Constants.CACHE_SAVE_ENABLE = params.isSaveBgImageCacheFile();
        // With autoOpenFile set, the annotation menu orientation and popup flags keep whatever
        // values the static Constants already hold.
        if (!autoOpenFile) {
            Constants.ANNOT_MENU_ORIENTATION = params.getAnnotMenuOrientation();
            Constants.SHOW_POPUP = params.isShowPopupWhenSelectedAnnot();
        }
        // Undo and redo listeners are registered only after the view settings are applied. The
        // host's onViewCreated callback follows last.
        presenter.registerUndoRedoListener();
        if (uiFragmentCallback != null) {
            uiFragmentCallback.onViewCreated();
        }
    }

    /* 切换到功能列表页 */
    public void showFunList(String tag) {
        // The function list page must be a FunListFragment under this title, or the cast fails.
        FunListFragment funListFragment = (FunListFragment) pagerAdapter.getItemByTitle("Fun_List_Title");
        funListFragment.setMenuVisible(true);
        switchToPage("Fun_List_Title");
    }

    /**
     * 发送文档。
     */
    public void send() {
        // Sets code 2, matching DOC_SAVE_SEND_FILE, then saves through the same temporary-file
        // path as save().
        LogUtil.d(TAG5, "send() is called!");
        back_result_code = 2;
        prepareForSave();
        this.presenter.saveTmpFile(getActivity(), params.getFilePath());
    }

    /**
     * 文档另存函数。路径与原文件相同时直接保存。
     */
    public void saveAs(String saveFilePath) {
        // The root path is removed from both paths before comparing, so the original file reached
        // under another root counts as the same path and is saved in place.
        LogUtil.d(TAG5, "saveAs() is called!path=" + saveFilePath);
        if (FileUtils.deleteRootPath(saveFilePath).equals(FileUtils.deleteRootPath(params.getFilePath()))) {
            save();
        } else {
            // 4 marks a save-as to a different file. It has no DOC_SAVE_* constant.
            back_result_code = 4;
            prepareForSave();
            this.presenter.saveAs(saveFilePath);
        }
    }

    /**
     * 文档保存函数。
     */
    public void save() {
        LogUtil.d(TAG5, "save() is called!");
        // 1 matches DOC_SAVE_ORIGINAL_FILE.
        back_result_code = 1;
        prepareForSave();
        this.presenter.saveTmpFile(getActivity(), params.getFilePath());
    }

    /**
     * View-taking overload so save can be bound as a click handler; the view is ignored.
     */
    public void save(View view) {
        save();
    }

    /**文档保存函数。 */
    public void save(boolean autoClose) {
        // The auto-close flag is stored in params before saving, so it is in place when the save
        // completes.
        params.setSaveAutoClose(autoClose);
        save();
    }

    /**
     * Switching to the page already shown does nothing. Leaving the main page also collapses the
     * annotation list, hides its open button and hides the tips list.
     */
    public void switchToPage(String title) {
        int index = pagerAdapter.indexOfTitle(title);
        if (index == viewPager.getCurrentItem()) {
            return;
        }
        // Pager index 4 is refused without the sign_name license; the user sees an error and stays
        // on the current page.
        if (index == 4 && !(LicenseManager.isAuthorized("sign_name"))) {
            fragmentInterface.onError(getString(R.string.switch_sign_name_fail));
            return;
        }
        viewPager.setCurrentItem(index);

        if (params.isShowRightAnnotList()) {
            if (annotListShown) {
                annotListShown = false;
                // translationX 0 is the collapsed position, paired with annotListShown false.
                annotListLayout.animate().translationX(0.0F);
            }
            openAnnotListButton.setVisibility(View.INVISIBLE);
        }
        if (params.isTopTipsEnable()) {
            tipsRecyclerView.setVisibility(View.GONE);
        }
    }

    /* 切换到主页 */
    public void switchMainPage2() {
        LogUtil.d(TAG5, "switchMainPage() is called!");
        // The main page index is looked up by title, not assumed to be a fixed position.
        int mainPageFragment = pagerAdapter.indexOfTitle("Main_Page_Title");
        viewPager.setCurrentItem(mainPageFragment);
    }

    /**
     * Only hides the main page's top menu when the main page is the one shown, so other pages are
     * left alone.
     */
    public final void refreshMainPage() {
        int currentItem = viewPager.getCurrentItem();
        if (pagerAdapter.indexOfTitle("Main_Page_Title") == currentItem) {
            MainPageFragment mainPageFragment1 = (MainPageFragment) this.pagerAdapter.getItemByTitle("Main_Page_Title");
            mainPageFragment1.hideTopMenu();
        }
    }

    /**
     * Shows the list layout and its open button, and wires the toggle and item click handlers.
     * Called from onCreateView only when the right-side annotation list is enabled.
     */
    public final void initAnnotList() {
        annotListLayout = fragmentView.findViewById(R.id.rl_annot_list);
        annotListLayout.setVisibility(View.VISIBLE);
        annotListView = fragmentView.findViewById(R.id.lv_annot);
        openAnnotListButton = (ImageView) fragmentView.findViewById(R.id.iv_open_annot_list);
        openAnnotListButton.setVisibility(View.VISIBLE);
        openAnnotListButton.setOnClickListener(new ToggleSlideClickListener(UIFragment.this));
        annotListView.setOnItemClickListener(new AnnotItemClickListener(UIFragment.this));
    }

    public void showSignaturePopup() {
        // A new popup is built each time; any one still showing is dismissed first so only one
        // stays on screen.
        if (LicenseManager.isAuthorized("signature_verify")) {
            if (signaturePopup != null && signaturePopup.isShowing()) {
                signaturePopup.dismiss();
            }
            signaturePopup = new SealDetailPopup(getActivity(), this);
            signaturePopup.showAtLocation(fragmentView, Gravity.CENTER, 0, 0);
        } else {
            ToastUtil.showToastById(getActivity(), R.string.no_license);
        }
    }

    public void showSealPopup() {
        if (sealPopup != null && sealPopup.isShowing()) {
            sealPopup.dismiss();
        }
        // Shows license information read from the app's license path, replacing any such popup
        // still showing.
        sealPopup = new LicenseInfoPopup(getActivity(), AppStorageManager.getLicensePath(getActivity(), null));
        sealPopup.showAtLocation(fragmentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The progress dialog shows only when params ask for it. The tool handler is cleared without
     * clearing edit data, then the presenter closes the file.
     */
    public void closeDocument() {
        if (params.isShowSaveLoadingDialog()) {
            showProgressDialog();
        }
        resetModelState(false, true);
        uiExtensionsManager.setCurrentAnnotNull();
        presenter.closeFile();
    }

    /**
     * hideToolbars is passed as the keep flag. For example, true only resets the current model,
     * while false also clears the tool handler.
     */
    public void cleanModelStatus(boolean hideToolbars) {
        resetModelState(hideToolbars, true);
    }

    /**
     * Trace: keep false with delayedAnnot false clears edit data, clears the tool handler and
     * resets the model. keep false with delayedAnnot true skips clearing edit data. keep true only
     * resets the model to an empty name.
     */
    public void resetModelState(boolean keep, boolean delayedAnnot) {
        if (!keep) {
            if (!delayedAnnot) {
                presenter.clearEditData();
            }
            getUiExtensionsManager().setCurrentToolHandler(null);
        }
        presenter.setCurrentModel("");
    }

    public final void prepareForSave() {
        // No progress dialog for documents opened from a stream, even when params ask for one.
        if (!(getOfdViewCtrl().getDoc().isOpenFileStream()) && params.isShowSaveLoadingDialog()) {
            showProgressDialog();
        }
        // The active tool and selected annotation are cleared before saving, so no half-made edit
        // is in progress while the presenter writes the file.
        uiExtensionsManager.setCurrentToolHandler(null);
        uiExtensionsManager.setCurrentAnnotNull();
    }

    /**
     * Posted to the UI thread, so it may be called from background work such as opening an
     * attachment.
     */
    public void dismissProgressDialog() {
        getActivity().runOnUiThread(new DismissDialogTask(UIFragment.this));
    }

    public void showProgressDialog() {
        // Shows a dialog only when none is showing and a document is open, so repeated calls do
        // not stack dialogs.
        if ((progressDialog == null || !progressDialog.isShowing()) && ofdViewCtrl.getDoc() != null) {
            getActivity().runOnUiThread(new ShowProgressDialogTask(this));
        }
    }

    /**
     * Despite its name, it posts ShowErrorDialogTask with the given title and message.
     */
    public void showPasswordDialog(String title, String message) {
        getActivity().runOnUiThread(new ShowErrorDialogTask(this, title, message));
    }

    public DocListener getDocListener() {
        return docListener;
    }

    public void setDocListener(DocListener listener) {
        docListener = listener;
    }

    public GlideHelper getGlideHelper() {
        return glideHelper;
    }

    public void setGlideHelper(GlideHelper helper) {
        glideHelper = helper;
    }

    public void setOnSingleTapConfirmed(OnSingleTapConfirmedListener listener) {
        singleTapListener = listener;
    }

    public void setUiFragmentCallback(UIFragmentCallback callback) {
        uiFragmentCallback = callback;
    }

    public void setUiFragmentMenuCallback(UIFragmentMenuCallback callback) {
        menuCallback = callback;
    }

    public OFDViewCtrl getOfdViewCtrl() {
        return ofdViewCtrl;
    }

    /**
     * 获取文档容器。
     * */
    public FrameLayout getDocContainer() {
        return docContainer;
    }

    public FrameLayout getWaterMarkerFrameLayout() {
        return waterMarkerFrameLayout;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View view) {
        rootView = view;
    }

    public UIFragmentPresenter getUIFragmentPresenter() {
        return presenter;
    }

    public UIExtensionsManager getUiExtensionsManager() {
        return uiExtensionsManager;
    }

    public UIFragmentMenuCallback getMenuCallback() {
        return menuCallback;
    }

    public void gotoPage(int pageIndex) {
        LogUtil.d(TAG5, "pageIndex==" + pageIndex);
        ofdViewCtrl.gotoPage(pageIndex);
    }

    /**
     * Dispatches by file extension, ignoring case. .ofd and .pdf open read-only in this app. .cle
     * and .amrt go to the 3D callback, and other files go to the attachment callback; with no
     * callback, an external app is tried, and a toast shows when none is found.
     */
    public final void openFileAttachment(String path) {
        LogUtil.d(TAG5, "openFileAttachment is called!");
        dismissProgressDialog();
        File file = new File(path);
        LogUtil.d(TAG5, "attachmentFile==" + path);
        // Example: Report.PDF lowercases to report.pdf, so it skips both inner branches and opens
        // in ReadOnlyActivity.
        if (!file.getName().toLowerCase().endsWith(".ofd") && !file.getName().toLowerCase().endsWith(".pdf")) {
            if (!file.getName().toLowerCase().endsWith(".cle") && !file.getName().toLowerCase().endsWith(".amrt")) {
                if (params.getFileAttachmentCallback() != null) {
                    params.getFileAttachmentCallback().onFileAttachmentClick(file);
                } else if (!FileUtils.openFileByAPP(getActivity(), path)) {
                    showToast(getResources().getString(R.string.third_app_not_found));
                }
            } else if (params.getThreeDimenCallback() != null) {
                // With a 3D callback set, the file goes there and no external app is tried.
                params.getThreeDimenCallback().on3DFileClick(file);
            } else if (!FileUtils.openFileByAPP(getActivity(), path)) {
                showToast(getResources().getString(R.string.third_app_not_found));
            }
        } else {
            // The read-only screen gets the same connection values and font path as this one, plus
            // the current page layout mode, so the attachment looks the same.
            Params readParams = getParams();
            Intent intent = new Intent(getActivity(), ReadOnlyActivity.class);
            intent.putExtra("sn", readParams.getSn());
            intent.putExtra("ip", readParams.getIp());
            intent.putExtra("port", readParams.getPort());
            intent.putExtra("filePath", path);
            if (!TextUtils.isEmpty(readParams.getExtFontPath())) {
                intent.putExtra("extFontPath", readParams.getExtFontPath());
            }
            intent.putExtra("pageLayoutMode", getOfdViewCtrl().getPageLayoutMode());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Without a 3D callback, it only dismisses the progress dialog and does nothing else.
     */
    public final void open3DFile(String path) {
        LogUtil.d(TAG5, "open3DFile is called!");
        dismissProgressDialog();
        File file = new File(path);
        LogUtil.d(TAG5, "3dFile==" + path);
        if (params.getThreeDimenCallback() != null) {
            params.getThreeDimenCallback().on3DFileClick(file);
        }
    }

    /* 菜单显示状态改变时，同步移动顶部提示列表 */
    public void onMenuVisibilityChanged(boolean visible) {
        if (tipsRecyclerView != null) {
            // The tips list slides up by 50 dp when the menu hides and back to 0 when it shows, so
            // it moves with the menu.
            tipsRecyclerView.animate()
                    .translationY(visible ? 0.0F : -DisplayUtils.dp2px(getActivity(), 50.0F));
        }
        if (uiFragmentCallback != null) {
            uiFragmentCallback.onMenuChange(visible);
        }
    }

    /**
     * Returns resultCode -2, matching DOC_LICENSE_ERROR, with the error code, sets activity result
     * 0 and finishes the activity.
     */
    @Override
    public void onLicenseError(int errCode) {
        LogUtil.e(TAG5, "onLicenseError() is called!");
        Intent intent = new Intent();
        intent.putExtra("resultCode", -2);
        intent.putExtra("errCode", errCode);
        getActivity().setResult(0, intent);
        getActivity().finish();
    }

    /**
     * The choices depend on the document and params, so a given position means different actions.
     * Example: a modified document with both flags set and withCancel true gives save, save as, do
     * not save and cancel. An unmodified one with withCancel false gives only quit.
     */
    public void showBackDialog(String title, boolean withCancel) throws OFDException {
        LogUtil.d(TAG5, " -------------- showBackDialog ------------");
        ArrayList<String> list = new ArrayList<>();
        // Save and save-as are offered only for a modified document, each only when params allow
        // it.
        if (ofdViewCtrl.getDoc() != null && ofdViewCtrl.getDoc().isModified()) {
            if (params.isSaveOriginalFileAllowed()) {
                list.add(getString(R.string.save_file));
            }
            if (params.isExportEnable()) {
                list.add(getString(R.string.save_as_file));
            }
        }
        // withCancel also goes to the dialog helper along with the list.
        if (withCancel) {
            list.add(getString(R.string.not_save_file));
            list.add(getString(R.string.save_file_cancel));
        } else {
            list.add(getString(R.string.save_file_quit));
        }
        ListDialogHelper.showTitledListDialog(getActivity(), title, list, withCancel, new FileBrowserItemClickListener(this));
    }

    // ----- pdffrag: members that the fragment's helper classes and pages call
    public View mainMenuView;
    /**
     * Set and read only through the static accessors below.
     */
    public AnnotListAdapter annotListAdapter;

    /**
     * Returns the same TAG5 as getLogTag, as does the next method.
     */
    public static String getFragmentLogTag() {
        return TAG5;
    }

    public static String Jilllllllllllllillllll() {
        return TAG5;
    }

    /**
     * Same field as isBackPressed; the accessors from here down repeat earlier ones under other
     * names for helper classes.
     */
    public static boolean isBackPressedOf(UIFragment fragment) {
        return fragment.isBackPressed;
    }

    public static boolean illllllJJJJilJ1ilJ(UIFragment fragment) {
        return fragment.isBackPressed;
    }

    public static void openAttachmentOf(UIFragment fragment, String path) {
        fragment.openFileAttachment(path);
    }

    public static void openThreeDFileOf(UIFragment fragment, String path) {
        fragment.open3DFile(path);
    }

    public static Handler illllllJJllllll1Jillllll1i(UIFragment fragment) {
        return fragment.handler;
    }

    public static MyViewPager JJillllllllllllllllllJ1JJi11(UIFragment fragment) {
        return fragment.viewPager;
    }

    public static SectionsPagerAdapter iJllllllllllllJJllllllii(UIFragment fragment) {
        return fragment.pagerAdapter;
    }

    /**
     * Same list as getAnnotNodes, typed as List<AnnotNode>.
     */
    public static List<AnnotNode> i1llllllllllllliJllllllJ(UIFragment fragment) {
        return fragment.annotNodes;
    }

    public static AnnotListAdapter i1illllll1Jlllllllll1lllllll(UIFragment fragment) {
        return fragment.annotListAdapter;
    }

    /**
     * Overload of the list getter name with an extra argument: stores the adapter and returns it.
     */
    public static AnnotListAdapter i1llllllllllllliJllllllJ(UIFragment fragment, AnnotListAdapter adapter) {
        fragment.annotListAdapter = adapter;
        return adapter;
    }

    public static ListView JJJlllllllllllllJi1JilJ(UIFragment fragment) {
        return fragment.annotListView;
    }

    /**
     * Delegates to setLoadPageSizeCallback, so it stores the callback and returns it.
     */
    public static OFDViewCtrl.LoadPageSizeCallback i1llllllllllllliJllllllJ(UIFragment fragment, OFDViewCtrl.LoadPageSizeCallback callback) {
        return setLoadPageSizeCallback(fragment, callback);
    }

    public static OFDViewCtrl.LoadPageSizeCallback Jll1llllll1lJlllllli1(UIFragment fragment) {
        return fragment.loadPageSizeCallback;
    }

    public static RelativeLayout iillllllliJlllllli(UIFragment fragment) {
        return fragment.annotListLayout;
    }

    public static boolean Jlllllllllllll11iiiJlllllllllllll(UIFragment fragment) {
        return fragment.annotListShown;
    }

    /**
     * Delegates to setAnnotListShown and returns the value stored.
     */
    public static boolean i1llllllllllllliJllllllJ(UIFragment fragment, boolean shown) {
        return setAnnotListShown(fragment, shown);
    }

    /** The annotation list has just slid in: the current page's entries are loaded anew. */
    public static void JJ1Jllllllli1illllll(UIFragment fragment) {
        // Loads entries for the page shown now, so the list matches the current page, not the one
        // shown when it last opened.
        fragment.presenter.getDocAnnotList(fragment.ofdViewCtrl, fragment.ofdViewCtrl.getCurrentPage());
    }

    /** Slides the annotation list out (after one of its entries was opened). */
    public void illllll1JlJiJ() {
        // Collapses only when shown, matching the collapse in switchToPage.
        if (annotListShown) {
            annotListShown = false;
            annotListLayout.animate().translationX(0.0F);
        }
    }

    public void iJlllllllJl1JilJ1i() {
        loadTopTips();
    }

    public void JllllllJlllllllilllllll1J() {
        closeDocument();
    }

    /** Tells the user a message (an error of the presenter or the document). */
    public void i1llllllllllllliJllllllJ(String message) {
        // Same overloaded name as the static accessors, but this instance method shows the message
        // as a toast.
        showToast(message);
    }

    /**
     * Forwards to onMenuVisibilityChanged, moving the tips list and notifying the host.
     */
    public void i1llllllllllllliJllllllJ(boolean menuVisible) {
        onMenuVisibilityChanged(menuVisible);
    }

    /**
     * A null view is ignored.
     */
    public void selectView(View view) {
        if (view != null) {
            view.setSelected(true);
        }
    }

    /** Shows the pager page of the given title. */
    public void openModule(String title) {
        switchToPage(title);
    }

    public View getBookmarkIconView() {
        // Returns null when the adapter has no page under the main page title.
        MainPageFragment mainPage = (MainPageFragment) pagerAdapter.getItemByTitle("Main_Page_Title");
        return mainPage == null ? null : mainPage.bookmarkIcon;
    }

    /** Back from a side page: the main page again. */
    public void onBack() {
        switchMainPage2();
    }

    /** Semantic (tagged) structure is an OFD feature: the document's, or before it is open, its file's. */
    public boolean isSemanticsSupported() {
        // Before a document is open, the file path extension decides, ignoring case. For example,
        // a.OFD gives true, and a null path gives false.
        if (ofdViewCtrl.getDoc() == null) {
            return params.getFilePath() != null && params.getFilePath().toLowerCase().endsWith(".ofd");
        }
        return ofdViewCtrl.getDoc().isOFD();
    }

    public ViewGroup getContentLayout() {
        return docContainer;
    }

    public ViewGroup getRootLayout() {
        return parentLayout;
    }

    /**
     * Clears the tool handler while keeping edit data, then returns to the main page.
     */
    public void finishReview() {
        resetModelState(false, true);
        switchMainPage2();
    }

    /** Back to the document on the main page, drawn anew. */
    public void refreshView() {
        // Invalidating forces the document view to redraw after the page switch.
        switchMainPage2();
        ofdViewCtrl.invalidate();
    }

    /**
     * filePath is ignored; the presenter switches to its thumbnail module.
     */
    public void showThumbnailMode(String filePath) {
        presenter.switchThumbnailModule();
    }

    public void initInkSignModule() {
        // The main page's ink sign setup runs only when a module by this name is registered and
        // the pager adapter exists.
        Module module = uiExtensionsManager.getModuleByName("InkSign Module");
        if (module != null && pagerAdapter != null) {
            ((MainPageFragment) pagerAdapter.getItemByTitle("Main_Page_Title")).initInkSignModule();
        }
    }
}
