// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves:
// the header that SpringView shows above its content while it is pulled down.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {

    /** Inflates the header into viewGroup. */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** Pull distance past which letting go refreshes. */
    public abstract int getDragLimitHeight(View rootView);

    /** Furthest the header can be pulled. */
    public abstract int getDragMaxHeight(View rootView);

    /** Height the header rests at while refreshing. */
    public abstract int getDragSpringHeight(View rootView);

    public abstract void onPreDrag(View rootView);

    public abstract void onDropAnim(View rootView, int dy);

    public abstract void onLimitDes(View rootView, boolean upORdown);

    public abstract void onStartAnim();

    public abstract void onFinishAnim();
}
