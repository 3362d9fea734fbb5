/*
 * Wraps another click listener so that a click passes through only when at least intervalMillis
 * (600 ms unless set in the constructor) has passed since the previous click. Quicker clicks go to
 * the optional fast-click callback instead.
 */
package app.ofd.freetext.util;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;

/**
 * 设置一个点击时间间隔，<p>
 * 当短时间内多次点击，只执行首次点击的事件
 *
 */
public class DebouncedClickListener implements View.OnClickListener {

    public  static  String TAG ="ClickProxy";
    public long lastClickTime = 0L;// 上次点击时间
    public long intervalMillis =600L;//点击时间间隔

    public FastClickCallback callback;//快速点击回调

    public View.OnClickListener delegate;//代理onClickListener

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public DebouncedClickListener(View.OnClickListener delegate,long intervalMillis) {
        this.delegate = delegate;
        this.intervalMillis = intervalMillis;
    }


    @Override
    public void onClick(View view) {

        long curtime = System.currentTimeMillis();
        long divTime = curtime - lastClickTime;
        // The time is stored on every click, including blocked ones, so tapping steadily faster
        // than the interval keeps being blocked after the first tap. The first click always passes
        // because lastClickTime starts at 0.
        lastClickTime = curtime;
        LogUtil.d(TAG,"time="+divTime);
        if(divTime >= intervalMillis) {
            delegate.onClick(view);
        }else{
            if(callback!=null){
                callback.onFastClick();
            }
        }
    }

    public interface FastClickCallback{
        void onFastClick();
    }
}
