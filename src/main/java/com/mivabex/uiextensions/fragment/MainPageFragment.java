/*
 * Builds and drives the toolbars of the main reading screen. It inflates the layout, routes most
 * toolbar and property-menu clicks to one onClick, and shows or hides entries from Params flags
 * and the document's permission bitmask. Most clicks clear the current tool handler and
 * annotation, then dispatch by view id to presenter calls, module switches, popups or dialogs. The
 * top and function bars are shown or hidden by posting message codes to menuHandler, while
 * showViewAnimated and hideViewAnimated play the slide animations. Listeners are registered in
 * onAttach and updateMenuVisibility and removed in onDetach, and static accessors pass fields and
 * animation calls to helper classes.
 */
package com.mivabex.uiextensions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIFragment;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.inksign.InkSignModule;
import com.mivabex.uiextensions.modules.ReadingBookmarkModule;
import com.mivabex.uiextensions.utils.AppUtil;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;
import com.mivabex.uiextensions.widgets.PropertyMenuView;

import app.reader.ofd.AnimationEndHider;
import app.reader.ofd.MainPageDoubleTapListener;
import app.reader.ofd.MainPageEventListener;
import app.reader.ofd.MainPageMenuListener;
import app.reader.ofd.SignInkCallbackHandler;
import app.reader.ofd.MainPageMessageHandler;
import app.reader.ofd.AnnotUndoItem;
import app.reader.ofd.PrintFileAdapter;
import app.reader.ofd.ReadingPrintCallback;
import app.reader.ui.settings.SharePopup;
import app.reader.ui.settings.MorePopup;
import app.ofd.freetext.util.FileShareUtil;
import app.ofd.freetext.util.ToastUtil;
import app.viewer.controls.PrintSettingDialog;

/**
 * Acts as the click listener for its own toolbar views and for the property menu. It dereferences
 * the inherited uiFragment without null checks from onAttach onward, so uiFragment must be set
 * before the fragment is attached.
 */
public class MainPageFragment extends PlaceholderFragment implements View.OnClickListener {

    /**
     * Public, static and not final. Both getLogTag and JiiiiJ1li return this same value, so
     * reassigning it changes the tag everywhere.
     */
    public static String logTag = "MainPageFragment";
    public RelativeLayout topLayout;
    /**
     * changeTopMenu2 and hideTopMenu read this bar's visibility to decide whether the menus count
     * as shown.
     */
    public LinearLayout funLayout;

    public TextView titleText;
    public PropertyMenuView propertyMenu;

    /**
     * These views are assigned in onCreateView. They are null before it runs, so onClick, the menu
     * methods and the accessors need the view to exist first.
     */
    public ImageView backButton, searchIcon, bookmarkIcon,moreIcon,printIcon, shareIcon, undoButton, redoButton;

    public LinearLayout navigationLayout, textReflowLayout, handWriterLayout, circleApproveLayout,readLayout, signNameLayout;
    public LinearLayout readModuleLayout, signAnnotLayout;
    public TextView handWriterText, navigationText, textReflowText, circleApproveText, readText, readModuleText, signAnnotText;
    /**
     * Set only by updateMenuVisibility. The bookmark branch of onClick dereferences it, so that
     * method must have run before the bookmark icon is tapped.
     */
    public ReadingBookmarkModule bookmarkModule;

    /**
     * userPermissions is the document's permission bitmask. It stays at its previous value, 0 at
     * first, if reading it throws, and 0 hides both the review and sign-annotation entries.
     * openTime is the wall-clock time in milliseconds of the last updateMenuVisibility call, and
     * it is passed to MorePopup.
     */
    public long userPermissions = 0, openTime;
    // permission bit for review
    private static final long REVIEW_USERPERMISSION = 1 << 5;
    /**
     * Replaced by a new popup on each share tap that takes the OFD path. It stays null until the
     * first such tap.
     */
    public SharePopup shareWindow;
    public final long menuHideDelay = 3000;
    /**
     * Message codes understood by menuHandler. They must stay distinct, because removeMessages
     * drops every pending message with a given code.
     */
    public final int showMenuMsg = 1;
    public final int hideMenuMsg = 2;
    public final int hideMenuDelayedMsg = 3;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment, so
     * construction must happen on a thread that has one. Pending messages are purged in onDetach.
     */
    public Handler menuHandler = new Handler(new MainPageMessageHandler(this));


