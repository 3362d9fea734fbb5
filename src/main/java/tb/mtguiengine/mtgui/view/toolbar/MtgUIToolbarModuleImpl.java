/*
 * Runs the in-meeting toolbar overlay. It inflates a top bar, a bottom bar, a draggable floating
 * microphone button and a network statistics panel into a host ViewGroup, then keeps them in step
 * with engine callbacks for meeting, host, audio, video, routing and permission changes. A single
 * Handler carries all timed work: the once-a-second clock and statistics refresh loops, toolbar
 * auto-hide, hint bubble expiry and the two-minute hand-raise timeout. Button taps either become
 * numeric codes sent to the ToolbarListener or become direct engine calls, and an orientation
 * sensor listener works alongside the rotate button to decide when to ask for a screen orientation
 * change.
 */
package tb.mtguiengine.mtgui.view.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;
import tb.mtgengine.mtg.user.MtgUserExtData;
import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.event.EventBusTypeOnRequestPermission;
import tb.mtguiengine.mtgui.listener.IMtgUIUserInfoListener;
import tb.mtguiengine.mtgui.model.MtgUIMeetingInfo;
import tb.mtguiengine.mtgui.model.MtgUserVideo;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.module.MtgUIEngineMainModule;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;
import tb.mtguiengine.mtgui.module.video.view.MtgAudioVolumeView;
import tb.mtguiengine.mtgui.utils.MtgUIClickUtils;
import tb.mtguiengine.mtgui.utils.MtgUICustomToastUtils;
import tb.mtguiengine.mtgui.utils.MtgUIUserStatusModule;
import tb.mtguiengine.mtgui.utils.NotchInScreenUtils;
import tb.mtguiengine.mtgui.view.base.MtgUIBaseBubbleTextView;
import tb.mtguiengine.mtgui.view.base.MtgUIBaseDragView;
import tb.mtguiengine.mtgui.view.base.MtgUIBaseImageTextView;
import tb.mtguiengine.mtgui.view.dialog.MtgUIDialogMgr;
import tb.mtguiengine.mtgui.view.whiteboard.util.MtgUIScreenUtil;

/**
 * Extends the user-info listener so that setUserInfo can register it for one user's audio and
 * video callbacks. It is also the single OnClickListener for every toolbar button, and onClick
 * tells the buttons apart by view id.
 */
