/*
 * Frame layout holding one signature-list icon inflated from view_sign; tapping it sends the
 * icon's on-screen bounds to the attached SignatureModule. setSignModule both stores the module
 * and gives it the icon, and must be called before the first tap.
 */
package com.mivabex.uiextensions.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;

import app.signature.SignatureModule;

public class SignLayout extends FrameLayout implements View.OnClickListener {

    public ViewGroup signListParent;
    public ImageView signListIcon;
    public SignatureModule signModule;

    public SignLayout(Context context) {
        super(context);
        initView();
    }

    public SignLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LogUtil.d("SignLayout", "setSignModule is called");

        // With attachToRoot true, inflate returns this layout, so signListParent is this view
        // rather than the layout's own root.
        signListParent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_sign, this, true);
        signListIcon = signListParent.findViewById(R.id.iv_sign_list);
        signListIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sign_list) {
            // Bounds are read at click time in the root view's coordinates, so they reflect any
            // layout change since inflation; signModule is then used without a null check.
            Rect targetRect = new Rect();
            signListIcon.getGlobalVisibleRect(targetRect);
            signModule.handleRect(getContext(), new RectF(targetRect));
        }
    }

    public void setSignModule(SignatureModule module) {
        signModule = module;
        signModule.setImageView(signListIcon);
    }
}