    public OFDViewCtrl.IPageEventListener pageEventListener;
    public UIFragmentInter uiFragmentInter;
    public OFDViewCtrl.IDoubleTapEventListener doubleTapListener;

    /**
     * Each listener holds this fragment. The adapter and the double-tap listener are registered in
     * onAttach. The page listener is registered only in updateMenuVisibility, and both
     * view-controller listeners are unregistered in onDetach.
     */
    public MainPageFragment() {
        uiFragmentInter = new PrintFileAdapter(this);
        pageEventListener = new MainPageEventListener(this);
        doubleTapListener = new MainPageDoubleTapListener(this);
    }


    /**
     * Toggles the bars. A visible function bar posts a hide, otherwise a show. The removeMessages
     * call first drops any pending message of that same code, so no more than one of each code is
     * queued. An opposite pending message is left in place.
     */
    public void changeTopMenu2() {
        LogUtil.d(logTag, "changeTopMenu() is called!");
        if (funLayout.getVisibility() == View.VISIBLE) {
            menuHandler.removeMessages(hideMenuMsg);
            menuHandler.sendEmptyMessage(hideMenuMsg);
        } else {
            menuHandler.removeMessages(showMenuMsg);
            menuHandler.sendEmptyMessage(showMenuMsg);
        }
    }

    /**
     * Has no effect when the function bar is not VISIBLE, so a hide is never queued for bars
     * already hidden or hiding.
     */
    public void hideTopMenu() {
        if (funLayout.getVisibility() == View.VISIBLE) {
            menuHandler.removeMessages(hideMenuMsg);
            menuHandler.sendEmptyMessage(hideMenuMsg);
        }
    }