public class MtgUIToolbarModuleImpl extends IMtgUIUserInfoListener
    implements IMtgUIToolbarKit, View.OnClickListener {
    private Context mContext;
    private ViewGroup mToolbarView;
    private View mFlGroupingView;
    private MtgControlKit mMtgControlKit;
    private RelativeLayout rlRoorView;
    private ViewGroup mLlBottom;//底部
    private TextView mTvTime;
    private TextView mTvName;
    private TextView mTvMeetingId;
    private MtgUIBaseImageTextView mAudioView;
    private MtgUIBaseImageTextView mHandsUpView;
    private MtgUIBaseImageTextView mVideoView;
    private MtgUIBaseImageTextView mUserListView;
    private MtgUIBaseImageTextView mChatView;
    private LinearLayout mLlApplyHelp;
    private RelativeLayout mRlChatView;
    private ImageView mIvChatNew;
    private MtgUIBaseImageTextView mMoreView;
    private MtgUIBaseImageTextView mShareView;
    private MtgUIBaseImageTextView mExitView;

    private TextView mFloatAudioTv;
    private ImageView mFloatAudioImg;
    private MtgAudioVolumeView mFloatAudioPower;
    private MtgUIBaseDragView mDragAudio;//开关麦克风按钮
    private MtgUIBaseBubbleTextView mBubbleAudioToast; //音频开关气泡
    private MtgUIBaseBubbleTextView mBubbleVideoToast;//视频开关气泡
    private MtgUIBaseImageTextView mLoudSpeaker; //扬声器

    private MtgUIBaseImageTextView mTrumpetView; // 喇叭
    private LinearLayout mLlGrouping;
    private ImageView mOrientationIv;//切换横竖屏

    private ViewGroup mLlTop;//顶部
    private TranslateAnimation mTopBarAnimator;
    private TranslateAnimation mGroupingBarAnimator;
    private TranslateAnimation mOrientationBarAnimator;
    private TranslateAnimation mBottomBarAnimator;
    private long mToolBarAnimTime = 300;//ms

    private boolean mIsHandsUpTimeOut = false;//举手时间是否结束
    /**
     * Becomes true in onMeetingReady once the server time offset and the start timestamp are
     * known. Until then _refreshMeetingTime leaves the time label untouched.
     */
    private boolean mIsMeetingReady;

    /**
     * Makes the first showToolbar set the bars VISIBLE directly instead of animating them; after
     * that first call, every show and hide animates.
     */
    private boolean mIsFirstShowToolbar = true;
    /**
     * Logical toolbar state. Each animation's end callback reads it to decide whether to hide its
     * bar, so it is changed before the animations start.
     */
    private boolean mShowToolbarView = false;
    /**
     * The last audio status that a bubble was shown for. _showBubbleAudioToast skips a repeat of
     * the same status, and status 3 is stored here without showing any bubble.
     */
    private int mBubbleAudioStatus;
    private ToolbarListener mToolbarListener;

    private View mNetworkDataView; //网络状态视图
    private RelativeLayout mRlNetworkStream; //网络状态视图，长按可以切洗网络数据显示和隐藏
    private TextView mTvNetworkUpstream;
    private TextView mTvNetworkDownstream;
    private ListView mLvNetworkDataList;
    private TextView mTvVersion;
    private MtgUIEngineMainModule.IMtgUIChangeListener mUIChangeListener;
    private OrientationEventListener mOrientationListener;
    private int mScreenOrientation;//当前屏幕
    /**
     * Set by a tap on the rotate button and cleared only when a sensor reading agrees with the
     * tapped orientation; while it is set, disagreeing readings are ignored.
     */
    private boolean mClick = false;//这里主要是区别手动点击旋转还是传感器的触发
    /**
     * Cleared by a tap that switches to landscape and set again once the sensor reports a
     * landscape angle. While it is false after such a tap, portrait readings are ignored.
     */
    private boolean mClickLand = true;
    /**
     * Cleared by a tap that switches to portrait and set again once the sensor confirms portrait.
     * While it is false, landscape readings after a tap are ignored.
     */
    private boolean mClickPort = true;
    /**
     * The orientation this object last requested or confirmed. It is shared by the rotate button
     * and the sensor listener.
     */
    private boolean mIsLand = false;
    /**
     * Set to false in showToolbar for live users. The bottom bar and orientation button animations
     * then return early, so they never make those hidden views visible again.
     */
    private boolean mLlBottomEnable = true;
    private boolean mbShowNetwork;
    private boolean mbIsShowVideoListHorizontalLeft = true;

    /**
     * Callbacks from the draggable microphone button. A tap passes the fast-click filter and then
     * toggles audio through the same path as the toolbar audio button. Starting a drag hides the
     * audio bubble, because that bubble is anchored to the button's old position.
     */
    private MtgUIBaseDragView.ActionCallbackListener mFloatAudioListener =
        new MtgUIBaseDragView.ActionCallbackListener() {
            @Override
            public void onClick() {
                if (MtgUIClickUtils.isFastClick()) return;
                _audioClick();
            }

            @Override
            public void onDragging() {
                _hideBubbleAudioToast();
            }
        };
    /**
     * Start time, in server-clock seconds, that the clock counts from. It is either the breakout
     * group's open time or the main meeting's open time, chosen in onMeetingReady.
     */
    private long mOpenTimestamp;
    private long mTimeDiff;//服务器时间差

    /**
     * Message codes for mHandler. Codes 2 and 3 are one-second loops that post themselves again;
     * the other codes are one-shot timeouts.
     */
    private static final int MSG_WHAT_HAND_UP = 1;
    private static final int MSG_WHAT_TIME_SHOW = 2;
    private static final int MSG_WHAT_NET_WORD_SHOW = 3;
    private static final int MSG_WHAT_HIDE_TOOL_BAR_SHOW = 4;
    private static final int MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST = 5;
    private static final int MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST = 6;
    private static final int MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST = 7;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this object. Every case touches views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_HAND_UP:
                    // Lowers the hand only if it is still raised. The timeout flag lets callers
                    // tell an automatic lowering from a manual one until resetHandsUpTimeOut
                    // clears it.
                    if (mHandsUpView.isSelected()) {
                        mIsHandsUpTimeOut = true;
                        mHandsUpView.setSelected(false);
                        mMtgControlKit.handsDown();
                    }
                    break;
                case MSG_WHAT_TIME_SHOW:
                    _refreshMeetingTime();
                    // Posts itself again, so the clock ticks every second until hideToolbar or
                    // destroyView removes the pending message.
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIME_SHOW,
                        1000);
                    break;
                case MSG_WHAT_NET_WORD_SHOW:
                    _refreshNetworkData();
                    // Posts itself again. The loop stops only when onJoinMeetingSuccess,
                    // onLeaveMeeting or destroyView removes the pending message.
                    sendEmptyMessageDelayed(MSG_WHAT_NET_WORD_SHOW, 1000);
                    break;
                case MSG_WHAT_HIDE_TOOL_BAR_SHOW:
                    hideToolbar();
                    break;
                case MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST:
                    _hideBubbleAudioToast();
                    break;
                case MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST:
                    _hideBubbleVideoToast();
                    break;
                case MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST:
                    _hideBubbleGroupingToast();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Collects media statistics for the network panel. It is registered with the engine as the
     * stats observer, and it also receives the subscribe, quality and local status callbacks that
     * this class forwards to it.
     */
    private MtgEngineMediaStatsObserver mMediaStatsObserver;
    /**
     * List adapter that is bound to the stats observer. It is refreshed on each network tick and
     * after each audio or video subscription change.
     */
    private MtgEngineMediaStatsObserver.NetWorkDataAdapter mNetWorkDataAdapter;


    /**
     * True after the two-minute timer has lowered the hand on its own. It stays set until
     * resetHandsUpTimeOut is called.
     */
    @Override
    public boolean isHandsUpTimeOut() {
        return mIsHandsUpTimeOut;
    }

    @Override
    public void resetHandsUpTimeOut() {
        mIsHandsUpTimeOut = false;
    }


    @Override
    public void setUIChangeListener(MtgUIEngineMainModule.IMtgUIChangeListener listener) {
        mUIChangeListener = listener;
    }


    /**
     * Fetches the control kit from the engine. Every callback that calls mMtgControlKit depends on
     * this having run first.
     */
    @Override
    public void initModule() {
        mMtgControlKit = (MtgControlKit) MtgEngine.shareInstance().getInterface(5);
    }

    /**
     * Drops references only. It neither stops the handler nor removes this listener from the user;
     * destroyView does that. Running destroyView first lets that removal still see mUserInfo.
     */
    @Override
    public void unInitModule() {
        mMtgControlKit = null;
        mUserStatusModule = null;
        mToolbarView = null;
        mUIChangeListener = null;
        mUserInfo = null;
    }

    /**
     * The network panel is added to parentView before the toolbar, so the toolbar draws above it.
     * hideToolbar runs while mShowToolbarView is still false, so it starts no animation and only
     * clears any pending auto-hide and clock messages. The sensor listener is started last.
     */
    @Override
    public void createView(Context context, ViewGroup parentView) {
        mContext = context;
        _initNetwrok(context, parentView);
        _initToolbar(mContext, parentView);

        hideToolbar();
        ShowNetwork(MtgUIMeetingInfo.getShowNetwork());
        startListener();

    }

    /**
     * Relies on createView having run, because mOrientationListener is created there. Removing
     * every handler message stops the clock loop, the statistics loop and all pending timeouts
     * before the views go away.
     */
    @Override
    public void destroyView() {
        mOrientationListener.disable();
        mHandler.removeCallbacksAndMessages(null);
        MtgEngine.shareInstance().setStatsObserver(null);
        if (null != mUserInfo) {
            mUserInfo.removeUserInfoListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNetworkQuality(int uplink, int downlink) {
        mMediaStatsObserver.onNetworkQuality(uplink, downlink);
    }

    @Override
    public void setToolbarListener(ToolbarListener listener) {
        mToolbarListener = listener;
    }

    private MtgUIUser mUserInfo;
    private MtgUIUserStatusModule mUserStatusModule;

    /**
     * Subscribes this object to the user's status callbacks. The listener is removed again in
     * onLeaveMeeting and in destroyView.
     */
    @Override
    public void setUserInfo(MtgUIUser userInfo) {
        mUserInfo = userInfo;
        if (null != mUserInfo) {
            mUserInfo.addUserInfoListener(this);
        }
    }


    /**
     * Takes Configuration.ORIENTATION_* values. A repeated value is ignored, so the drag button
     * and the bubble are repositioned only on a real change. The drag button is told to adjust
     * before the new value is stored and the audio bubble is re-anchored to it.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation == mScreenOrientation) {
            return;
        }
        mDragAudio.orientationChange();
        mScreenOrientation = orientation;
        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mOrientationIv.setImageResource(R.drawable.mtgui_toolbar_change_orientation_vertical_icon);
        } else if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mOrientationIv.setImageResource(R.drawable.mtgui_toolbar_change_orientation_horizontal_icon);
        }
        _updateBottomToolBarMargin(orientation, mbIsShowVideoListHorizontalLeft);
        _updateBubbleToastPosition();
        _updateNetDataView();
    }

    private void _updateBottomToolBarMargin(int orientation, boolean bIsShowVideoListHorizontalLeft) {

    }


    /**
     * In landscape the statistics panel is pushed 60dp down. In portrait the margin becomes 100dp
     * only on notched screens; on other screens it keeps whatever value it already has.
     */
    private void _updateNetDataView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlNetworkStream.getLayoutParams();
        if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.topMargin = MtgUIScreenUtil.dp2px(mContext, 60);
        } else {
            if (NotchInScreenUtils.hasNotchInScreen(mContext)) {
                params.topMargin = MtgUIScreenUtil.dp2px(mContext, 100);
            }
        }
        mRlNetworkStream.setLayoutParams(params);
    }

    /**
     * Re-anchors the audio bubble above the drag button using the root layout's current size. It
     * does nothing if the bubble was never created or is GONE.
     */
    private void _updateBubbleToastPosition() {
        if (null == mBubbleAudioToast) {
            return;
        }
        if (View.GONE == mBubbleAudioToast.getVisibility()) {
            return;
        }
        mBubbleAudioToast.showAtLocationTop(mDragAudio, rlRoorView.getWidth(), rlRoorView.getHeight());

    }

    /**
     * Value of the meeting's "handsUp" parameter, read in onJoinMeetingSuccess. It stays false
     * until then, which keeps the hand button invisible.
     */
    private boolean mIsHansUpButtonEnabled;

    /**
     * The sensor reports device rotation in degrees. Readings from 0 to 30, or 330 and above,
     * count as portrait, and readings from 230 to 310 count as landscape. Every other angle is
     * ignored, including the -1 reported when the device lies flat.
     */
    private void startListener() {
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                    // Example: a tap from portrait sets mIsLand true and mClickLand false. While
                    // the phone is still held upright, readings around 10 degrees return here and
                    // are ignored, so the landscape the user chose is kept. When a reading near
                    // 270 arrives, the landscape branch confirms the tap and clears mClick.
                    if (mClick) {
                        if (mIsLand && !mClickLand) {//当和传感器朝向不一致时，点击无效
                            return;
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        // With no tap pending, a portrait reading only matters when the current
                        // state is landscape. It then notifies the listener once and records
                        // portrait, so later portrait readings are ignored.
                        if (!mIsLand) {
                            return;
                        } else {
                            if (mUIChangeListener == null) {
                                return;
                            }
                            mUIChangeListener.onViewOrientationChange(2);
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    // Accepts the reading and ends click mode when the tap went to landscape, or
                    // when an earlier portrait tap was already confirmed (mClickPort). A portrait
                    // tap that the sensor has not yet confirmed keeps rejecting landscape
                    // readings.
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        } else {
                            return;
                        }
                    } else {
                        // With no tap pending, a landscape reading notifies the listener only on a
                        // change out of portrait. It then records landscape so the same angle does
                        // not notify again.
                        if (mIsLand) {
                            return;
                        } else {
                            if (mUIChangeListener == null) {
                                return;
                            }
                            mUIChangeListener.onViewOrientationChange(2);
                            mIsLand = true;
                            mClick = false;
                        }
                    }

                }
            }
        };
        mOrientationListener.enable();

    }

    /**
     * Stores the flag even before createView, but visibility changes only once the panel exists.
     * Showing starts the one-second refresh loop. Hiding does not stop the loop;
     * onJoinMeetingSuccess stops it when the panel is not visible.
     */
    @Override
    public void ShowNetwork(boolean show) {
        mbShowNetwork = show;
        if (null != mNetworkDataView) {
            if (show) {
                if (mNetworkDataView.getVisibility() != View.VISIBLE) {
                    mNetworkDataView.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_NET_WORD_SHOW, 1000);
            } else {
                if (mNetworkDataView.getVisibility() == View.VISIBLE) {
                    mNetworkDataView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showReqHelp(boolean show) {
        mLlApplyHelp.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the group entry also reveals the toolbar for five seconds and points a five-second
     * hint bubble at that entry. Hiding it removes the bubble at once.
     */
    @Override
    public void showGrouping(boolean show) {
        mLlGrouping.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            showToolbar(5000);
            _showBubbleGroupingToast();
        } else {
            _hideBubbleGroupingToast();
        }

    }

    @Override
    public void onCloseMeeting(int resaon) {

    }


    /**
     * Starts the statistics loop if the panel is visible and no loop is queued, and stops it
     * otherwise. In a breakout group the help button replaces the group-entry button. The observer
     * is registered again because onLeaveMeeting clears it. The hand button's visibility is
     * recomputed from the "handsUp" parameter.
     */
    @Override
    public void onJoinMeetingSuccess(int meetingId, byte meetingMode, String roomName, String password,
        byte videoLayOut) {
        if (mNetworkDataView.getVisibility() == View.VISIBLE) {
            if (!mHandler.hasMessages(MSG_WHAT_NET_WORD_SHOW)) {
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_NET_WORD_SHOW, 1000);
            }
        } else {
            if (mHandler.hasMessages(MSG_WHAT_NET_WORD_SHOW)) {
                mHandler.removeMessages(MSG_WHAT_NET_WORD_SHOW);
            }
        }
        if (MtgEngineMgr.getInstance().isGroupingMeeting()) {
            mLlApplyHelp.setVisibility(View.VISIBLE);
            mLlGrouping.setVisibility(View.GONE);
        }
        mMediaStatsObserver.onJoinMeeintg();
        MtgEngine.shareInstance().setStatsObserver(mMediaStatsObserver);
        mIsHansUpButtonEnabled = mMtgControlKit
            .findParamBool("handsUp", false);
        _updateHandUpVisibleState();
        mMtgControlKit.findParamBool("mcWb", false);
    }


    /**
     * Resets all per-meeting UI: the bubbles, the hand timer and its selected state, the
     * statistics loop, the group and help buttons, and the unread-chat dot. It also detaches from
     * the user and clears the reference, so setUserInfo must run again before the next meeting.
     */
    @Override
    public void onLeaveMeeting() {
        hideToolbar();
        _hideBubbleGroupingToast();
        _hideBubbleVideoToast();
        _hideBubbleAudioToast();

        if (mHandler.hasMessages(MSG_WHAT_HAND_UP)) {
            mHandler.removeMessages(MSG_WHAT_HAND_UP);

        }
        if (mDragAudio != null) {
            mDragAudio.setVisibility(View.GONE);
        }
        mHandsUpView.setSelected(false);

        if (mHandler.hasMessages(MSG_WHAT_NET_WORD_SHOW)) {
            mHandler.removeMessages(MSG_WHAT_NET_WORD_SHOW);
        }
        mMediaStatsObserver.onLeaveMeeting();
        mLlGrouping.setVisibility(View.GONE);
        mLlApplyHelp.setVisibility(View.GONE);
        mIvChatNew.setVisibility(View.GONE);
        MtgEngine.shareInstance().setStatsObserver(null);
        if (null != mUserInfo) {
            mUserInfo.removeUserInfoListener(this);
            mUserInfo = null;
        }
    }

    /**
     * Hides the microphone button and cancels the hand timer. The hand is lowered only in the UI
     * here; handsDown is not called.
     */
    @Override
    public void onDisconnect(int connectStatus) {
        if (mDragAudio != null) {
            mDragAudio.setVisibility(View.GONE);
        }
        mHandler.removeMessages(MSG_WHAT_HAND_UP);
        mHandsUpView.setSelected(false);
    }

    @Override
    public void onMtgListViewFullShow(boolean bIsHalfScreen, int activeTab) {

    }


    @Override
    public void onUserJoin(int userid, byte role, String nickname, String cusType, byte resserv,
        MtgUserExtData userCustomInfo) {

    }

    @Override
    public void onUserLeave(int userid, int reason) {

    }


    /**
     * Inflates the panel with attachToRoot set to false and then adds it explicitly. It creates
     * the stats observer, registers it with the engine and binds the observer's inner adapter to
     * the list.
     */
    private void _initNetwrok(Context context, ViewGroup parentView) {
        mNetworkDataView = LayoutInflater.from(context).
                inflate(R.layout.view_network_data, parentView, false);
        mRlNetworkStream = mNetworkDataView.findViewById(R.id.rl_network_stream_data);
        mTvNetworkUpstream = mNetworkDataView.findViewById(R.id.tv_network_upstream_data);
        mTvNetworkDownstream = mNetworkDataView.findViewById(R.id.tv_network_downstream_data);
        mLvNetworkDataList = mNetworkDataView.findViewById(R.id.lv_network_data_list);
        mTvVersion = mNetworkDataView.findViewById(R.id.tv_app_version);
        mTvVersion.setText("Version:7.4.1.230302.542d0ba");
        parentView.addView(mNetworkDataView);
        if (mbShowNetwork) {
            if (mNetworkDataView.getVisibility() == View.VISIBLE) {
                mNetworkDataView.setVisibility(View.GONE);
            }
        }
        mMediaStatsObserver = new MtgEngineMediaStatsObserver(mContext);
        MtgEngine.shareInstance().setStatsObserver(mMediaStatsObserver);
        // Created through the observer instance, so the adapter is an inner object of that
        // observer and reads that observer's data.
        mNetWorkDataAdapter = mMediaStatsObserver.new NetWorkDataAdapter(
            mContext);
        mLvNetworkDataList.setAdapter(mNetWorkDataAdapter);
        // A long press toggles the detail list and the version label together. Returning false
        // reports the long press as not consumed.
        mRlNetworkStream.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLvNetworkDataList.getVisibility() == View.VISIBLE) {
                    mLvNetworkDataList.setVisibility(View.GONE);
                    mTvVersion.setVisibility(View.GONE);
                } else {
                    mLvNetworkDataList.setVisibility(View.VISIBLE);
                    mTvVersion.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    private void _initToolbar(Context context, ViewGroup parentView) {
        mToolbarView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_toolbar,
                parentView, false);
        parentView.addView(mToolbarView);
        //顶部
        mUserListView = mToolbarView.findViewById(R.id.ll_toolbar_userlist);
        mIvChatNew = mToolbarView.findViewById(R.id.iv_toolbar_chat_new);
        mRlChatView = mToolbarView.findViewById(R.id.rl_toolbar_chat);
        mChatView = mToolbarView.findViewById(R.id.ll_toolbar_chat);
        mMoreView = mToolbarView.findViewById(R.id.ll_toolbar_more);
        mShareView = mToolbarView.findViewById(R.id.ll_toolbar_share);
        mExitView = mToolbarView.findViewById(R.id.ll_toolbar_exit);

        //底部
        mVideoView = mToolbarView.findViewById(R.id.ll_toolbar_video);

        //浮动音频
        mFloatAudioTv = mToolbarView.findViewById(R.id.tv_Audio_float);
        mFloatAudioImg = mToolbarView.findViewById(R.id.audio_img_float);
        mFloatAudioPower = mToolbarView.findViewById(R.id.audio_power_float);
        mDragAudio = mToolbarView.findViewById(R.id.drag_audio_btn);

        rlRoorView = mToolbarView.findViewById(R.id.rl_root);
        mAudioView = mToolbarView.findViewById(R.id.ll_toolbar_audio);
        mLoudSpeaker = mToolbarView.findViewById(R.id.ll_toolbar_loudspeaker);
        mTrumpetView = mToolbarView.findViewById(R.id.ll_toolbar_trumpet);

        mTvTime = mToolbarView.findViewById(R.id.tv_toolbar_time);
        mTvName = mToolbarView.findViewById(R.id.tv_toolbar_meeting_name);
        mTvMeetingId = mToolbarView.findViewById(R.id.tv_toolbar_meeting_code);
        mLlBottom = mToolbarView.findViewById(R.id.ll_toolbar_bottom);
        mLlGrouping = mToolbarView.findViewById(R.id.ll_toolbar_grouping_icon);
        mLlApplyHelp = mToolbarView.findViewById(R.id.ll_toolbar_apply_help_icon);
        mFlGroupingView = mToolbarView.findViewById(R.id.fl_toolbar_grouping_view);
        mOrientationIv = mToolbarView.findViewById(R.id.toobar_change_orientation);

        mLlTop = mToolbarView.findViewById(R.id.ll_toolbar_top);
        mHandsUpView = mToolbarView.findViewById(R.id.ll_toolbar_hand_up);
        // Pads the top bar by two thirds of the system status bar height, found by resource name.
        // For example, a 72px status bar gives 48px of padding. If the resource is not found, no
        // padding is applied.
        mLlTop.measure(0, 0);
        int statusBarHeight = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
            int top = statusBarHeight * 2 / 3;
            mLlTop.setPadding(0, top, 0, 0);
        }

        // Registering a listener makes the bottom bar clickable, so taps on its empty areas are
        // consumed there instead of reaching views underneath; onClick does nothing for it.
        mLlBottom.setOnClickListener(this);

        mUserListView.setOnClickListener(this);
        mRlChatView.setOnClickListener(this);
        mMoreView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mExitView.setOnClickListener(this);

        mVideoView.setOnClickListener(this);
        mAudioView.setOnClickListener(this);
        mLoudSpeaker.setOnClickListener(this);
        mOrientationIv.setOnClickListener(this);
        mLlGrouping.setOnClickListener(this);
        mLlApplyHelp.setOnClickListener(this);
        mTrumpetView.setOnClickListener(this);

        mHandsUpView.setOnClickListener(this);
        mDragAudio.setClickListener(mFloatAudioListener);
        mFloatAudioPower
            .updateResourcesAndRefresh(R.drawable.mtgui_float_audio_volume_empty,
                R.drawable.mtgui_float_audio_volume_full);

        // Created here and used by _refreshVideoStatus and _refreshAudioStatus, so those refreshes
        // depend on createView having run.
        mUserStatusModule = new MtgUIUserStatusModule();

        mTvMeetingId.setText(MtgEngineMgr.getInstance().getMtgToken()
            .getMeetingIdWithSpace());

        // Whether chat can be opened comes from the meeting token, and the chat icon switches to
        // its disabled drawable to match.
        mRlChatView.setEnabled(MtgEngineMgr.getInstance().getMtgToken()
            .isShowIMModule());

        mChatView.setDrawableTop(MtgEngineMgr.getInstance().getMtgToken()
            .isShowIMModule() ? R.drawable.mtgui_toolbar_message_icon
            : R.drawable.mtgui_toolbar_message_icon_disable);


        boolean hasWB = MtgEngineMgr.getInstance().getMtgToken().isShowWB();
        boolean hasYP = MtgEngineMgr.getInstance().getMtgToken()
            .isShowDesktopSharing();
        // The share button is disabled and shown with the no-share icon only when the token allows
        // neither whiteboard nor desktop sharing.
        if (!hasWB && !hasYP) {
            mShareView.setEnabled(false);
            mShareView.setClickable(false);
            mShareView.setCompoundDrawablesWithIntrinsicBounds(null,
                mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_share_no_icon), null, null);
        } else {
            mShareView.setEnabled(true);
            mShareView.setClickable(true);
            mShareView.setCompoundDrawablesWithIntrinsicBounds(null,
                mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_share_icon), null, null);
        }


    }

    /**
     * Enables the button again, because _setHeadphoneStatus disables it while headphones are the
     * route.
     */
    private void _setLoudSpeakerStatus(boolean isLoudSpeker) {
        mLoudSpeaker.setEnabled(true);
        if (isLoudSpeker) {
            mLoudSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
                mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_loudspeaker), null,
                null);
            mLoudSpeaker.setText(mContext.getResources().getString(R.string.mtgui_toolbar_loudspeaker));

        } else {
            mLoudSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
                mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_receiver_icon), null,
                null);
            mLoudSpeaker.setText(mContext.getResources().getString(R.string.mtgui_toolbar_receiver));
        }
    }

    private void _setHeadphoneStatus() {
        mLoudSpeaker.setEnabled(false);
        mLoudSpeaker.setCompoundDrawablesWithIntrinsicBounds(null,
            mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_headphone), null, null);
        mLoudSpeaker.setText(mContext.getResources().getString(R.string.mtgui_toolbar_headphone));

    }


    /**
     * Returns early when the bubble exists and already showed this status, so repeated status
     * callbacks do not restart its timer. The bubble is created lazily inside the root layout.
     * When open is true it shows the close hint, otherwise the open hint, and it hides itself
     * after 10 seconds.
     */
    private void _showBubbleAudioToast(boolean open, int bubbleStatus) {
        if (null != mBubbleAudioToast && mBubbleAudioStatus == bubbleStatus) {
            return;
        }
        mBubbleAudioStatus = bubbleStatus;

        if (null == mBubbleAudioToast) {
            mBubbleAudioToast = new MtgUIBaseBubbleTextView(mContext);
            mBubbleAudioToast.setBackgroundColor(Color.TRANSPARENT);
            rlRoorView.addView(mBubbleAudioToast);
        }

        mBubbleAudioToast.setBubbleText(mContext.getResources().
            getString(open ? R.string.mtg_fb_audio_close_toast : R.string.mtg_fb_audio_open_toast));
        mBubbleAudioToast.setVisibility(View.VISIBLE);
        mBubbleAudioToast.showAtLocationTop(mDragAudio, rlRoorView.getWidth(), rlRoorView.getHeight());

        if (mHandler.hasMessages(MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST, 10 * 1000);
    }


    /**
     * Unlike the audio bubble, this one has no repeat check. Every call re-anchors it above the
     * video button and restarts its 10-second timer.
     */
    private void _showBubbleVideoToast() {
        if (null == mBubbleVideoToast) {
            mBubbleVideoToast = new MtgUIBaseBubbleTextView(mContext);
            mBubbleVideoToast.setBackgroundColor(Color.TRANSPARENT);
            rlRoorView.addView(mBubbleVideoToast);
        }
        mBubbleVideoToast.setBubbleText(mContext.getResources().
            getString(R.string.mtgui_fb_video_open_toast));
        mBubbleVideoToast.setVisibility(View.VISIBLE);
        mBubbleVideoToast.showAtLocationTop(mVideoView, rlRoorView.getWidth(), rlRoorView.getHeight());
        if (mHandler.hasMessages(MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST, 10 * 1000);

    }

    /**
     * The pending hide message is removed even when the bubble was never created, so no late
     * message remains queued.
     */
    private void _hideBubbleVideoToast() {
        if (mHandler.hasMessages(MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_BUBBLE_VIDEO_TOAST);
        }
        if (null == mBubbleVideoToast) {
            return;
        }
        mBubbleVideoToast.setVisibility(View.GONE);
    }


    /**
     * Anchored below the group-entry button instead of above it, with a 5-second lifetime that
     * matches the toolbar time set in showGrouping.
     */
    private void _showBubbleGroupingToast() {
        if (null == mBubbleGroupingToast) {
            mBubbleGroupingToast = new MtgUIBaseBubbleTextView(mContext);
            mBubbleGroupingToast.setBackgroundColor(Color.TRANSPARENT);
            rlRoorView.addView(mBubbleGroupingToast);
        }
        mBubbleGroupingToast.setBubbleText(mContext.getResources().
            getString(R.string.mtgui_fb_grouping_open_toast));
        mBubbleGroupingToast.setVisibility(View.VISIBLE);
        mBubbleGroupingToast.showAtLocationBottom(mLlGrouping, rlRoorView.getWidth(), rlRoorView.getHeight());
        if (mHandler.hasMessages(MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST);
        }
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST, 5 * 1000);

    }

    private void _hideBubbleGroupingToast() {
        if (mHandler.hasMessages(MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_BUBBLE_GROUP_TOAST);
        }
        if (null == mBubbleGroupingToast) {
            return;
        }
        mBubbleGroupingToast.setVisibility(View.GONE);
    }


    private MtgUIBaseBubbleTextView mBubbleGroupingToast;

    private void _hideBubbleAudioToast() {
        if (mHandler.hasMessages(MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_BUBBLE_AUDIO_TOAST);
        }
        if (null == mBubbleAudioToast) {
            return;
        }
        mBubbleAudioToast.setVisibility(View.GONE);
    }

    /**
     * Called when video permission is granted.
     */
    private void _showBubbleVideoBottomToast() {
        //不是自动开启 && 不是主持人 现实气泡
        boolean isAutoOpenVideo = MtgEngineMgr.getInstance().isAutoOpenVideo();
        if (!isAutoOpenVideo && !MtgEngineMgr.getInstance().isSelfHost()) {
            _showBubbleVideoToast();
        }
    }

    /**
     * Uses the offset between the server clock and the local clock in seconds. Example: server
     * 5000 and local 4990 give mTimeDiff 10, so a later local reading of 5020 is taken as server
     * time 5030. The clock shows at once, the room name appears only in a breakout group, and the
     * microphone button becomes visible.
     */
    @Override
    public void onMeetingReady() {
        long curSvrTS = mMtgControlKit.curServerTimestamp();
        long curLocalTS = System.currentTimeMillis() / 1000;

        boolean isloudspeaker = MtgEngine.shareInstance().loudspeakerStatus();
        mTrumpetView.setSelected(isloudspeaker);
        mTimeDiff = curSvrTS - curLocalTS;

        mOpenTimestamp = MtgEngineMgr.getInstance().getGroupInfo().openTimestamp;
        if (!MtgEngineMgr.getInstance().isGroupingMeeting() || mOpenTimestamp == 0) {//没有分组或分组开始时间为0,视为不是分组,显示主会议时间
            mOpenTimestamp = mMtgControlKit.mtgOpenTimestamp();
        }
        mTvTime.setText(_formatTime(curSvrTS - mOpenTimestamp));
        if (MtgEngineMgr.getInstance().isGroupingMeeting()) {
            mTvName.setText(MtgEngineMgr.getInstance().getRoomInfo().roomName);
        } else {
            mTvName.setText("");
        }
        mIsMeetingReady = true;

        if (mDragAudio != null) {
            mDragAudio.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The hand button's visibility is updated first, then this user's own hand is lowered if this
     * user became host, and finally the user-list label is switched to the host wording where it
     * applies.
     */
    @Override
    public void onModifyHost(int hostUid, int lastHost) {
        _updateHandUpVisibleState();
        _handDownNewHost();
        _refreshBottomName();
    }

    @Override
    public void onModifySyncer(int syncerUid, int type) {

    }

    @Override
    public void onModifyPresenter(int presenterUid, int presenterType) {
        _updateHandUpVisibleState();
    }

    /**
     * The button becomes INVISIBLE rather than GONE, so it keeps its space in the layout. A host
     * never sees it, and neither does anyone while the meeting is a breakout group.
     */
    private void _updateHandUpVisibleState() {
        if (mIsHansUpButtonEnabled && !MtgEngineMgr.getInstance().isGroupingMeeting()) {//开启举手功能 & 非分会议
            if (mMtgControlKit.isSelfHost()) {
                mHandsUpView.setVisibility(View.INVISIBLE);
            } else {
                mHandsUpView.setVisibility(View.VISIBLE);
            }
        } else {
            mHandsUpView.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * If this user became host while the hand was raised, the hand is lowered on the server and
     * the timer is cancelled. The button is hidden for hosts, so they could not lower it
     * themselves afterwards.
     */
    private void _handDownNewHost() {
        if (mIsHansUpButtonEnabled && mMtgControlKit.isSelfHost()
            && mHandsUpView.isSelected()) {
            mHandler.removeMessages(MSG_WHAT_HAND_UP);
            mHandsUpView.setSelected(false);
            mMtgControlKit.handsDown();
        }
    }

    /**
     * The host wording is used for the host and for assistants. It needs both the view and the
     * user, so it does nothing before createView or after onLeaveMeeting.
     */
    private void _refreshBottomName() {
        if (mUserListView == null || mUserInfo == null) {
            return;
        }
        if (MtgEngineMgr.getInstance().isSelfHost() || mUserInfo.isAssister()) {
            mUserListView.setText(mContext.getResources().getString(R.string.mtgui_meeting_userlist_title_host));
        } else {
            mUserListView.setText(mContext.getResources().getString(R.string.mtgui_meeting_userlist_title));
        }
    }

    @Override
    public void onVideoPermissionGranted() {
        _showBubbleVideoBottomToast();
    }


    /**
     * hideDelayTime is in milliseconds. A negative value keeps the toolbar up until hideToolbar is
     * called; 0 or more schedules an auto-hide that replaces any earlier one. The label and clock
     * are refreshed first, and the clock loop starts only if it is not already queued, so calling
     * this often does not stack loops.
     */
    @Override
    public void showToolbar(int hideDelayTime) {
        _refreshBottomName();
        _refreshMeetingTime();
        if (!mShowToolbarView) {
            mShowToolbarView = true;
            if (mIsFirstShowToolbar) {
                mLlTop.setVisibility(View.VISIBLE);
                mLlBottom.setVisibility(View.VISIBLE);
                mOrientationIv.setVisibility(View.VISIBLE);
                mFlGroupingView.setVisibility(View.VISIBLE);
                mIsFirstShowToolbar = false;
            } else {
                // mShowToolbarView is already true here, so all four bars animate in.
                toolTopBarAnim(true);
                toolOrientationBarAnim(mShowToolbarView);
                toolBottomBarAnim(mShowToolbarView);
                toolTopGroupingBarAnim(mShowToolbarView);
            }

            if (null != mToolbarListener) {
                mToolbarListener.onToolbarShow(true);
            }
        }

        if (mHandler.hasMessages(MSG_WHAT_HIDE_TOOL_BAR_SHOW)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_TOOL_BAR_SHOW);
        }
        if (hideDelayTime >= 0) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_TOOL_BAR_SHOW, hideDelayTime);
        }

        if (!mHandler.hasMessages(MSG_WHAT_TIME_SHOW)) {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIME_SHOW, 1000);
        }

        // mLlBottomEnable is set at the end, so it decides whether later show and hide animations
        // touch the bottom bar and the orientation button.
        if (mUserInfo != null && mUserInfo.isLiveUser()) {
            //如果是直播演出的话，不展示底部
            mUserListView.setVisibility(View.GONE);
            mMoreView.setVisibility(View.GONE);

            mLlBottomEnable = false;
            mLlBottom.setVisibility(View.GONE);
            mOrientationIv.setVisibility(View.GONE);
        } else {
            mUserListView.setVisibility(View.VISIBLE);
            mMoreView.setVisibility(View.VISIBLE);

            mLlBottomEnable = true;
            mLlBottom.setVisibility(View.VISIBLE);
            mOrientationIv.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Animates out only when the toolbar is shown, but always cancels a pending auto-hide and
     * stops the clock loop. That is why createView can call it before the toolbar has ever been
     * shown.
     */
    @Override
    public void hideToolbar() {
        if (mShowToolbarView) {
            mShowToolbarView = false;
            toolTopBarAnim(false);
            toolOrientationBarAnim(mShowToolbarView);
            toolBottomBarAnim(mShowToolbarView);
            toolTopGroupingBarAnim(mShowToolbarView);
            if (null != mToolbarListener) {
                mToolbarListener.onToolbarShow(false);
            }
        }
        if (mHandler.hasMessages(MSG_WHAT_HIDE_TOOL_BAR_SHOW)) {
            mHandler.removeMessages(MSG_WHAT_HIDE_TOOL_BAR_SHOW);
        }
        if (mHandler.hasMessages(MSG_WHAT_TIME_SHOW)) {
            mHandler.removeMessages(MSG_WHAT_TIME_SHOW);
        }
    }


    /**
     * Slides the top bar by its full measured height over mToolBarAnimTime. The start callback
     * makes it visible, and the end callback hides it only if the toolbar is still meant to be
     * hidden, so a show that interrupts a hide leaves the bar visible.
     */
    private void toolTopBarAnim(boolean isShow) {
        if (isShow) {
            mTopBarAnimator = new TranslateAnimation(0, 0, -mLlTop.getHeight(), 0);
        } else {
            mTopBarAnimator = new TranslateAnimation(0, 0, 0, -mLlTop.getHeight());
        }
        mTopBarAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                mLlTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (!mShowToolbarView) {
                    mLlTop.setVisibility(View.GONE);
                }
            }
        });
        mTopBarAnimator.setDuration(mToolBarAnimTime);
        mLlTop.startAnimation(mTopBarAnimator);
    }

    /**
     * Moves only half the group view's height over 250ms. The integer height is halved before the
     * conversion to float, so a height of 45px moves 22px.
     */
    private void toolTopGroupingBarAnim(boolean isShow) {
        float height = mFlGroupingView.getHeight() / 2;
        if (isShow) {
            mGroupingBarAnimator = new TranslateAnimation(0, 0, -height, 0);
        } else {
            mGroupingBarAnimator = new TranslateAnimation(0, 0, 0, -height);
        }
        mGroupingBarAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFlGroupingView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mShowToolbarView) {
                    mFlGroupingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mGroupingBarAnimator.setDuration(250);
        mFlGroupingView.startAnimation(mGroupingBarAnimator);

    }

    /**
     * Skipped for live users. Moves the rotate button down by half its height over 200ms; for
     * example, a 48px button moves 24px.
     */
    private void toolOrientationBarAnim(boolean isShow) {
        if (mLlBottomEnable == false) {
            return;
        }

        float top = mOrientationIv.getHeight() / 2;
        if (isShow) {
            mOrientationBarAnimator = new TranslateAnimation(0, 0, top, 0);
        } else {
            mOrientationBarAnimator = new TranslateAnimation(0, 0, 0, top);
        }
        mOrientationBarAnimator.setDuration(200);
        mOrientationBarAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mOrientationIv.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mShowToolbarView) {
                    mOrientationIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mOrientationIv.startAnimation(mOrientationBarAnimator);

    }

    /**
     * The distance is the bar's height plus its bottom margin, so it slides completely past the
     * bottom edge. For example, a 120px bar with a 30px margin moves 150px.
     */
    private void toolBottomBarAnim(boolean isShow) {
        if (mLlBottomEnable == false) {
            return;
        }

        float bbMargin = 0;
        RelativeLayout.LayoutParams lllp = (RelativeLayout.LayoutParams) mLlBottom
            .getLayoutParams();
        bbMargin = lllp.bottomMargin;
        bbMargin += mLlBottom.getHeight();

        if (isShow) {
            mBottomBarAnimator = new TranslateAnimation(0, 0, bbMargin, 0);
        } else {
            mBottomBarAnimator = new TranslateAnimation(0, 0, 0, bbMargin);
        }
        mBottomBarAnimator.setDuration(mToolBarAnimTime);
        mBottomBarAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                mLlBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (!mShowToolbarView) {
                    mLlBottom.setVisibility(View.GONE);
                }
            }
        });
        mLlBottom.startAnimation(mBottomBarAnimator);
    }

    @Override
    public void onLocalAudioStatus(int status) {
        mMediaStatsObserver.onLocalAudioStatus(status);
    }

    @Override
    public void onLocalVideoStatus(String sourceId, int status) {
        mMediaStatsObserver.onLocalVideoStatus(sourceId, status);
        _updateSwitchBtnState(status);
    }

    /**
     * Only status 3 has an effect, and it hides the video hint bubble.
     */
    private void _updateSwitchBtnState(int status) {
        if (status == 3) {
            _hideBubbleVideoToast();
        }
    }


    @Override
    public boolean isShow() {
        return mShowToolbarView;
    }


    @Override
    public void onClick(View v) {
        // Taps that come too quickly are dropped before any branch runs. Each branch forwards a
        // numeric code to the ToolbarListener or calls the engine, and then either hides the
        // toolbar or extends it for five seconds.
        if (MtgUIClickUtils.isFastClick()) return;
        if (v.getId() == R.id.ll_toolbar_userlist) {
            mToolbarListener.onToolBarAndMoreViewClick(0, null);
            hideToolbar();
        } else if (v.getId() == R.id.rl_toolbar_chat) {
            mToolbarListener.onToolBarAndMoreViewClick(11, null);
            mIvChatNew.setVisibility(View.GONE);
            hideToolbar();
        } else if (v.getId() == R.id.ll_toolbar_more) {
            mToolbarListener.onToolBarAndMoreViewClick(2, null);
            hideToolbar();
        } else if (v.getId() == R.id.ll_toolbar_share) {
            mToolbarListener.onToolBarAndMoreViewClick(14, null);
            hideToolbar();
        } else if (v.getId() == R.id.ll_toolbar_exit) {
            mToolbarListener.onToolBarAndMoreViewClick(3, null);
            // The exit action keeps the toolbar up with no auto-hide, because -1 schedules no
            // hide.
            showToolbar(-1);
        } else if (v.getId() == R.id.ll_toolbar_video) {
            // Acts only on the user's first video source and does nothing if there is none, but
            // the toolbar is still extended for five seconds either way.
            if (mUserInfo.getVctVideoInfo().size() > 0) {
                _videoClick(mUserInfo.getVctVideoInfo().get(0));
            }
            showToolbar(5000);
        } else if (v.getId() == R.id.ll_toolbar_audio) {
            _audioClick();
            showToolbar(5000);
        } else if (v.getId() == R.id.ll_toolbar_trumpet) {
            // The status is read again after setting it, so the button shows what the engine
            // actually reports.
            boolean isloudspeaker = MtgEngine.shareInstance().loudspeakerStatus();
            MtgEngine.shareInstance().setLoudspeakerStatus(!isloudspeaker);
            isloudspeaker = MtgEngine.shareInstance().loudspeakerStatus();
            mTrumpetView.setSelected(isloudspeaker);
            showToolbar(5000);
        } else if (v.getId() == R.id.ll_toolbar_hand_up) {
            // 举手
            if (v.isSelected()) {
                // Both branches first cancel any pending timer, so at most one runs. Raising the
                // hand arms 2 * 60 * 1000 = 120000 ms, after which the handler lowers it
                // automatically.
                mHandler.removeMessages(MSG_WHAT_HAND_UP);
                v.setSelected(false);
                mMtgControlKit.handsDown();
            } else {
                mHandler.removeMessages(MSG_WHAT_HAND_UP);
                v.setSelected(true);
                mMtgControlKit.handsUp();
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_HAND_UP, 2 * 60 * 1000);
            }
            showToolbar(5000);
        } else if (v.getId() == R.id.toobar_change_orientation) {
            //横竖屏在主动切换时，不受传感器影响
            if (mUIChangeListener == null) {
                return;
            }
            // Enters click mode so that sensor readings which disagree with this tap are ignored.
            // The value passed is mScreenOrientation - 1: from ORIENTATION_PORTRAIT (1) it sends
            // 0, and from ORIENTATION_LANDSCAPE (2) it sends 1.
            mClick = true;
            if (!mIsLand) {
                mUIChangeListener.onViewOrientationChange(mScreenOrientation - 1);
                mIsLand = true;
                mClickLand = false;
            } else {
                mUIChangeListener.onViewOrientationChange(mScreenOrientation - 1);
                mIsLand = false;
                mClickPort = false;
            }
            hideToolbar();

        } else if (v.getId() == R.id.ll_toolbar_bottom) {

        } else if (v.getId() == R.id.ll_toolbar_loudspeaker) {
            // The toolbar is extended only when setLoudspeakerStatus returns 0. The button label
            // is not changed here; onAudioRoutingChanged updates it.
            boolean isloudspeaker = MtgEngine.shareInstance().loudspeakerStatus();
            if (0 == MtgEngine.shareInstance()
                .setLoudspeakerStatus(!isloudspeaker)) {
                showToolbar(5000);
            }
        } else if (v.getId() == R.id.ll_toolbar_grouping_icon) {
            if (mToolbarListener != null) {
                mToolbarListener.onToolBarAndMoreViewClick(21, null);
            }
        } else if (v.getId() == R.id.ll_toolbar_apply_help_icon) {
            if (mToolbarListener != null) {
                mToolbarListener.onToolBarAndMoreViewClick(20, null);
            }
        }
    }

    @Override
    public void onViewClick(int viewType) {

        // Only viewType 15 is handled. It is forwarded as code 12 with true, and the toolbar is
        // then hidden.
        if (viewType == 15) {
            mToolbarListener.onToolBarAndMoreViewClick(12, true);
            hideToolbar();
        }
    }


    @Override
    public void setChatNewMsg() {
        mIvChatNew.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideChatNewMsg() {
        mIvChatNew.setVisibility(View.GONE);
    }

    @Override
    public void onUserVideoStatusChange(String sourceId, int videoStatus) {
        _refreshVideoStatus();
    }

    @Override
    public void onUserVideoPermissionChange(String sourceId, int videoPermission) {
        _refreshVideoStatus();
    }

    @Override
    public void onUserStatusChange(int audioStatus) {
        _refreshAudioStatus();
    }

    @Override
    public void onUserPermissionChange(int audioPermission) {
        _refreshAudioStatus();
    }

    /**
     * Route 3 shows the loudspeaker state and route 1 the receiver state. Any other value shows
     * the headphone icon and disables the button.
     */
    @Override
    public void onAudioRoutingChanged(int output) {
        if (output == 3) {
            _setLoudSpeakerStatus(true);
        } else if (output == 1) {
            _setLoudSpeakerStatus(false);
        } else {
            _setHeadphoneStatus();
        }
    }

    private void _refreshVideoStatus() {
        // Status values 1, 2 and 3 select the on, closed and unavailable video icons. Any other
        // value leaves the current icon unchanged.
        int videoStatus = mUserStatusModule.videoStatus(mUserInfo);
        switch (videoStatus) {
            case 1:
                mVideoView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_video_icon), null,
                    null);
                break;
            case 2:
                mVideoView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_video_icon_close), null,
                    null);
                break;
            case 3:
                mVideoView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_video_icon_no), null,
                    null);
                break;
            default:
                break;
        }
    }

    private void _refreshAudioStatus() {
        int audioStatus = mUserStatusModule.audioStatus(mUserInfo);
        switch (audioStatus) {
            // The microphone is on: the volume meter replaces the static icon, and a bubble offers
            // the close hint.
            case 1:
                mAudioView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_com_audio), null,
                    null);
                mAudioView.setBackgroundResource(R.drawable.mtgui_toolbar_com_bg);
                mDragAudio.setBackgroundResource(R.drawable.mtgui_float_audio_power_bg);
                mFloatAudioPower.setVisibility(View.VISIBLE);
                mFloatAudioImg.setVisibility(View.GONE);
                mFloatAudioImg.setImageResource(R.drawable.mtgui_toolbar_com_audio);
                mFloatAudioTv.setText(mContext.getResources().getString(R.string.mtg_fb_audio_open));
                _showBubbleAudioToast(true, audioStatus);
                break;
            // The microphone is off: the static closed icon replaces the meter, and a bubble
            // offers the open hint.
            case 2:
                mAudioView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_com_audio_closed), null,
                    null);
                mAudioView.setBackgroundResource(R.drawable.mtgui_toolbar_com_bg);
                mDragAudio.setBackgroundResource(R.drawable.mtgui_float_audio_power_bg);
                mFloatAudioPower.setVisibility(View.GONE);
                mFloatAudioImg.setVisibility(View.VISIBLE);
                mFloatAudioImg.setImageResource(R.drawable.mtgui_toolbar_com_audio_closed);
                mFloatAudioTv.setText(mContext.getResources().getString(R.string.mtg_fb_audio_close));
                _showBubbleAudioToast(false, audioStatus);
                break;
            // No bubble is shown, but the status is stored, so a later change to 1 or 2 still
            // counts as new and shows its bubble.
            case 3:
                mAudioView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.mtgui_toolbar_com_audio_avoid), null,
                    null);
                mAudioView.setBackgroundResource(R.drawable.mtgui_toolbar_com_bg_avoid);
                mDragAudio.setBackgroundResource(R.drawable.mtgui_toolbar_com_bg_avoid);
                mFloatAudioPower.setVisibility(View.GONE);
                mFloatAudioImg.setVisibility(View.VISIBLE);
                mFloatAudioImg.setImageResource(R.drawable.mtgui_toolbar_com_audio_avoid);
                mFloatAudioTv.setText(mContext.getResources().getString(R.string.mtg_fb_audio_forbid));
                mBubbleAudioStatus = audioStatus;
                break;
            default:
                break;
        }
    }

    /**
     * Runs each second while the statistics loop is active. The observer supplies the upstream and
     * downstream text, and the list is redrawn from the observer's current data.
     */
    private void _refreshNetworkData() {
        mTvNetworkUpstream.setText(mMediaStatsObserver.getUpStream(mTvNetworkUpstream));
        mTvNetworkDownstream.setText(mMediaStatsObserver.getDownStream(mTvNetworkDownstream));
        mNetWorkDataAdapter.notifyDataSetChanged();
    }


    /**
     * Estimates the current server time as local seconds plus mTimeDiff, so the clock tracks the
     * server even if the device clock is off.
     */
    private void _refreshMeetingTime() {
        if (!mIsMeetingReady) {
            return;
        }
        long localTimeStamp = System.currentTimeMillis() / 1000;
        long timeStamp = localTimeStamp + mTimeDiff;
        mTvTime.setText(_formatTime(timeStamp - mOpenTimestamp));
    }


    /**
     * Returns total minutes and seconds. Example: 3725 gives times 62, tSecond 1 and tMinute 2, so
     * the minutes part is 1*60+2 = 62 and the seconds part is 3725-3600-120 = 5, which yields
     * "62:05". A value of zero or less gives "00:00".
     */
    private String _formatTime(long ltimes) {
        if (ltimes <= 0) {
            return "00:00";
        }
        long times = ltimes / 60; /* 得到总分钟 */

        long tSecond = times / 60;
        long tMinute = times % 60;
        String strHourMin = _unitFormat(tSecond * 60 + tMinute) + ":"
            + _unitFormat(ltimes - tSecond * 60 * 60 - tMinute * 60);

        return strHourMin;
    }

    /**
     * Pads 0 to 9 to two digits. Larger values, such as 125 minutes, come out as "125", and
     * negative values are printed as they are.
     */
    public String _unitFormat(long i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Does nothing if the user has no audio device. A host with the microphone on closes it; with
     * permission the host posts an audio permission request event; without permission the host
     * grants itself code 1. A non-host with a request pending sees a tip, and without permission
     * gets the request dialog; otherwise the microphone toggles.
     */
    private void _audioClick() {
        if (!mUserInfo.hasAudioDevice()) {
            return;
        }
        if (mMtgControlKit.isSelfHost()) {
            if (mUserInfo.isAudioEnabled()) {
                MtgEngineMgr.getInstance().doCloseAudio();
            } else if (mUserInfo.hasPermissionAudio()) {
                EventBus.getDefault().post(new EventBusTypeOnRequestPermission(EventBusTypeOnRequestPermission.TYPE_AUDIO));
            } else {
                mMtgControlKit.addPermission(mUserInfo.getUid(), 1);
            }
        } else {
            if (mUserInfo.hasReqPermissionAudio()) {
                MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_req_audio_permission_now);
                return;
            } else if (!mUserInfo.hasPermissionAudio()) {
                MtgUIDialogMgr.getInstance().showAudioPermissionReqDlg(mUserInfo);
                return;
            }
            if (mUserInfo.isAudioEnabled()) {
                MtgEngineMgr.getInstance().doCloseAudio();
            } else {
                EventBus.getDefault().post(new EventBusTypeOnRequestPermission(EventBusTypeOnRequestPermission.TYPE_AUDIO));
            }
        }
    }

    /**
     * Follows the same decision path as _audioClick, but for one video source. Closing passes
     * reason 0, permission request events carry the source id, and a host without permission
     * grants it to itself for that source.
     */
    private void _videoClick(MtgUserVideo videoInfo) {
        if (!videoInfo.hasVideo()) {
            return;
        }
        if (mMtgControlKit.isSelfHost()) {
            if (videoInfo.isVideoEnabled()) {
                MtgEngineMgr.getInstance().closeLocalVideoWithReason(videoInfo.getSourceID(), 0);
            } else if (videoInfo.hasPermissionVideo()) {
                EventBus.getDefault().post(new EventBusTypeOnRequestPermission(EventBusTypeOnRequestPermission.TYPE_VIDEO, videoInfo
                    .getSourceID()));
            } else {
                mMtgControlKit.addVideoPermission(mUserInfo.getUid(), videoInfo
                    .getSourceID());
            }
        } else {
            if (videoInfo.hasReqPermissionVideo()) {
                MtgUICustomToastUtils.showCustomTips(mContext, R.string.mtgui_tips_req_video_permission_now);
                return;
            } else if (!videoInfo.hasPermissionVideo()) {
                MtgUIDialogMgr.getInstance().showVideoPermissionReqDlg(videoInfo);
                return;
            }
            if (videoInfo.isVideoEnabled()) {
                MtgEngineMgr.getInstance().closeLocalVideoWithReason(videoInfo.getSourceID(), 0);
            } else {
                EventBus.getDefault().post(new EventBusTypeOnRequestPermission(EventBusTypeOnRequestPermission.TYPE_VIDEO, videoInfo
                    .getSourceID()));
            }
        }
    }



    @Override
    public void onModifySubscribeScreenShare(boolean isSubscrib, int uid, String sourceid, int flag) {
        mMediaStatsObserver.onModifySubscribeScreenShare(isSubscrib, uid, sourceid, flag);
    }

    @Override
    public void onModifySubscribeVideo(boolean isSubscrib, int uid, String sourceid, String sourceName, String extData) {
        // The list is redrawn at once, so a subscription change shows before the next one-second
        // tick.
        mMediaStatsObserver.onModifySubscribeVideo(isSubscrib, uid, sourceid, sourceName, extData);
        mNetWorkDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void onModifySubscribeAudio(boolean isSubscrib, int uid, String extData) {
        mMediaStatsObserver.onModifySubscribeAudio(isSubscrib, uid, extData);
        mNetWorkDataAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRecordVolumeIndication(int volume) {
        // The meter is VISIBLE only while audio status is 1, so volume updates are ignored while
        // the microphone is off or forbidden.
        if (mFloatAudioPower != null && mFloatAudioPower.getVisibility() == View.VISIBLE) {
            mFloatAudioPower.startProgress(volume);
        }

    }

    @Override
    public void onModifyGlobalPermission(int prePermission, int currentPermission) {
        // 0x80: hands-up permission bit
        if (((prePermission ^ currentPermission) & 0x80) != 0) {
            if ((currentPermission & 0x80) != 0) {
                mHandsUpView.setEnabled(true);
            } else {
                mHandsUpView.setEnabled(false);
                if (mHandsUpView.isSelected()) {
                    mHandler.removeMessages(MSG_WHAT_HAND_UP);
                    mHandsUpView.setSelected(false);
                    mMtgControlKit.handsDown();
                }
            }
        }
    }

}
