/*
 * Hosts the review (annotation) screen: it inflates the review layout, wires the top bar, property
 * menu and tool list to this fragment, and turns each tool tap into a call on the inherited
 * presenter that switches the active annotation mode. The presenter's current-model string is the
 * shared state: a non-empty value means a mode is active, and back presses, popup dismissal and
 * cleanModelStatus all check or reset it. onCreate must build uiFragmentInter before onCreateView
 * registers it with the presenter, and onDestroyView unregisters it again. Parameters from the
 * host decide which controls are visible and which tool list is shown.
 */
package com.mivabex.uiextensions.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.Params;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.adapter.ReviewAnnotAdapter;
import com.mivabex.uiextensions.fragment.bean.ReviewAnnotData;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;
import com.mivabex.uiextensions.widgets.CircleApproveLayout;
import com.mivabex.uiextensions.widgets.PropertyMenuView;
import com.mivabex.uiextensions.widgets.SignLayout;

import app.reader.ofd.ReviewToolClickListener;
import app.reader.ofd.CommendWordCallback;
import app.reader.ofd.ReflowClickListener;
import reviewui.app.core.fragment.impl.ReviewFragmentImpl;
import app.reader.ui.settings.ReviewCommendPopup;
import app.reader.ui.settings.ReviewActionCallback;
import app.reader.ui.settings.ReviewMoreToolsPopup;
import app.ofd.freetext.util.DebouncedClickListener;

import java.util.List;

/**
 * Acts as the click listener for every button and property-menu control, and as the
 * ReviewActionCallback for the more-tools popup.
 */
public class ReviewFragment extends PlaceholderFragment implements View.OnClickListener, ReviewActionCallback {
    /**
     * Public, static and not final; it is the log tag and the value returned by getTagName.
     */
    public static String TAG = "ReviewFragment";

    public ImageView backBtn;
    public ImageView undoBtn;
    public ImageView redoBtn;
    public TextView titleTV;
    /**
     * Created in onCreate, registered with the presenter at the end of onCreateView and
     * unregistered in onDestroyView.
     */
    public UIFragmentInter uiFragmentInter;
    public RelativeLayout reviewTopBar;
    public View rootView;
    public LinearLayout undoRedoLayout;
    public RelativeLayout menuTopRL;
    public PropertyMenuView propertyMenuView;
    public CircleApproveLayout circleApproveLayout;
    public RecyclerView annotRecyclerView;
    public ReviewAnnotAdapter annotAdapter;
    /**
     * Taken from Params in onCreateView before initAnnotAdapter hands it to the adapter.
     */
    public List<ReviewAnnotData> annotDataList;
    /**
     * Rebuilt on every showMoreMenu call; the field keeps the latest instance so rotation can
     * update it and dismissPopups can close it.
     */
    public ReviewMoreToolsPopup moreToolsPopup;
    public View colorCircleView;
    /**
     * Rebuilt on every showCommendWords call; the static accessors return whichever instance was
     * built last, or null before the first.
     */
    public ReviewCommendPopup commendPopup;

    public RelativeLayout signRel;
    public SignLayout signLayout;

    // Static accessors
    public static ReviewCommendPopup accessCommendPopup(ReviewFragment fragment) {
        return fragment.commendPopup;
    }

    public static String getTagName() {
        return TAG;
    }

    public static RecyclerView accessAnnotRecyclerView(ReviewFragment fragment) {
        return fragment.annotRecyclerView;
    }

    public static void accessShowMoreMenu(ReviewFragment fragment, View view) {
        fragment.showMoreMenu(view);
    }

    public static CircleApproveLayout accessCircleApproveLayout(ReviewFragment fragment) {
        return fragment.circleApproveLayout;
    }

    /**
     * The section number is stored in the arguments bundle under "section_number" and is not read
     * anywhere in this class.
     */
    public static ReviewFragment newInstance(int sectionNumber) {
        Bundle args = new Bundle();
        ReviewFragment fragment = new ReviewFragment();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned rootView, so the lookup works on the inflated
        // layout.
        colorCircleView = rootView.findViewById(R.id.colorCircleView);
    }

