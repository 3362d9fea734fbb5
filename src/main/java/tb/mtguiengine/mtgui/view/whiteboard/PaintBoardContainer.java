/*
 * A whiteboard and screen-share annotation toolbar: the layout is inflated once during
 * construction, its buttons are looked up and wired to this view, and taps are forwarded to an
 * IAntToolbarClickListener, optionally with a value. Four popup panels (color, stroke width, shape
 * and More) share one popup container. hideAllPopViews detaches whichever of them is showing, and
 * most actions call it first so at most one panel is visible. mOldSeclectId remembers the last
 * drawing tool. It restores the highlight when the More panel closes and decides whether a stroke
 * width goes to the brush or the marker. setDataType switches between whiteboard and annotation
 * controls, and setOrientation repositions the top bars and popups.
 */
package tb.mtguiengine.mtgui.view.whiteboard;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.utils.MtgTextUtils;
import tb.mtguiengine.mtgui.utils.NotchInScreenUtils;
import tb.mtguiengine.mtgui.view.whiteboard.ui.view.AntPaintColorSettingView;
import tb.mtguiengine.mtgui.view.whiteboard.ui.view.AntPaintGraphSettingView;
import tb.mtguiengine.mtgui.view.whiteboard.ui.view.AntPaintStrokeWidthSettingView;
import tb.mtguiengine.mtgui.view.whiteboard.ui.view.CircleButton;
import tb.mtguiengine.mtgui.view.whiteboard.ui.view.WBToolbarMore;
import tb.mtguiengine.mtgui.view.whiteboard.ui.view.WBToolbarView;
import tb.mtguiengine.mtgui.view.whiteboard.util.MtgUIScreenUtil;
import tb.mtguiengine.mtgui.view.whiteboard.util.SccPermissionUtils;

public class PaintBoardContainer extends FrameLayout implements View.OnClickListener, WBToolbarView.WBToolbarListener {

    private View mWBRootView;

    /**
     * 画板容器
     */
    private FrameLayout mCanvas;

    private CircleButton mPaintColor;

    private View mIvUndo;

    private View mIvRedo;

    private View mtvCloseWB;

    /* 下一页 */
    private View mIvForwardPage;

    private View mIvBackwardPage;

    private View mIvPageAdd;

    private View mIvPageDelete;

    private View mEraser;

    private View mBrush;

    private AntPaintStrokeWidthSettingView mBrushStrokeWidthSettingView;

    private View mGraph;

    private View mMark;

    /** 弹出容器 */
    private RelativeLayout mTopPopContainerWindow;

    private TextView mtvWBPageIndex;

    private View mCreateView;
    private TextView mCreateUserTv;

    private WBToolbarMore mWBToolbarMore;

    private View mtvInsertImage;

    private TextView mtvParticipantAnnotationPermission;

    private TextView mtvStopScreenShareAnt;
    private ImageView mToolBarSaveIv;

    private AntPaintColorSettingView mPaintColorSettingView;

    private AntPaintGraphSettingView mPaintGraphSettingView;

    private WBToolbarView mWBToolbar;

    private View mToolbarTopLeft;

    private View mToolbarTopRight;

    private IAntToolbarClickListener mClickCallBack;

    /**
     * Last drawing tool chosen (eraser, brush, graph or mark), starting at brush; tapping More or
     * a popup never overwrites it, so closing More can return the highlight here and stroke widths
     * can be routed to brush or mark.
     */
    private int mOldSeclectId = R.id.iv_wb_brush;

    /**
     * Shape last chosen with type 1 in the shape panel, starting at the square drawable; the graph
     * button reports it again through setCurType on each tap.
     */
    private int mCurrentGraph = R.drawable.selector_wb_square;
    public PaintBoardContainer(Context context) {
        super(context);
        createView();
    }

