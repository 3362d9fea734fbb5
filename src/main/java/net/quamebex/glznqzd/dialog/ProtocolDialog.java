/*
 * Shows a modal agreement dialog whose body is ten string resources joined in order, with the
 * second piece turned into a tappable link that opens a web page. The constructor stores the
 * activity, inflates the layout, fills the text, blocks cancelling and sizes the window, so the
 * dialog is ready once it is built. Callers then chain setOnDisAgreeClickListener and
 * setOnAgreeClickListener. Either button runs its listener, if one is set, and then dismisses the
 * dialog.
 */
package net.quamebex.glznqzd.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.melvono.base.myinterface.OnButtonClickListener;
import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.utils.NavigationUtils;
import net.quamebex.glznqzd.utils.SystemUtils;

/**
 * 用户协议弹框
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity, used for inflating, reading resources, dp conversion and as the context for
     * the link's navigation.
     */
    private Activity activity;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDisagree;
    private TextView tvAgree;

    /**
     * Both listeners may stay null, because onClick checks them before calling; both calls pass
     * null as the argument.
     */
    private OnButtonClickListener disAgreeListener;
    private OnButtonClickListener agreeListener;

    public ProtocolDialog(Activity context) {
        super(context, R.style.Dialog);
        // initData must run first, because initView and everything it calls read the activity
        // field.
        initData(context);
        initView();
    }

    private int getPx(int dp) {
        return ScreenUtils.dp2px(activity, dp);
    }

    private int getWidth() {
        return SystemUtils.getWidth();
    }

    private int getHeight() {
        return SystemUtils.getHeight();
    }

    private void initData(Activity context) {
        activity = context;
    }

    private void initView() {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(activity).inflate(R.layout.dialog_protocol, null);
        tvTitle = v.findViewById(R.id.tv_title);
        tvContent = v.findViewById(R.id.tv_content);
        tvDisagree = v.findViewById(R.id.tv_disagree);
        tvDisagree.setOnClickListener(this);
        tvAgree = v.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        // setContent writes to tvTitle and tvContent, so it can only run after the lookups above
        // have assigned them.
        setContent();
        // Back presses and outside taps do not close the dialog, so only the two buttons can
        // dismiss it.
        setCancelable(false);
        setContentView(v);
        setProperty();
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int maxWidth = getPx(360);
        int maxHeight = getPx(550);
        // Each side is the smaller of the screen size and a cap of 360dp by 550dp, then shrunk by
        // 30dp in width and 50dp in height. If getPx gives 2px per dp on a 1080x1920 screen, width
        // = min(1080, 720) - 60 = 660 and height = min(1920, 1100) - 100 = 1000.
        int width = getWidth() < maxWidth ? getWidth() : maxWidth;
        int height = getHeight() < maxHeight ? getHeight() : maxHeight;
        layoutParams.width = width - getPx(30);
        layoutParams.height = height - getPx(50);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //不同意
        if (id == R.id.tv_disagree) {
            if (disAgreeListener != null) {
                disAgreeListener.onClick(null);
            }
            // In both branches the listener is called before dismiss, so it runs while the dialog
            // is still showing.
            dismiss();
            //同意
        } else if (id == R.id.tv_agree) {
            if (agreeListener != null) {
                agreeListener.onClick(null);
            }
            dismiss();
        }
    }

    /**
     * 给textView加颜色
     */
    public void setContent() {
        tvTitle.setText("智脑幸福通APP用户协议");

        // The text is kept as separate pieces so that a span can cover exactly one of them; only
        // ss2 gets a span.
        SpannableString ss1 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_1));
        SpannableString ss2 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_2));
        SpannableString ss3 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_3));
        SpannableString ss4 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_4));
        SpannableString ss5 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_5));
        SpannableString ss6 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_6));
        SpannableString ss7 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_7));
        SpannableString ss8 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_8));
        SpannableString ss9 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_9));
        SpannableString ss10 = new SpannableString(activity.getResources().getString(R.string.dialog_protocol_content_10));

        // The span covers the whole of ss2, from 0 to its length, and EXCLUSIVE_EXCLUSIVE keeps it
        // from growing onto text inserted at either edge.
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                // Opens a web page through NavigationUtils with a fixed address and page title,
                // using the activity as the context.
                NavigationUtils.navigation(activity, "http://203.0.113.10:11188/qzdh5/static/ystk.html", "隐私条款");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calls super first to get the default link styling, then sets the color from the
                // color resource and turns off bold and underline.
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.blue_016EFF));
                ds.setFakeBoldText(false);
                ds.setUnderlineText(false);
            }
        }, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clearing the text first means a second call to this public method rebuilds the text
        // instead of doubling it.
        tvContent.setText("");
        tvContent.append(ss1);
        tvContent.append(ss2);
        tvContent.append(ss3);
        tvContent.append(ss4);
        tvContent.append(ss5);
        tvContent.append(ss6);
        tvContent.append(ss7);
        tvContent.append(ss8);
        tvContent.append(ss9);
        tvContent.append(ss10);
        //解决点击后变背景问题
        tvContent.setHighlightColor(Color.TRANSPARENT);
        //需要设置，不然没有链接效果
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //解决复制问题
        tvContent.setLongClickable(false);
    }

    /**
     * 设置不同意按钮点击事件
     */
    public ProtocolDialog setOnDisAgreeClickListener(OnButtonClickListener listener) {
        disAgreeListener = listener;
        return this;
    }

    /**
     * 设置同意按钮点击事件
     */
    public ProtocolDialog setOnAgreeClickListener(OnButtonClickListener listener) {
        agreeListener = listener;
        return this;
    }
}