    @Override
    public boolean onBackPressed() {
        // Back works in two steps: while a mode is active it only ends that mode, and a press with
        // no active mode finishes the review. It always returns true, so the host never handles
        // back itself.
        if (!TextUtils.isEmpty(presenter.getCurrentModel())) {
            onEndEditMode(null);
        } else {
            // Undoes the setClickable(false) from onCreateView before the host closes the review.
            reviewTopBar.setClickable(true);
            getUIFragment().finishReview();
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Fetched for every click, but only the commend-words branch uses it.
        Params params = uiFragment.getParams();
        // Undo and redo clicks reach this method through the DebouncedClickListener wrappers set
        // in onCreateView; all other controls call it directly.
        if (v.getId() == R.id.backBtn) {
            onBackPressed();
        } else if (v.getId() == R.id.undoBtn) {
            presenter.undo();
        } else if (v.getId() == R.id.redoBtn) {
            presenter.redo();
        } else if (v.getId() == R.id.typeWriterBtn) {
            LogUtil.d(TAG, "-------- typeWriterLL -----------");
            onTypewriter();
        } else if (v.getId() == R.id.ll_pencil) {
            LogUtil.d(TAG, "-------- ll_pencil -----------");
            onPencil();
        } else if (v.getId() == R.id.ll_note) {
            LogUtil.d(TAG, "-------- ll_note -----------");
            onNote();
        } else if (v.getId() == R.id.ll_highlight) {
            LogUtil.d(TAG, "-------- ll_highlight -----------");
            onHighlight();
        } else if (v.getId() == R.id.ll_strikeout) {
            LogUtil.d(TAG, "-------- ll_strikeout -----------");
            onStrikeout();
        } else if (v.getId() == R.id.ll_more) {
            LogUtil.d(TAG, "-------- ll_more -----------");
            showMoreMenu(v);
        } else if (v.getId() == R.id.colorCircleView) {
            presenter.showPropertyView(v);
        } else if (v.getId() == R.id.endEditModeIV) {
            onEndEditMode(v);
        } else if (v.getId() == R.id.createContinueIV) {
            toggleCreateContinue(v);
        } else if (v.getId() == R.id.commendWordsTv) {
            showCommendWords(v, params);
        } else if (v.getId() == R.id.iv_property_more) {
            // The property menu's more button opens the same tools popup as the toolbar's more
            // item.
            showMoreMenu(v);
        }
    }

    public final void toggleCreateContinue(View v) {

        // Read before anything changes, so the preference below is saved under the mode that is
        // active now.
        String currentModel = presenter.getCurrentModel();
        boolean isContinueCreate = false;
        // The view's selected state stands for the current setting. Tapping a selected view
        // switches to single creation, and tapping an unselected one switches to continuous
        // creation. For example, an unselected view shows the continue tip, selects the menu
        // button and saves true.
        if (v.isSelected()) {
            showTip(getString(R.string.typewriter_create_single));
            isContinueCreate = false;
            propertyMenuView.setCreateContinueSelected(false);
            presenter.isContinueCreate(false);
        } else {
            showTip(getString(R.string.typewriter_create_continue));
            isContinueCreate = true;
            propertyMenuView.setCreateContinueSelected(true);
            presenter.isContinueCreate(isContinueCreate);
        }
        //持久化UserIsContinueCreate
        presenter.savedUserIsContinueCreate(getContext(), currentModel, isContinueCreate);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is null until the more menu has been opened once; if it exists, update() lets
        // it re-fit the new configuration.
        if (moreToolsPopup != null) {
            moreToolsPopup.update();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "---------- onCreate() is called!");
        // Must exist before onCreateView, which registers it with the presenter.
        uiFragmentInter = new ReviewFragmentImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG, "---------- onCreateView() is called!");
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_review, container, false);
        backBtn = rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        reviewTopBar = rootView.findViewById(R.id.reviewtopbar);
        // The top bar stays non-clickable while the review is open; onBackPressed sets it
        // clickable again when finishing.
        reviewTopBar.setClickable(false);
        undoRedoLayout = rootView.findViewById(R.id.undo_redo_ll);
        // The cast requires the undo/redo layout's parent to be a RelativeLayout; the added rule
        // centers it in the bar.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) undoRedoLayout.getLayoutParams();
        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        undoBtn = rootView.findViewById(R.id.undoBtn);
        undoBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.new_undo_btn_selector));
        // Visibility is only ever raised to VISIBLE here, so when undo is disabled in Params the
        // layout's own default stands. Both buttons start disabled.
        if (uiFragment.getParams().isUndoEnable()) {
            undoBtn.setVisibility(View.VISIBLE);
        }
        undoBtn.setEnabled(false);
        undoBtn.setOnClickListener(new DebouncedClickListener(this, 200L));
        redoBtn = rootView.findViewById(R.id.redoBtn);
        redoBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.new_redo_btn_selector));
        if (uiFragment.getParams().isRedoEnable()) {
            redoBtn.setVisibility(View.VISIBLE);
        }
        redoBtn.setEnabled(false);
        redoBtn.setOnClickListener(new DebouncedClickListener(this, 200L));
        titleTV = rootView.findViewById(R.id.titleTV);
        menuTopRL = rootView.findViewById(R.id.menuTopRL);
        propertyMenuView = rootView.findViewById(R.id.propertyView);
        // The fragment listens to each property-menu control, so their taps reach the id dispatch
        // in onClick.
        propertyMenuView.setColorCircleViewListener(this);
        propertyMenuView.setCreateContinueListener(this);
        circleApproveLayout = rootView.findViewById(R.id.circleApproveLayout);
        circleApproveLayout.setOnMyClickListener(this);
        propertyMenuView.setColorCircleViewListener(this);

        propertyMenuView.setEndEditModeIVListener(this);
        propertyMenuView.setCommendWordsListener(this);
        propertyMenuView.setPropertyMoreListener(this);
        propertyMenuView.setMoreVisible(uiFragment.getParams().isPropertyMore());
        // 底部工具图标
        annotRecyclerView = rootView.findViewById(R.id.annotRecyclerView);

        annotDataList = uiFragment.getParams().getAnnotDataList();
        signRel = rootView.findViewById(R.id.signRel);
        signLayout = rootView.findViewById(R.id.signLayout);

        // Must follow the assignments of annotRecyclerView and annotDataList, since the adapter
        // setup uses both.
        initAnnotAdapter();

        // Exactly one of the circle-approve layout and the tool grid is visible, chosen by
        // isDefaultAnnotFunList.
        if (uiFragment.getParams().isDefaultAnnotFunList()) {
            circleApproveLayout.setVisibility(View.VISIBLE);
            annotRecyclerView.setVisibility(View.GONE);
        } else {
            circleApproveLayout.setVisibility(View.GONE);
            annotRecyclerView.setVisibility(View.VISIBLE);
        }

        // Registration comes last, after every view field is bound.
        presenter.registerUIFragmentInter(uiFragmentInter);
        presenter.registerUndoRedoListener();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "---------- onDestroy() is called!");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so the presenter drops this view before the
        // undo/redo status is checked again.
        presenter.unRegisterUIFragmentInter(uiFragmentInter);
        LogUtil.d(TAG, "---------- onDestroyView() is called!");
        presenter.checkUndoRedoStatus();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "---------- onPause() is called!");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "---------- onResume() is called!");
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "---------- onStop() is called!");

        super.onStop();
    }

    @Override
    public void onUIShow(int showType) {
        // The default function list gets a visible title; otherwise the title is hidden and the
        // tool grid is shown again. Both branches then clear the menu background and recheck
        // undo/redo.
        if (uiFragment.getParams().isDefaultAnnotFunList()) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(getResources().getString(R.string.fun_circle_approve));
        } else {
            titleTV.setVisibility(View.GONE);
            annotRecyclerView.setVisibility(View.VISIBLE);
        }
        menuTopRL.setBackgroundColor(Color.TRANSPARENT);
        presenter.checkUndoRedoStatus();
    }

    /**
     * Callers that pass false also clear the manager's current tool handler, while true leaves it
     * set. In both cases the UI is refreshed and the current model is reset to the empty string,
     * the no-mode state that onBackPressed and dismissPopups test.
     */
    public void cleanModelStatus(boolean isCallOut) {
        if (!isCallOut) {
            uiFragment.getUiExtensionsManager().setCurrentToolHandler(null);
        }
        refreshUi();
        presenter.setCurrentModel("");
        propertyMenuView.setCommendWordsVisible(false);
    }

    public RecyclerView getAnnotRecyclerView() {
        return annotRecyclerView;
    }

    public final void initAnnotAdapter() {
        // Six tools per row, filled top to bottom; for example, 14 tools form rows of 6, 6 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        annotRecyclerView.setLayoutManager(layoutManager);
        annotAdapter = new ReviewAnnotAdapter(annotDataList, getContext());
        annotRecyclerView.setAdapter(annotAdapter);
        // Item taps reach the on… tool methods below through ReviewToolClickListener, which wraps
        // this fragment.
        annotAdapter.setOnItemClickListener(new ReviewToolClickListener(this));
    }

    // annot click
    @Override
    public void onHighlight() {
        LogUtil.d("jdoe", "onHighLightModel() is called!");
        // Each tool switch first closes the more popup and ends any active mode, so a new mode
        // never starts on top of another.
        dismissPopups();
        presenter.switchHighlightModule();
    }

    @Override
    public void onAreaHighlight() {
        dismissPopups();
        presenter.switchAreaHighLightModule();
    }

    @Override
    public void onSquiggly() {
        dismissPopups();
        presenter.switchSquigglyModule();
    }

    @Override
    public void onUnderline() {
        dismissPopups();
        presenter.switchUnderlineModule();
    }

    @Override
    public void onStrikeout() {
        dismissPopups();
        presenter.switchStrikeoutModule();
    }

    @Override
    public void onSquare() {
        dismissPopups();
        presenter.switchSquareModule();
    }

    @Override
    public void onCircle() {
        dismissPopups();
        presenter.switchCircleModule();
    }

    @Override
    public void onLine() {
        dismissPopups();
        presenter.switchLineModule();
    }

    @Override
    public void onArrow() {
        dismissPopups();
        presenter.switchArrowModule();
    }

    @Override
    public void onInsertCaret() {
        dismissPopups();
        presenter.switchInsertCaretModule();
    }

    @Override
    public void onReplaceCaret() {
        dismissPopups();
        presenter.switchReplaceCaretModule();
    }

    @Override
    public void onFileAttachment() {
        dismissPopups();
        presenter.switchFileAttachmentModule();
    }

    @Override
    public void onPencil() {
        dismissPopups();
        presenter.switchPencilModel();
    }

    @Override
    public void onCallOut() {
        dismissPopups();
        // Callout and typewriter modes receive the host's Params, unlike the other tools.
        presenter.switchCallOutModel(uiFragment.getParams());
    }

    @Override
    public void onTypewriter() {
        dismissPopups();
        // The typewriter flavour is chosen by Params: the image variant when
        // isTypeWriterInclusionImage is set, the plain one otherwise.
        if (uiFragment.getParams().isTypeWriterInclusionImage()) {
            presenter.switchTypeWriterImgModel(uiFragment.getParams());
        } else {
            presenter.switchTypeWriterModel(uiFragment.getParams());
        }
    }

    @Override
    public void onEraser() {
        dismissPopups();
        presenter.switchEraserModel();
    }

    @Override
    public void onStamp(View anchor) {
        dismissPopups();
        presenter.switchStampModule();

    }

    public final void refreshUi() {
        // getActivity() is null once the fragment is detached, and the early return skips the
        // refresh in that case.
        if (getActivity() == null) {
            return;
        }
        // Posting to the UI thread lets cleanModelStatus be called from any thread.
        getActivity().runOnUiThread(new ReflowClickListener(this));

    }

    @Override
    public void onNote() {
        dismissPopups();
        presenter.switchNoteModule();
    }

    public final void showMoreMenu(View anchor) {
        // A new popup is created on each call, replacing the reference to the previous one.
        moreToolsPopup = new ReviewMoreToolsPopup(getActivity());
        moreToolsPopup.setCallback(this);
        moreToolsPopup.showAnchored(rootView, anchor);
    }

    public final void dismissPopups() {
        // Only a popup that exists and is still showing is dismissed.
        if (moreToolsPopup != null && moreToolsPopup.isShowing()) {
            moreToolsPopup.dismiss();
        }
        // This goes to the host's cleanModelStatus, not this fragment's, and only when a mode is
        // active.
        if (!TextUtils.isEmpty(presenter.getCurrentModel())) {
            uiFragment.cleanModelStatus(false);
        }
    }

    /**
     * The view argument is ignored; this always clears with isCallOut false, so the tool handler
     * is reset too.
     */
    public void onEndEditMode(View fragment) {
        cleanModelStatus(false);
    }

    public ImageView getUndoBtn() {
        return undoBtn;
    }

    public ImageView getRedoBtn() {
        return redoBtn;
    }

    public CircleApproveLayout getCircleApproveLayout() {
        return circleApproveLayout;
    }

    public PropertyMenuView getPropertyMenuView() {
        return propertyMenuView;
    }

    public final void showCommendWords(View view, Params params) {
        // The word list comes from the typewriter commend list in Params, and picks are handed
        // back through CommendWordCallback wrapping this fragment.
        commendPopup = new ReviewCommendPopup(getActivity());
        commendPopup.setCommendWords(params.getTypeWriterCommendList());
        commendPopup.setCallback(new CommendWordCallback(this));
        commendPopup.showAnchored(rootView, view);
    }


    // ----- pdffrag: members the review page's helper classes call
    public void showTip(String tip) {
        // Delegates to the inherited showToast.
        showToast(tip);
    }

    /**
     * Returns the same field as accessCircleApproveLayout and getCircleApproveLayout.
     */
    public static CircleApproveLayout getFunList(ReviewFragment fragment) {
        return fragment.circleApproveLayout;
    }

    public static RecyclerView getAnnotList(ReviewFragment fragment) {
        return fragment.annotRecyclerView;
    }

    /**
     * Returns the same field as accessCommendPopup, null until showCommendWords has run.
     */
    public static ReviewCommendPopup getCommendDialog(ReviewFragment fragment) {
        return fragment.commendPopup;
    }
}
