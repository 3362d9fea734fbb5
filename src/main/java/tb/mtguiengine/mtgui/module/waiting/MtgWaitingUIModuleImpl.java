/*
 * Builds the waiting-room screen: initModule inflates the layout, looks up its views, fills in the
 * meeting topic from the engine token and prepares a popup view. setParentView moves the layout
 * into a container, and createView builds the popup inside the layout. A single flag,
 * mShowToolbarView, records whether the top bar should be visible. Taps on the background,
 * hideToolbar and showToolbar all change it through _showOrHideToolBar, which starts a slide
 * animation. Chat and close taps go to the listener registered with setOnUIViewClickListener, and
 * unInitModule drops the root and popup again.
 */
package tb.mtguiengine.mtgui.module.waiting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import tb.mtguiengine.mtgui.R;
import tb.mtguiengine.mtgui.module.MtgEngineMgr;
import tb.mtguiengine.mtgui.view.MtgUIPopupView;
import tb.mtguiengine.mtgui.view.base.MtgUIBaseImageTextView;

public class MtgWaitingUIModuleImpl implements IMtgWaitingUIModuleKit {
    private Context mContext;
    private ViewGroup mRootView;
    private MtgUIPopupView mFirstPopupView;

    private ViewGroup mLlTop;
    private MtgUIBaseImageTextView mCloseView;
    private View mBtnMessage;
    private TextView mTvMeetingTopic;

    private TranslateAnimation mTopBarAnimator;
    private long mToolBarAnimTime = 300;
    private View ivChatNew;
    private ImageView ivChatView;

    public MtgWaitingUIModuleImpl(Context context){
        mContext = context;
    }

    @Override
    public void initModule() {
        // Inflated with no parent, so the layout stays detached until setParentView adds it.
        mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.view_layout_waiting_room_home, null, false);
        mFirstPopupView = new MtgUIPopupView();
        _initView();
        _initListener();
    }

    public void hideAllPopView() {
        // Needs initModule to have run and unInitModule not since, because mFirstPopupView is null
        // otherwise; the popup is hidden only when it is showing.
        if (mFirstPopupView.isShow()) {
            mFirstPopupView.hideView();
        }
    }

    private void _initListener() {
        // A tap on this background area flips the top bar between shown and hidden.
        mRootView.findViewById(R.id.rl_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _showOrHideToolBar();
            }
        });
        mBtnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is registered.
                if (null != mViewClickListener){
                    mViewClickListener.onChatButtonClick();
                }
            }
        });
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mViewClickListener){
                    mViewClickListener.onCloseWaitingRoomClick();
                }
            }
        });
    }

    /**
     * Starts true so that the first toggle in _initView turns it false and hides the bar.
     */
    private boolean mShowToolbarView = true;

    /**
     * Flips the flag before animating, so the animation's end callback sees the new state.
     */
    private void _showOrHideToolBar(){
        if (mShowToolbarView) {
            mShowToolbarView = false;
            _toolTopBarAnim(mShowToolbarView);
        } else {
            mShowToolbarView = true;
            _toolTopBarAnim(mShowToolbarView);
        }
    }

    private void _initView() {
        ivChatNew = mRootView.findViewById(R.id.iv_chat_new);
        ivChatView = mRootView.findViewById(R.id.iv_chat);

        mLlTop = mRootView.findViewById(R.id.ll_top_bar);

        mCloseView = mRootView.findViewById(R.id.btn_close);
        mBtnMessage = mRootView.findViewById(R.id.ll_message);
        mTvMeetingTopic = mRootView.findViewById(R.id.tv_meeting_topic);
        // The topic text is set once here and is not refreshed anywhere else in this class.
        mTvMeetingTopic.setText(MtgEngineMgr.getInstance().getMtgToken().getMeetingTopic());
        // The flag is still true here, so this call hides the bar and the waiting room opens
        // without it. The bar is freshly inflated and unattached, so its height reads 0, and the
        // slide covers no distance before the end callback sets it GONE.
        _showOrHideToolBar();
        // The chat button is either shown or removed from the layout (GONE), following the token's
        // setting.
        _setIMChatView(MtgEngineMgr.getInstance().getMtgToken().isShowChatView());
    }

    private void _setIMChatView(boolean isShow) {
        mBtnMessage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * @param isShow true从上往下出现（显示），false从下往上消失（隐藏）
     */
    private void _toolTopBarAnim(boolean isShow) {
        // Example: a 120 px bar slides from y = -120 to 0 when shown and from 0 to -120 when
        // hidden; the height is read on each call, so a changed layout is picked up.
        if (isShow) {
            mTopBarAnimator = new TranslateAnimation(0, 0, -mLlTop.getHeight(), 0);
        } else {
            mTopBarAnimator = new TranslateAnimation(0, 0, 0, -mLlTop.getHeight());
        }
        mTopBarAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible first so that a hiding bar is still seen while it slides out.
                mLlTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Uses the current flag rather than isShow, so if the bar was toggled again during
                // the slide, the latest state decides whether it ends visible.
                mLlTop.setVisibility(mShowToolbarView ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTopBarAnimator.setDuration(mToolBarAnimTime);
        mLlTop.startAnimation(mTopBarAnimator);
    }

    @Override
    public void unInitModule() {
        mRootView = null;
        mFirstPopupView = null;
    }

    @Override
    public void createView(Context context, ViewGroup rootView) {
        // Uses the context and root kept by initModule, not the arguments, so the popup is created
        // inside the waiting-room layout.
        mFirstPopupView.createView(mContext, mRootView);
        mFirstPopupView.setPopupBackgroundColor(mContext.getResources().getColor(R.color.mtgui_70percent_opaque_dark));
        mFirstPopupView.setContentBackgroundColor(mContext.getResources().getColor(R.color.mtgui_meeting_popwindow_bg));
    }

    @Override
    public void destroyView() {
        mFirstPopupView.destroyView();
    }

    @Override
    public MtgUIPopupView getFirstPopupView() {
        return mFirstPopupView;
    }

    @Override
    public void setOrientation(int orientation) {
        if (mFirstPopupView!=null){
            mFirstPopupView.setOrientation(orientation);
        }
    }

    @Override
    public void setParentView(ViewGroup parentView) {
        // There is nothing to attach before initModule or after unInitModule.
        if (mRootView==null){
            return;
        }
        ViewGroup parentViewGroup = (ViewGroup) mRootView.getParent();
        if (parentViewGroup != null) {
            // When the layout is already in the requested container, it stays there instead of
            // being removed and re-added.
            if (parentViewGroup==parentView){
                return;
            }
            parentViewGroup.removeView(mRootView);
        }
        // A null container just detaches the layout from its old parent.
        if (null == parentView) {
            return;
        }
        parentView.addView(mRootView);
    }

    @Override
    public void hideToolbar(){
        // Toggles only when the state differs, so repeated calls do not replay the animation;
        // showToolbar uses the same guard in the other direction.
        if (mShowToolbarView){
            _showOrHideToolBar();
        }
    }

    @Override
    public void showToolbar() {
        if(!mShowToolbarView){
            _showOrHideToolBar();
        }
    }

    private OnUIViewClickListener mViewClickListener;

    @Override
    public void setOnUIViewClickListener(OnUIViewClickListener listener){
        mViewClickListener = listener;
    }

    @Override
    public void showChatNewMsg() {
        // ivChatNew is null until initModule has looked it up, so the call does nothing before
        // then.
        if (null != ivChatNew){
            ivChatNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideChatNewMsg() {
        if (null != ivChatNew){
            ivChatNew.setVisibility(View.GONE);
        }
    }
}