    /**
     * The presenter registration is skipped when presenter is null, but uiFragment is used
     * unconditionally. The double-tap listener registered here is removed again in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null != presenter) {
            presenter.registerUIFragmentInter(uiFragmentInter);
        }
        uiFragment.getOfdViewCtrl().registerDoubleTapEventListener(doubleTapListener);
    }

    /**
     * Consumes back only to close an open property menu. Returning false lets the caller handle
     * back normally.
     */
    @Override
    public boolean onBackPressed() {
        if (propertyMenu.isPropertyVisible()) {
            closePropertyMenu(null);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Four ids are handled first and do not reset the tool state: the color circle, undo, redo and
     * pen pressure. Undo, redo and pressure act on the ink-sign session that is in progress. Every
     * other id clears the current tool handler and annotation before its own branch runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.colorCircleView) {
            openPropertyView(v);
        } else if (v.getId() == R.id.undoBtn) {
            presenter.inkSignUndo();
        } else if (v.getId() == R.id.redoBtn) {
            presenter.inkSignRedo();
        } else if (v.getId() == R.id.inkSignPenChangeBtn) {
            toggleInkSignPressure(v);
        } else {
            final Params params = uiFragment.getParams();
            uiFragment.getUiExtensionsManager().setCurrentToolHandler(null);
            uiFragment.getUiExtensionsManager().setCurrentAnnotNull();
            if (v.getId() == R.id.endEditModeIV) {
                // The top bar background is changed only when the container's top margin is 0. The
                // ink-sign branch makes it transparent under the same condition, and this branch
                // restores the toolbar color, so the two conditions must stay matched.
                if (uiFragment.getParams().getContainerMarginTop() == 0) {
                    topLayout.setBackgroundColor(uiFragment.getParams().getTopToolBarBgColor(getContext()));
                }
                closePropertyMenu(v);
            } else if (v.getId() == R.id.backBtn) {
                goBack3(v);
            } else if (v.getId() == R.id.textReflowLL) {
                startTextReflow(v);
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().rearrangementClick();
                }
            } else if (v.getId() == R.id.handWriterLL) {
                // Undo and redo are disabled before ink signing starts. With a zero container top
                // margin, the top bar background is set to transparent color 0.
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
                if (uiFragment.getParams().getContainerMarginTop() == 0) {
                    topLayout.setBackgroundColor(0);
                }
                // Must come before presenter.inkSign so the module already has its
                // SignInkCallbackHandler operator when signing begins.
                initInkSignModule();
                presenter.inkSign(getActivity(), params);

            } else if (v.getId() == R.id.createContinueIV) {
                toggleContinueCreate(v);
            } else if (v.getId() == R.id.readLL) {
                //For read ,reading mode
                openModuleFromMenu("Read_Model_Title");
            } else if (v.getId() == R.id.readModuleLL) {
                // readLL and readModuleLL open the same module name. Only this branch reports an
                // analytics event, and only when a function-click listener is set.
                openModuleFromMenu("Read_Model_Title");
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().readingModeClick();
                }
            } else if (v.getId() == R.id.circleApproveLL) {
                // circleApproveLL and signAnnotLL both open "Review_Title". updateMenuVisibility
                // never shows both at once, because one needs review enabled and the other needs
                // it disabled.
                openModuleFromMenu("Review_Title");
            } else if (v.getId() == R.id.signAnnotLL) {
                openModuleFromMenu("Review_Title");
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().fileSigningClick();
                }
            } else if (v.getId() == R.id.navigationLL) {
                // Marks the bookmark icon as selected in the host before the navigation module
                // opens.
                uiFragment.selectView(bookmarkIcon);
                openModuleFromMenu("Fun_List_Title");
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().navigationClick();
                }
            } else if (v.getId() == R.id.rd_top_more) {
                // A new popup is created on every tap and gets openTime from the last
                // updateMenuVisibility call.
                MorePopup morePopup = new MorePopup(getActivity(), uiFragment, openTime);
                morePopup.showAtLocation(uiFragment.getOfdViewCtrl(), Gravity.BOTTOM, 0, 0);
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().moreAttributeClick();
                }
            } else if (v.getId() == R.id.rd_top_bookmark) {
                // The page's bookmark is toggled. The icon's selected state changes only when the
                // add or remove call returns true, so a failed call leaves the icon as it was.
                if (bookmarkModule.isReadingBookmarkPage()) {
                    if (bookmarkModule.removeReadingBookmark()) {
                        bookmarkIcon.setSelected(false);
                    }
                } else {
                    if (bookmarkModule.addReadingBookmark()) {
                        bookmarkIcon.setSelected(true);
                    }
                }
            } else if (v.getId() == R.id.rd_top_search) {
                presenter.switchSearchModule();
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().searchClick();
                }
            } else if (v.getId() == R.id.rd_top_print) {
                // The dialog is built and the analytics event is sent only when
                // AppUtil.isFastDoubleClickForTime(1000L) returns false.
                if (!AppUtil.isFastDoubleClickForTime(1000L)) {
                    PrintSettingDialog printSettingDialog = new PrintSettingDialog(getActivity(), params);
                    printSettingDialog.setListener(new ReadingPrintCallback(MainPageFragment.this, params)).show();
                    if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                        DataAnalyticsListener.getOnFunctionClickListener().printClick();
                    }
                }
            } else if (v.getId() == R.id.rd_top_share) {

                // Only an unencrypted OFD document gets the SharePopup. Anything else shares the
                // raw file at params.getFilePath(), and an encrypted document shows a toast first.
                // For example, an encrypted OFD shows the toast and then shares the file, while an
                // unencrypted non-OFD file is shared with no toast. An OFDException from the
                // document queries is printed, and nothing is shared.
                try {
                    boolean isEncrypt = uiFragment.getOfdViewCtrl().getDoc().isEncrypted();
                    if (uiFragment.getOfdViewCtrl().getDoc().isOFD() && !isEncrypt) {
                        shareWindow = new SharePopup(getActivity(), uiFragment);
                        shareWindow.showAtLocation(uiFragment.getOfdViewCtrl(), Gravity.BOTTOM, 0, 0);
                    } else {
                        if (isEncrypt) {
                            ToastUtil.showToastById(getActivity(), R.string.entrypt_file_share_tip);
                        }
                        FileShareUtil.shareFile(getActivity(), params.getFilePath());
                    }
                } catch (OFDException e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.signNameLL) {
                // For sign ,signatures
                openModuleFromMenu("Sign_Title");
                // Sends the signature analytics event after the "Sign_Title" module is opened, and
                // only when a function-click listener is set.
                if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                    DataAnalyticsListener.getOnFunctionClickListener().autographClick();
                }
            }
        }
    }

    /**
     * The view is passed on so the presenter can use it when showing the property view.
     */
    public void openPropertyView(View v) {
        presenter.showPropertyView(v);
    }

    /**
     * The view argument is not read. The tool handler is cleared here as well because
     * onBackPressed calls this with null without going through onClick's reset.
     */
    public void closePropertyMenu(View v) {
        uiFragment.getUiExtensionsManager().setCurrentToolHandler(null);

        // A new MainPageMenuListener, holding this fragment, is passed to hideProperty on each
        // close.
        propertyMenu.hideProperty(new MainPageMenuListener(this));
    }

    /**
     * The view argument is not read. Back navigation is delegated to the host's onBackPressed.
     */
    public void goBack3(View v) {
        LogUtil.i(logTag, "goBack() is called!");
        uiFragment.onBackPressed();
    }

    /**
     * The view's selected state is the source of truth. The toast, icon drawable, selected flag
     * and presenter flag are all switched to the opposite of it, so a selected button turns
     * continuous creation off.
     */
    public void toggleContinueCreate(View v) {
        if (v.isSelected()) {
            showToast(getString(R.string.typewriter_create_single));
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.rd_annot_create_continuously_false_selector));
            v.setSelected(false);
            presenter.isContinueCreate(false);
        } else {
            showToast(getString(R.string.typewriter_create_continue));
            v.setSelected(true);
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.rd_annot_create_continuously_true_selector));
            presenter.isContinueCreate(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(logTag, "---------- onCreate() is called!");
    }

    /**
     * Binds every view field and sets the listeners. It reads uiFragment.getParams() throughout,
     * so uiFragment must already be set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(logTag, "---------- onCreateView() is called!");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main_page, container, false);
        titleText = (TextView) rootView.findViewById(R.id.titleTV);
        navigationLayout = (LinearLayout) rootView.findViewById(R.id.navigationLL);
        navigationLayout.setOnClickListener(this);
        handWriterLayout = (LinearLayout) rootView.findViewById(R.id.handWriterLL);
        handWriterLayout.setOnClickListener(this);
        circleApproveLayout = (LinearLayout) rootView.findViewById(R.id.circleApproveLL);
        circleApproveLayout.setOnClickListener(this);
        searchIcon = (ImageView) rootView.findViewById(R.id.rd_top_search);
        searchIcon.setOnClickListener(this);
        bookmarkIcon = (ImageView) rootView.findViewById(R.id.rd_top_bookmark);
        bookmarkIcon.setOnClickListener(this);
        printIcon = (ImageView) rootView.findViewById(R.id.rd_top_print);
        printIcon.setOnClickListener(this);
        shareIcon = (ImageView) rootView.findViewById(R.id.rd_top_share);
        shareIcon.setOnClickListener(this);
        readLayout = (LinearLayout) rootView.findViewById(R.id.readLL);
        readLayout.setOnClickListener(this);
        textReflowLayout = (LinearLayout) rootView.findViewById(R.id.textReflowLL);
        // A text-reflow listener supplied in Params replaces this fragment as the handler, so
        // startTextReflow and its analytics event then run only from onClick's own branch, not
        // from this tap.
        if (uiFragment.getParams().getTextReflowClickListener() == null) {
            textReflowLayout.setOnClickListener(this);
        } else {
            textReflowLayout.setOnClickListener(uiFragment.getParams().getTextReflowClickListener());
        }
        handWriterText = (TextView) rootView.findViewById(R.id.handWriterTV);
        navigationText = (TextView) rootView.findViewById(R.id.navigationTV);
        textReflowText = (TextView) rootView.findViewById(R.id.textReflowTV);
        readText = (TextView) rootView.findViewById(R.id.readTV);
        circleApproveText = (TextView) rootView.findViewById(R.id.circleApproveTV);
        readModuleText = (TextView) rootView.findViewById(R.id.readModuleTV);
        signAnnotText = (TextView) rootView.findViewById(R.id.signAnnotTV);
        backButton = (ImageView) rootView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        LinearLayout undo_redo_ll = (LinearLayout) rootView.findViewById(R.id.undo_redo_ll);
        // The layout params object is changed in place before the view is attached. The undo/redo
        // group is placed to the right of the back button.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) undo_redo_ll.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.backBtn);
        undoButton = (ImageView) rootView.findViewById(R.id.undoBtn);
        undoButton.setOnClickListener(this);
        // The same circular selector background is applied to both undo and redo.
        undoButton.setBackgroundResource(R.drawable.tb_circle_background_selector);
        redoButton = (ImageView) rootView.findViewById(R.id.redoBtn);
        redoButton.setOnClickListener(this);
        redoButton.setBackgroundResource(R.drawable.tb_circle_background_selector);
        funLayout = (LinearLayout) rootView.findViewById(R.id.funLL);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.topRL);
        // get top toolbar bg color
        topLayout.setBackgroundColor(uiFragment.getParams().getTopToolBarBgColor(getContext()));
        // show or hide top toolbar
        if (uiFragment.getParams().isTopToolBarVisible()) {
            // Only the Params flag decides the initial visibility. Later show and hide messages
            // and openModuleFromMenu can change it.
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        propertyMenu = (PropertyMenuView) rootView.findViewById(R.id.propertyView);
        // The property menu's controls report to this fragment's onClick, where they are told
        // apart by view id.
        propertyMenu.setColorCircleViewListener(this);
        propertyMenu.setCreateContinueListener(this);
        propertyMenu.setEndEditModeIVListener(this);
        propertyMenu.setInkSignPenListener(this);

        readModuleLayout = (LinearLayout) rootView.findViewById(R.id.readModuleLL);
        signAnnotLayout = (LinearLayout) rootView.findViewById(R.id.signAnnotLL);
        signNameLayout = (LinearLayout) rootView.findViewById(R.id.signNameLL);
        moreIcon = (ImageView) rootView.findViewById(R.id.rd_top_more);

        readModuleLayout.setOnClickListener(this);
        signAnnotLayout.setOnClickListener(this);
        signNameLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        // Visibility is computed here only when a document is already open. Otherwise
        // J1iJJilllllllJJ1ii must be called once the document is available.
        if (uiFragment.getOfdViewCtrl().getDoc() != null) {
            updateMenuVisibility();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(logTag, "---------- onDestroy() is called!");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(logTag, "---------- onDestroyView() is called!");
    }

    /**
     * All pending menu messages are purged so none runs against a detached fragment. The page
     * listener is unregistered even if updateMenuVisibility never registered it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(logTag, "onDetach() is called!");
        if (null != menuHandler) {
            menuHandler.removeCallbacksAndMessages(null);
        }
        if (null != presenter) {
            presenter.unRegisterUIFragmentInter(uiFragmentInter);
        }
        uiFragment.getOfdViewCtrl().unregisterDoubleTapEventListener(doubleTapListener);
        uiFragment.getOfdViewCtrl().unregisterPageEventListener(pageEventListener);
    }

    @Override
    public void onPause() {
        LogUtil.d(logTag, "---------- onPause() is called!");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(logTag, "---------- onResume() is called!");
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtil.d(logTag, "---------- onStop() is called!");
        super.onStop();
    }

    /**
     * Reads the document's permissions and applies each Params flag to its entry, registers the
     * page listener and posts show-then-delayed-hide messages. It also fetches the bookmark module
     * and resets the current model to an empty name. It is safe to call again after a document
     * changes.
     */
    public void updateMenuVisibility() {
        try {
            // On OFDException the stack trace is printed and userPermissions keeps its previous
            // value.
            userPermissions = uiFragment.getOfdViewCtrl().getDoc().getUserPermissions();
        } catch (OFDException e) {
            e.printStackTrace();
        }

        // set module's visibility from params
        if (!uiFragment.getParams().isNavigationEnable()) {
            navigationLayout.setVisibility(View.GONE);
        } else {
            navigationLayout.setVisibility(View.VISIBLE);
        }
        if (!uiFragment.getParams().isInkSignEnable()) {
            handWriterLayout.setVisibility(View.GONE);
        } else {
            handWriterLayout.setVisibility(View.VISIBLE);
        }
        // A custom label replaces the layout's text only when non-empty, so a null or empty name
        // keeps the default text.
        if (!TextUtils.isEmpty(uiFragment.getParams().getInkSignName())) {
            handWriterText.setText(uiFragment.getParams().getInkSignName());
        }
        if (!uiFragment.getParams().isTextReflowEnable()) {
            textReflowLayout.setVisibility(View.GONE);
        } else {
            textReflowLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(uiFragment.getParams().getTextReflowName())) {
            textReflowText.setText(uiFragment.getParams().getTextReflowName());
        }
        if (!uiFragment.getParams().isReadEnable()) {
            readLayout.setVisibility(View.GONE);
        } else {
            readLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(uiFragment.getParams().getReadName())) {
            readText.setText(uiFragment.getParams().getReadName());
        }
        LogUtil.d(logTag, "userPermission=========" + userPermissions);

        // Needs both the review flag and bit 5 (value 32) of the permissions. For example, 0x20
        // with review enabled shows the entry, while 0x1F hides it even with review enabled.
        if (!uiFragment.getParams().isReviewEnable() || (userPermissions & REVIEW_USERPERMISSION) == 0) {
            circleApproveLayout.setVisibility(View.GONE);
        } else {
            circleApproveLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(uiFragment.getParams().getReviewName())) {
            circleApproveText.setText(uiFragment.getParams().getReviewName());
        }
        if (!uiFragment.getParams().isBookmarkEnable()) {
            bookmarkIcon.setVisibility(View.GONE);
        } else {
            bookmarkIcon.setVisibility(View.VISIBLE);
        }
        if (!uiFragment.getParams().isSearchEnable()) {
            searchIcon.setVisibility(View.GONE);
        } else {
            searchIcon.setVisibility(View.VISIBLE);
        }
        // Share is shown only when both the share flag and the export flag are set.
        if (!uiFragment.getParams().isShareEnable() || !uiFragment.getParams().isExportEnable()) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
        }
        if (!uiFragment.getParams().isPrintEnable()) {
            printIcon.setVisibility(View.GONE);
        } else {
            printIcon.setVisibility(View.VISIBLE);
        }
        if (!uiFragment.getParams().isMoreBottomEnable()) {
            moreIcon.setVisibility(View.GONE);
        } else {
            moreIcon.setVisibility(View.VISIBLE);
        }

        if (!uiFragment.getParams().isReadModuleEnable()) {
            readModuleLayout.setVisibility(View.GONE);
        } else {
            readModuleLayout.setVisibility(View.VISIBLE);
        }
        // Visible only with annotation enabled, bit 5 set, and review disabled. It is therefore
        // the alternative to the review entry above, and both open the same module.
        if (!uiFragment.getParams().isAnnotateEnable() || (userPermissions
                & REVIEW_USERPERMISSION) == 0 || uiFragment.getParams().isReviewEnable()) {
            signAnnotLayout.setVisibility(View.GONE);
        } else {
            signAnnotLayout.setVisibility(View.VISIBLE);
        }
        if (uiFragment.getParams().isSignEnable()) {
            signNameLayout.setVisibility(View.VISIBLE);
        } else {
            signNameLayout.setVisibility(View.GONE);
        }
        openTime = System.currentTimeMillis();
        // Registered on every call, and removed only in onDetach.
        uiFragment.getOfdViewCtrl().registerPageEventListener(pageEventListener);
        //show top layout at start
        menuHandler.sendEmptyMessage(showMenuMsg);

        // The module comes from the host's presenter accessor, not from the inherited presenter
        // field.
        bookmarkModule = uiFragment.getUIFragmentPresenter().switchCustomReadingBookmarkModule();
        uiFragment.getUIFragmentPresenter().setCurrentModel("");
        // The show message is queued with no delay and the hide message 10 ms later on the same
        // handler, so the show is handled first.
        menuHandler.sendEmptyMessageDelayed(hideMenuDelayedMsg, 10);
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static MainPageFragment newInstance(int sectionNumber) {
        // The section number is stored under the "section_number" argument key and is not read in
        // this class.
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast needs the module registered as "InkSign Module" to be an InkSignModule. The module
     * is cleared before pressure is flipped, and the button's selected state tracks whether
     * pressure is enabled.
     */
    public final void toggleInkSignPressure(View v) {
        InkSignModule inkSignModule = (InkSignModule) (getUIFragment().getUiExtensionsManager().getModuleByName("InkSign Module"));
        inkSignModule.clear();
        if (v.isSelected()) {
            inkSignModule.setPressureEnable(false);
            v.setSelected(false);
        } else {
            inkSignModule.setPressureEnable(true);
            v.setSelected(true);
        }
    }

    /**
     * The host's main menu view is made visible even when the target view is already visible. The
     * early return then skips restarting the animation. The function bar slides from the bottom
     * and any other view from the top, and it is set VISIBLE before the animation starts so the
     * animation is drawn.
     */
    public final void showViewAnimated(View view) {
        if (getUIFragment().mainMenuView != null)
            getUIFragment().mainMenuView.setVisibility(View.VISIBLE);
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), view.getId() == R.id.funLL ? R.anim.menu_property_bottom_show : R.anim.menu_property_top_show);
        view.setVisibility(View.VISIBLE);
        showAnimation.setAnimationListener(new AnnotUndoItem(this));
        view.startAnimation(showAnimation);
    }

    /**
     * Returns early only for GONE, so an INVISIBLE view still plays the hide animation. Visibility
     * is not changed here. The fragment and the view are passed to AnimationEndHider when the
     * animation ends.
     */
    public final void hideViewAnimated(View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), view.getId() == R.id.funLL ? R.anim.menu_property_bottom_hide : R.anim.menu_property_top_hide);
        hideAnimation.setAnimationListener(new AnimationEndHider(this, view));
        view.startAnimation(hideAnimation);
    }

    /**
     * The visibility argument is not read. Each call clears the title, resets the top bar color
     * and queues a show message.
     */
    @Override
    public void onUIShow(int visibility) {
        titleText.setText("");
        topLayout.setBackgroundColor(uiFragment.getParams().getTopToolBarBgColor(getActivity()));
        showTopMenu();
    }

    /**
     * Hides both bars at once, with no animation and no handler message, so messages still pending
     * can make them visible again.
     */
    public final void openModuleFromMenu(String moduleName) {
        uiFragment.openModule(moduleName);
        topLayout.setVisibility(View.GONE);
        funLayout.setVisibility(View.GONE);
    }

    /**
     * The cast assumes the module named "InkSign Module" exists and is an InkSignModule. A new
     * SignInkCallbackHandler is installed as its operator on each call.
     */
    public final void initInkSignModule() {
        InkSignModule inkSignModule = (InkSignModule) uiFragment.getUiExtensionsManager().getModuleByName("InkSign Module");
        inkSignModule.setInkSignModuleOperator(new SignInkCallbackHandler(this, inkSignModule));
    }

    /**
     * Any pending show message is dropped first, so repeated calls leave one queued.
     */
    public void showTopMenu() {
        menuHandler.removeMessages(showMenuMsg);
        menuHandler.sendEmptyMessage(showMenuMsg);
    }

    /**
     * The progress dialog is shown before the reflow request, using the file path from Params.
     */
    public final void startTextReflow(View v) {
        uiFragment.showProgressDialog();
        presenter.textReflow(getActivity(), uiFragment.getParams().getFilePath());
    }

    // ----- pdffrag: accessors that the page's helper classes call
    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the same logTag as getLogTag.
     */
    public static String JiiiiJ1li() {
        return logTag;
    }

    /**
     * The static accessors below each take the fragment and return one of its fields at call time.
     * They may return null before onCreateView or updateMenuVisibility has set that field.
     */
    public static Handler getMenuHandler(MainPageFragment fragment) {
        return fragment.menuHandler;
    }

    public static ImageView getUndoButton(MainPageFragment fragment) {
        return fragment.undoButton;
    }

    /**
     * Returns the same undoButton as getUndoButton.
     */
    public static ImageView Jllllllill1111llllllJJi(MainPageFragment fragment) {
        return fragment.undoButton;
    }

    public static ImageView getRedoButton(MainPageFragment fragment) {
        return fragment.redoButton;
    }

    /**
     * Returns the same redoButton as getRedoButton.
     */
    public static ImageView illlllllll1lJJllllll(MainPageFragment fragment) {
        return fragment.redoButton;
    }

    public static RelativeLayout getTopLayout(MainPageFragment fragment) {
        return fragment.topLayout;
    }

    /**
     * Returns the same topLayout as getTopLayout.
     */
    public static RelativeLayout JJJlllllllllllllJi1JilJ(MainPageFragment fragment) {
        return fragment.topLayout;
    }

    public static LinearLayout getFunLayout(MainPageFragment fragment) {
        return fragment.funLayout;
    }

    /**
     * Returns the same funLayout as getFunLayout.
     */
    public static LinearLayout Jlllllllllllll11iiiJlllllllllllll(MainPageFragment fragment) {
        return fragment.funLayout;
    }

    public static ReadingBookmarkModule getBookmarkModule(MainPageFragment fragment) {
        return fragment.bookmarkModule;
    }

    /**
     * Returns the same bookmarkModule as getBookmarkModule.
     */
    public static ReadingBookmarkModule iillllllliJlllllli(MainPageFragment fragment) {
        return fragment.bookmarkModule;
    }

    public static ImageView getBookmarkIcon(MainPageFragment fragment) {
        return fragment.bookmarkIcon;
    }

    /**
     * Returns the same bookmarkIcon as getBookmarkIcon.
     */
    public static ImageView JJ1Jllllllli1illllll(MainPageFragment fragment) {
        return fragment.bookmarkIcon;
    }

    public static PropertyMenuView getPropertyMenu(MainPageFragment fragment) {
        return fragment.propertyMenu;
    }

    /** The property menu, whose open state keeps the bars as they are. */
    public static PropertyMenuView i1llllllllllllliJllllllJ(MainPageFragment fragment) {
        // Returns the same propertyMenu as getPropertyMenu.
        return fragment.propertyMenu;
    }

    /**
     * Shares its name with the property-menu accessor above but takes a View. It runs
     * showViewAnimated on that view.
     */
    public static void i1llllllllllllliJllllllJ(MainPageFragment fragment, View view) {
        fragment.showViewAnimated(view);
    }

    /**
     * Runs hideViewAnimated on the given view for this fragment.
     */
    public static void i1illllll1Jlllllllll1lllllll(MainPageFragment fragment, View view) {
        fragment.hideViewAnimated(view);
    }

    /**
     * Returns the host UIFragment held by this fragment, not an activity.
     */
    public UIFragment getReaderActivity() {
        return uiFragment;
    }

    /** The document opened: the bars follow its permissions. */
    public void J1iJJilllllllJJ1ii() {
        // Reruns the whole visibility pass. It re-reads permissions, queues the show and
        // delayed-hide messages again and registers the page listener again.
        updateMenuVisibility();
    }
}
