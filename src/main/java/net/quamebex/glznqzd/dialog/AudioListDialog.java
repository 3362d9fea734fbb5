/*
 * A bottom-sheet dialog that shows three tabbed AudioDialogView pages in a CustomViewPager, one
 * page per map entry. The LinkedHashMap keeps insertion order, which fixes both the tab order and
 * the page order. The constructor builds the pages, inflates and wires the tabs and pager, and
 * then registers a local broadcast receiver. Each refreshRadioList broadcast hands the broadcast
 * audio and refresh type to every page. setCurrentRadio and setOnAudioSelectListener also reach
 * every page, and the owner calls unRegister to detach the receiver.
 */
package net.quamebex.glznqzd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.melvono.base.myview.CustomViewPager;
import net.melvono.base.myview.MyTabLayout;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.sound.AudioInfo;
import net.quamebex.glznqzd.myinterface.OnAudioSelectListener;
import net.quamebex.glznqzd.myview.sound.AudioDialogView;
import net.quamebex.glznqzd.utils.SystemUtils;

public class AudioListDialog extends Dialog {

    /**
     * Maps each tab label to its page; initData creates the pages with codes 1, 2 and 3.
     */
    private LinkedHashMap<String,AudioDialogView> map;
    /**
     * Holds the same pages as the map values, in iteration order; the pager adapter reads pages by
     * position from this list.
     */
    private List<AudioDialogView> views;

    private MyTabLayout tabLayout;
    private CustomViewPager viewPager;

    private Activity activity;

    /**
     * Set only by register, so unRegister skips unregistering when registration never happened.
     */
    private boolean isRegister = false;

    /**
     * A missing refreshType extra gives -1 and a missing audioInfo gives null; both are still
     * passed to every page.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refreshRadioList".equals(intent.getAction())) {
                AudioInfo info = (AudioInfo) intent.getSerializableExtra("audioInfo");
                int type = intent.getIntExtra("refreshType",-1);
                for (Map.Entry<String, AudioDialogView> entry : map.entrySet()) {
                    entry.getValue().setCurrentRadio(info);
                    entry.getValue().refreshData(type);
                }
            }
        }
    };

    /**
     * Serves the prebuilt page views. instantiateItem adds the view for a position to the pager
     * and returns that view as its key, which isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * initData must run first because initView reads map; the receiver is registered last, once
     * the pages exist.
     */
    public AudioListDialog(Activity activity) {
        super(activity, R.style.Dialog);
        initData(activity);
        initView();
        register();
    }

    private void initData(Activity activity) {
        this.activity = activity;
        views = new ArrayList<>();
        map = new LinkedHashMap<>();
        map.put("播放列表",new AudioDialogView(activity,"1"));
        map.put("播放历史",new AudioDialogView(activity,"2"));
        map.put("我点赞的",new AudioDialogView(activity,"3"));
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_audio_list,null);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);

        tabLayout.setupWithViewPager(viewPager);
        // Each pass adds a page and its tab label from the same entry, so tab i always matches
        // page i.
        for (Map.Entry<String, AudioDialogView> entry : map.entrySet()) {
            views.add(entry.getValue());
            tabLayout.addTab(entry.getKey());
        }

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        // Under standard ViewPager rules, a limit of 3 covers the other two pages from any
        // position, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        setContentView(view);
        setProperty();
    }

    /**
     * Listens only on the app-local broadcast channel, for the single action the receiver checks.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshRadioList");

        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,filter);
        isRegister = true;
    }

    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = SystemUtils.getWidth();
        lp.height = (int)(SystemUtils.getHeight() * 0.6);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    /**
     * Sends the same audio to all three pages so each one marks the current item.
     */
    public AudioListDialog setCurrentRadio(AudioInfo info) {
        for (Map.Entry<String, AudioDialogView> entry : map.entrySet()) {
            entry.getValue().setCurrentRadio(info);
        }
        return this;
    }

    public AudioListDialog setOnAudioSelectListener(OnAudioSelectListener listener) {
        for (Map.Entry<String, AudioDialogView> entry : map.entrySet()) {
            entry.getValue().setOnAudioSelectListener(listener);
        }
        return this;
    }

    /**
     * The owner must call this, because the receiver is registered in the constructor and nothing
     * in this dialog unregisters it on dismiss.
     */
    public void unRegister() {
        if (isRegister) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }
}