    public PaintBoardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public PaintBoardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView();
    }


    /**
     * Any value other than 1 or 2 leaves the current control visibility as it is.
     */
    public void setDataType(int type) {
        if (type == 2) { // 白板
            p_setToolBarMode(true);
        } else if (type == 1) { // 屏幕共享标注
            p_setToolBarMode(false);
        }
    }


    public void setClickCallBack(IAntToolbarClickListener clickCallBack) {
        this.mClickCallBack = clickCallBack;
    }

    /**
     * In whiteboard mode the creator label, page navigation, page index, add/delete page and
     * insert image are shown and exit annotation is hidden; annotation mode is the exact inverse.
     */
    private void p_setToolBarMode(boolean isWB) {
        if (isWB) {
            mCreateView.setVisibility(View.VISIBLE);

            mIvForwardPage.setVisibility(View.VISIBLE);
            mIvBackwardPage.setVisibility(View.VISIBLE);
            mtvWBPageIndex.setVisibility(View.VISIBLE);
            mIvPageAdd.setVisibility(View.VISIBLE);
            mIvPageDelete.setVisibility(View.VISIBLE);


            mtvStopScreenShareAnt.setVisibility(View.GONE);
            mtvInsertImage.setVisibility(View.VISIBLE);
        } else {
            mCreateView.setVisibility(View.GONE);


            mIvForwardPage.setVisibility(View.GONE);
            mIvBackwardPage.setVisibility(View.GONE);
            mtvWBPageIndex.setVisibility(View.GONE);
            mIvPageAdd.setVisibility(View.GONE);
            mIvPageDelete.setVisibility(View.GONE);


            mtvStopScreenShareAnt.setVisibility(View.VISIBLE);
            mtvInsertImage.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the inflated root must be added before the lookups, and p_initView must run
     * before p_initClickListener, which uses mPaintColor, mTopPopContainerWindow and
     * mWBToolbarMore created there.
     */
    private void createView() {
        mWBRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_white_board, null, false);
        addView(mWBRootView);
        p_initView();
        p_initClickListener();
    }

    /**
     * 重置状态
     */
    public void clear() {
        mCanvas.removeAllViews();
        mOldSeclectId = R.id.iv_wb_brush;
    }

    public void destroyView() {
        clear();
    }

    public FrameLayout getCanvas() {
        return mCanvas;
    }

    /**
     * Requests camera and storage permissions through SccPermissionUtils; all three result
     * callbacks are empty, so the outcome has no effect here.
     */
    private void initPermissions() {
        SccPermissionUtils.getInstance().checkSelfPermissions(getContext(), true, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, new SccPermissionUtils.MtgPermissionListener() {
            @Override
            public void onPermissionGranted(List<String> successPermissions) {
                // 全部被允许
            }

            @Override
            public void onPermissionDenied(List<String> failPermissions) {
                // 权限被禁止，但没有禁止询问
            }

            @Override
            public void onPermissionIntercepted(List<String> failPermissions) {
                // 权限被禁止，并且禁止询问
            }
        });
    }

    /**
     * Each branch adjusts popups and the tool highlight locally, then the tap is forwarded to the
     * callback at the end, except for the color and graph buttons.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Stays null for every button except brush and mark, which send the current stroke width.
        Integer data = null;
        // 保存
        if (viewId == R.id.iv_wb_save_ant_bg) {
            hideAllPopViews();
        } else if (viewId == R.id.iv_wb_eraser) {
            //橡皮擦
            hideAllPopViews();
            mOldSeclectId = R.id.iv_wb_eraser;
            setSelected(R.id.iv_wb_eraser);
        } else if (viewId == R.id.iv_wb_brush) {
            //画笔
            //如果标记、画笔的size选择框没有显示则显示
            hideAllPopViews();
            // Popups were just hidden, so this check normally passes and the stroke width panel
            // opens on each brush tap.
            if (!mBrushStrokeWidthSettingView.isShow()) {
                mBrushStrokeWidthSettingView.attachRootView(mTopPopContainerWindow);
            }
            mOldSeclectId = R.id.iv_wb_brush;
            setSelected(R.id.iv_wb_brush);
            data = mBrushStrokeWidthSettingView.getmCurrentStrokeWidth();
        } else if (viewId == R.id.iv_wb_graph) {
            //形状
            if (null != mClickCallBack) {
                // The shape is reported before the panel toggles, so selecting the graph tool
                // restores the last shape with type 1 even if the user closes the panel.
                mClickCallBack.setCurType(mCurrentGraph, 1);
            }

            // Toggle: a second tap on graph closes the shape panel; otherwise the other panels are
            // closed first and the shape panel opens.
            if (mPaintGraphSettingView.isShow()) {
                hideAllPopViews();
            } else {
                hideAllPopViews();
                mPaintGraphSettingView.attachRootView(mTopPopContainerWindow);
            }
            mOldSeclectId = R.id.iv_wb_graph;
            setSelected(R.id.iv_wb_graph);
        } else if (viewId == R.id.iv_wb_mark) {
            //标记
            //如果标记、画笔的size选择框没有显示则显示
            hideAllPopViews();
            if (!mBrushStrokeWidthSettingView.isShow()) {
                mBrushStrokeWidthSettingView.attachRootView(mTopPopContainerWindow);
            }
            mOldSeclectId = R.id.iv_wb_mark;
            setSelected(R.id.iv_wb_mark);
            data = mBrushStrokeWidthSettingView.getmCurrentStrokeWidth();
        } else if (viewId == R.id.tv_wb_undo) {
            //撤销
            hideAllPopViews();
        } else if (viewId == R.id.tv_wb_redo) {
            //恢复
            hideAllPopViews();
        } else if (viewId == R.id.tv_more) {
            //更多
            if (mWBToolbarMore.isShow()) {
                // Closing More: hideAllPopViews already returns the highlight to mOldSeclectId
                // because More was showing.
                hideAllPopViews();
                setSelected(mOldSeclectId);
            } else {
                // Opening More highlights the More button, but mOldSeclectId keeps the previous
                // tool for later restoration.
                hideAllPopViews();
                showToolbarMore();
                setSelected(R.id.tv_more);
            }

        } else if (viewId == R.id.circle_button_paint_color) {
            //弹出颜色选择框
            if (!mPaintColorSettingView.isShow()) {
                // Other panels are closed only when the color panel is closed; if it is open,
                // showColorPopViews below hides everything, so a second tap closes it.
                hideAllPopViews();
            }
            showColorPopViews();

        } else if (viewId == R.id.tv_wb_page_forward) {

            hideAllPopViews();

        } else if (viewId == R.id.tv_wb_page_backward) {

            hideAllPopViews();

        } else if (viewId == R.id.tv_wb_page_add) {

            hideAllPopViews();
        } else if (viewId == R.id.tv_wb_page_delete) {
            // 删除页：不收起弹出视图
        } else if (viewId == R.id.rl_top_pop_container) {

            //弹出容器
            mTopPopContainerWindow.setVisibility(GONE);
            // Tapping the empty area of the popup container hides the container itself as well as
            // every panel.
            hideAllPopViews();

        } else if (viewId == R.id.tv_wb_clear_all) {
            // 清空所有

            hideAllPopViews();
        } else if (viewId == R.id.tv_wb_insert_image) {
            // 插入图片

            hideAllPopViews();

        } else if (viewId == R.id.tv_wb_participant_annotation_permission) {
            // 参会者标注权限
            hideAllPopViews();

        } else if (viewId == R.id.tv_exit_annotation) {
            // 退出标注
            hideAllPopViews();
        }

        // Color and shape changes reach the callback from their panel listeners instead, so they
        // are excluded here to avoid a report with no selection.
        if (null != mClickCallBack) {
            if (viewId != R.id.circle_button_paint_color && viewId != R.id.iv_wb_graph) {
                mClickCallBack.onClick(v, data);
            }
        }
    }

    public void updateOwnName(String ownerName) {
        // The owner name is limited by MtgTextUtils.textMaxLimit with a limit of 8 before display.
        mCreateUserTv.setText(MtgTextUtils.textMaxLimit(ownerName, 8));
    }

    public void updateWbPageIndex(String wbPageIndexStr) {
        mtvWBPageIndex.setText(wbPageIndexStr);
    }

    /**
     * Clears the highlight on the five tool buttons, then highlights the requested one; the id
     * must belong to a view inside this container or findViewById returns null.
     */
    private void setSelected(int selected) {
        //全部不选中
        findViewById(R.id.iv_wb_eraser).setSelected(false);
        findViewById(R.id.iv_wb_brush).setSelected(false);
        findViewById(R.id.iv_wb_mark).setSelected(false);
        findViewById(R.id.tv_more).setSelected(false);
        findViewById(R.id.iv_wb_graph).setSelected(false);
        //设置选中
        findViewById(selected).setSelected(true);

    }

    /**
     * click listener 初始化
     */
    private void p_initClickListener() {
        // The save button has no field of its own here; p_initView already stores it in
        // mToolBarSaveIv.
        findViewById(R.id.iv_wb_save_ant_bg).setOnClickListener(this);
        mEraser = findViewById(R.id.iv_wb_eraser);
        mEraser.setOnClickListener(this);

        mBrush = findViewById(R.id.iv_wb_brush);
        mBrush.setOnClickListener(this);

        mGraph = findViewById(R.id.iv_wb_graph);
        mGraph.setOnClickListener(this);

        mMark = findViewById(R.id.iv_wb_mark);
        mMark.setOnClickListener(this);

        findViewById(R.id.tv_more).setOnClickListener(this);

        mPaintColor.setOnClickListener(this);

        //撤销按钮
        mIvUndo = findViewById(R.id.tv_wb_undo);
        // Undo and redo start disabled until setUndoRedoBtnEnable turns them on.
        mIvUndo.setEnabled(false);
        mIvUndo.setOnClickListener(this);

        //恢复按钮
        mIvRedo = findViewById(R.id.tv_wb_redo);
        mIvRedo.setEnabled(false);
        mIvRedo.setOnClickListener(this);

        // 关闭白板
        mtvCloseWB = findViewById(R.id.tv_wb_close);
        mtvCloseWB.setOnClickListener(this);
        // The close button starts hidden; setWhiteBoardCloseButtonEnable shows it.
        mtvCloseWB.setVisibility(GONE);

        // 下一页
        mIvForwardPage = findViewById(R.id.tv_wb_page_forward);
        mIvForwardPage.setOnClickListener(this);

        // 上一页
        mIvBackwardPage = findViewById(R.id.tv_wb_page_backward);
        mIvBackwardPage.setOnClickListener(this);

        // 增加页
        mIvPageAdd = findViewById(R.id.tv_wb_page_add);
        mIvPageAdd.setOnClickListener(this);

        // 删除页
        mIvPageDelete = findViewById(R.id.tv_wb_page_delete);
        mIvPageDelete.setOnClickListener(this);

        //弹出容器
        mTopPopContainerWindow.setOnClickListener(this);

        // The More panel's buttons live in its own content view, which is not a child of this
        // container until attached, so they are looked up there rather than with findViewById.
        mWBToolbarMore.getContenteView().findViewById(R.id.tv_wb_clear_all).setOnClickListener(this);
        // 插入图片
        mtvInsertImage = mWBToolbarMore.getContenteView().findViewById(R.id.tv_wb_insert_image);
        mtvInsertImage.setOnClickListener(this);

        // 参会者标注权限：参会者不标注、参会者标注
        mtvParticipantAnnotationPermission = mWBToolbarMore.getContenteView().findViewById(R.id.tv_wb_participant_annotation_permission);
        mtvParticipantAnnotationPermission.setOnClickListener(this);

        // 退出标注
        mtvStopScreenShareAnt = mWBToolbarMore.getContenteView().findViewById(R.id.tv_exit_annotation);
        mtvStopScreenShareAnt.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void p_initView() {
        // 保存图片按钮
        mToolBarSaveIv = mWBRootView.findViewById(R.id.iv_wb_save_ant_bg);

        // 工具栏左边
        mToolbarTopLeft = mWBRootView.findViewById(R.id.ll_toolbar_top_left);
        // 工具栏右边
        mToolbarTopRight = mWBRootView.findViewById(R.id.ll_toolbar_top_right);

        // 画板
        mCanvas = mWBRootView.findViewById(R.id.fl_wb_container);


        // 底部工具栏
        mWBToolbar = mWBRootView.findViewById(R.id.toolbar_wb);
        // Expanding or collapsing the bottom toolbar calls back into onStateChange.
        mWBToolbar.setmWbToolbarListener(this);

        //圆形按钮颜色
        mPaintColor = (CircleButton) findViewById(R.id.circle_button_paint_color);
        // The color button is marked selected from the start and is never part of setSelected's
        // group.
        mPaintColor.setSelected(true);

        // 弹出容器
        mTopPopContainerWindow = (RelativeLayout) findViewById(R.id.rl_top_pop_container);

        // 颜色选择视图
        mPaintColorSettingView = new AntPaintColorSettingView(getContext());
        // On a pick, popups close, the callback receives the color button with the color as data,
        // and the button then shows the new color.
        mPaintColorSettingView.setPaintChangeListener(new AntPaintColorSettingView.OnPaintChangeListener() {
            @Override
            public void onColorSelected(int color) {
                hideAllPopViews();
                if (null != mClickCallBack) {
                    mClickCallBack.onClick(mPaintColor, color);
                }
                mPaintColor.setColor(color);
            }
        });

        // 形状选择视图
        mPaintGraphSettingView = new AntPaintGraphSettingView(getContext());
        // Only type 1 selections are remembered as mCurrentGraph, but every selection of either
        // type is passed to the callback.
        mPaintGraphSettingView.setPaintChangeListener(new AntPaintGraphSettingView.OnPaintGraphChangeListener() {
            @Override
            public void onGraphSelected(int graphId, int type) {
                if (type == 1) {
                    mCurrentGraph = graphId;
                }
                if (null != mClickCallBack) {
                    mClickCallBack.setCurType(graphId, type);
                }
            }
        });

        // 当前页码
        mtvWBPageIndex = (TextView) findViewById(R.id.tv_wb_page_number);

        // 当前页持有者
        mCreateUserTv = findViewById(R.id.wb_create_user_tv);
        mCreateView = findViewById(R.id.ll_whiteboard_creater);


        mWBToolbarMore = new WBToolbarMore(getContext());


        mBrushStrokeWidthSettingView = new AntPaintStrokeWidthSettingView(getContext());

        // The chosen width is sent with the brush or mark view depending on mOldSeclectId; if
        // eraser or graph is the current tool, nothing is sent.
        mBrushStrokeWidthSettingView.setItemClickListener(new AntPaintStrokeWidthSettingView.ItemClickListener() {
            @Override
            public void onItemClick(View view, int strokeWidth) {
                hideAllPopViews();
                // 画笔更新
                if (null != mClickCallBack) {
                    if (mOldSeclectId == R.id.iv_wb_brush) {
                        mClickCallBack.onClick(mBrush, strokeWidth);
                    } else if (mOldSeclectId == R.id.iv_wb_mark) {
                        mClickCallBack.onClick(mMark, strokeWidth);
                    }
                }
            }
        });
        // Runs last because it needs the color and stroke width panels created above.
        initToolbarValue();
    }

    public int getDefaultColor() {
        return mPaintColorSettingView.getDefaultColor();
    }

    public int getmCurrentColor() {
        return mPaintColorSettingView.getmCurrentColor();
    }

    public void initToolbarValue() {
        // The default color is read before init() runs, and that value paints the color button;
        // afterwards the brush is highlighted.
        int data = mPaintColorSettingView.getDefaultColor();
        mPaintColorSettingView.init();
        mBrushStrokeWidthSettingView.init();
        mPaintColor.setColor(data);
        setSelected(R.id.iv_wb_brush);
    }

    /**
     * 设置白板关闭按钮状态
     *
     * @param isEnable true-显示白板关闭按钮
     */
    public void setWhiteBoardCloseButtonEnable(boolean isEnable) {
        // Returns early if the close button has not been looked up yet.
        if (null == mtvCloseWB) {
            return;
        }
        mtvCloseWB.setVisibility(isEnable ? VISIBLE : View.GONE);
    }

    /**
     * 更新参会者批注权限，只有主持人可以修改参会者批注权限
     *
     * @param isAllow 是否允许参会者批注
     */
    public void updateAntPermission(boolean isAllow) {
        // 判断如果不是主持人，则隐藏参会者批注权限按钮
        if (MtgEngineMgr.getInstance().isSelfHost()) {
            mtvParticipantAnnotationPermission.setVisibility(VISIBLE);
        } else {
            mtvParticipantAnnotationPermission.setVisibility(View.GONE);
        }
        // The label names the action a tap would take: while participants may annotate it offers
        // to forbid it, otherwise to allow it; both strings get the participant name as a format
        // argument.
        if (isAllow) { // 允许参会者标注 显示：点击后不允许参会者标注
            mtvParticipantAnnotationPermission.setText(String.format(getResources().getString(R.string.wb_toolbar_more_forbid_participate_marking), getResources().getString(R.string.mtgui_public_meeting_participant_name)));
        } else {  // 点击后允许参会者标注
            mtvParticipantAnnotationPermission.setText(String.format(getResources().getString(R.string.wb_toolbar_more_allow_participate_marking), getResources().getString(R.string.mtgui_public_meeting_participant_name)));
        }
    }

    /**
     * Detaches each panel that reports itself shown and leaves the others alone; closing More also
     * puts the highlight back on the last drawing tool.
     */
    public void hideAllPopViews() {
        //弹出容器颜色控制面板
        if (mPaintColorSettingView.isShow()) {
            mPaintColorSettingView.detachRootView(mTopPopContainerWindow);
        }

        //弹出容器更多面板
        if (mWBToolbarMore.isShow()) {
            mWBToolbarMore.detachRootView(mTopPopContainerWindow);
            setSelected(mOldSeclectId);
        }

        //弹出容器画笔
        if (mBrushStrokeWidthSettingView.isShow()) {
            mBrushStrokeWidthSettingView.detachRootView(mTopPopContainerWindow);
        }

        //弹出容器形状
        if (mPaintGraphSettingView.isShow()) {
            mPaintGraphSettingView.detachRootView(mTopPopContainerWindow);
        }

    }

    public void showColorPopViews() {
        // Toggles: when the color panel is already shown, every panel is hidden instead of
        // reattaching.
        if (mPaintColorSettingView.isShow()) {
            hideAllPopViews();
        } else {
            mPaintColorSettingView.attachRootView(mTopPopContainerWindow);
        }
    }

    public void showToolbarMore() {
        // Attaches without checking isShow; callers close the panels first.
        mWBToolbarMore.attachRootView(mTopPopContainerWindow);
    }

    /**
     * Only the bottom toolbar, the color panel and the stroke width panel get the orientation; the
     * shape and More panels do not.
     */
    public void setOrientation(int orientation) {
        mWBToolbar.setOrientation(orientation);
        mPaintColorSettingView.setOrientation(orientation);
        mBrushStrokeWidthSettingView.setOrientation(orientation);

        initTopToolbar(orientation);
    }

    private void initTopToolbar(int orientation) {
        // Landscape: the left bar sits 10dp from the top to the left of the right bar, the right
        // bar is 10dp from the top and 70dp from the right, the creator label has no top margin,
        // and popups align bottom-right with no bottom margin.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 工具栏左边
            RelativeLayout.LayoutParams tlptoolbarP = (RelativeLayout.LayoutParams) mToolbarTopLeft.getLayoutParams();
            tlptoolbarP.topMargin = MtgUIScreenUtil.dp2px(getContext(), 10);
            tlptoolbarP.addRule(RelativeLayout.LEFT_OF, mToolbarTopRight.getId());
            mToolbarTopLeft.setLayoutParams(tlptoolbarP);

            RelativeLayout.LayoutParams strokeWidthSettingViewParams = (RelativeLayout.LayoutParams) mTopPopContainerWindow.getLayoutParams();
            strokeWidthSettingViewParams.bottomMargin = 0;
            mTopPopContainerWindow.setLayoutParams(strokeWidthSettingViewParams);
            mTopPopContainerWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);


            RelativeLayout.LayoutParams capPageUserViewParams = (RelativeLayout.LayoutParams) mCreateView.getLayoutParams();
            capPageUserViewParams.topMargin = MtgUIScreenUtil.dp2px(getContext(), 0);
            mCreateView.setLayoutParams(capPageUserViewParams);

            RelativeLayout.LayoutParams tlpToolbarRightParams = (RelativeLayout.LayoutParams) mToolbarTopRight.getLayoutParams();
            tlpToolbarRightParams.topMargin = MtgUIScreenUtil.dp2px(getContext(), 10);
            tlpToolbarRightParams.rightMargin = MtgUIScreenUtil.dp2px(getContext(), 70);
            mToolbarTopRight.setLayoutParams(tlpToolbarRightParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // With a notch both bars sit 45dp from the top and the creator label 15dp.
            if (NotchInScreenUtils.hasNotchInScreen(getContext())) {
                // 工具栏左边
                RelativeLayout.LayoutParams tlptoolbarP = (RelativeLayout.LayoutParams) mToolbarTopLeft.getLayoutParams();
                tlptoolbarP.topMargin = MtgUIScreenUtil.dp2px(getContext(), 45);
                tlptoolbarP.removeRule(RelativeLayout.LEFT_OF);
                mToolbarTopLeft.setLayoutParams(tlptoolbarP);

                RelativeLayout.LayoutParams capPageUserViewParams = (RelativeLayout.LayoutParams) mCreateView.getLayoutParams();
                capPageUserViewParams.topMargin = MtgUIScreenUtil.dp2px(getContext(), 15);
                mCreateView.setLayoutParams(capPageUserViewParams);

                // 工具栏右边
                RelativeLayout.LayoutParams tlpToolbarRightParams = (RelativeLayout.LayoutParams) mToolbarTopRight.getLayoutParams();
                tlpToolbarRightParams.topMargin = MtgUIScreenUtil.dp2px(getContext(), 45);
                tlpToolbarRightParams.rightMargin = MtgUIScreenUtil.dp2px(getContext(), 20);
                mToolbarTopRight.setLayoutParams(tlpToolbarRightParams);
            } else {
                // 工具栏左边
                RelativeLayout.LayoutParams tlptoolbarP = (RelativeLayout.LayoutParams) mToolbarTopLeft.getLayoutParams();
                // Without a notch the left bar is 35dp down, while the right bar only gets a 20dp
                // right margin and keeps whatever top margin it already had.
                tlptoolbarP.topMargin = MtgUIScreenUtil.dp2px(getContext(), 35);
                tlptoolbarP.removeRule(RelativeLayout.LEFT_OF);
                mToolbarTopLeft.setLayoutParams(tlptoolbarP);

                // 工具栏右边
                RelativeLayout.LayoutParams tlpToolbarRightParams = (RelativeLayout.LayoutParams) mToolbarTopRight.getLayoutParams();
                tlpToolbarRightParams.rightMargin = MtgUIScreenUtil.dp2px(getContext(), 20);
                mToolbarTopRight.setLayoutParams(tlpToolbarRightParams);
            }

            RelativeLayout.LayoutParams strokeWidthSettingViewParams = (RelativeLayout.LayoutParams) mTopPopContainerWindow.getLayoutParams();
            strokeWidthSettingViewParams.bottomMargin = MtgUIScreenUtil.dp2px(getContext(), 40);
            mTopPopContainerWindow.setLayoutParams(strokeWidthSettingViewParams);
            mTopPopContainerWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        }

    }

    /**
     * Any expand or collapse of the bottom toolbar closes all popups.
     */
    @Override
    public void onStateChange(boolean isExpand) {
        hideAllPopViews();
    }

    /**
     * 设置底部工具栏显示框
     *
     * @param visibility true 显示
     */
    public void setBottomToolbarVisibility(boolean visibility) {
        // Showing also expands the toolbar, and hiding collapses it; popups are closed only when
        // hiding.
        mWBToolbar.setVisibility(visibility ? VISIBLE : GONE);
        if (visibility) {
            mWBToolbar.expand();
        } else {
            mWBToolbar.collapse();
        }
        if (!visibility) {
            hideAllPopViews();
        }
    }

    /**
     * 设置撤销和恢复按钮状态
     *
     * @param isEnableUndo 撤销按钮是否可点击
     * @param isEnableRedo 恢复按钮是否可点击
     */
    public void setUndoRedoBtnEnable(boolean isEnableUndo, boolean isEnableRedo) {
        mIvUndo.setEnabled(isEnableUndo);
        mIvRedo.setEnabled(isEnableRedo);
    }

    /**
     * 设置上翻页和下翻页按钮状态
     *
     * @param backwardEnable 向前翻页是否可点击
     * @param forwardEnable  向后翻页是否可点击
     */
    public void setChangePageBtnEnable(boolean backwardEnable, boolean forwardEnable) {
        // The arguments arrive as backward then forward, so each is applied to its own button
        // here.
        mIvForwardPage.setEnabled(forwardEnable);
        mIvBackwardPage.setEnabled(backwardEnable);
    }

    public void setAddPageEnable(boolean enable) {
        mIvPageAdd.setEnabled(enable);
    }

    public void setDeletePageEnable(boolean enable) {
        mIvPageDelete.setEnabled(enable);
    }

    /**
     * 更新水印保存控制
     *
     * @param isForbidSave true 禁止保存
     */
    public void updateWatermarkPermission(boolean isForbidSave) {
        // The flag is inverted: true means saving is forbidden, so the save button is disabled.
        mToolBarSaveIv.setEnabled(!isForbidSave);
    }


    /**
     * onClick gets the tapped view with null, an Integer stroke width for brush and mark, or an
     * int color with the color button. setCurType gets a shape id and its type, and the graph
     * button always sends type 1.
     */
    public interface IAntToolbarClickListener {
        void onClick(View view, Object data);

        void setCurType(int curType, int tag);
    }
}
