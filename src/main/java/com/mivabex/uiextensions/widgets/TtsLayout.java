/*
 * Frame layout of seven text-to-speech control icons from view_tts that forwards each tap to a
 * TTS_Module. initView inflates the layout, caches the icons and makes this view their click
 * listener; setTTSModule then stores the module and calls its init with all icons. Every module
 * call receives the same seven icons in one fixed order plus a fresh SentencesForRead.
 * unloadModule releases the module and drops the icon references.
 */
package com.mivabex.uiextensions.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.TTS_Module;

public class TtsLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Set only by setTTSModule; onClick uses it without a check, so the module must be attached
     * before the first tap.
     */
    public TTS_Module ttsModule;
    public ImageView startIcon;
    public ImageView stopIcon;
    public ImageView previousPageIcon;
    public ImageView speedDownIcon;
    public ImageView speedUpIcon;
    public ImageView nextPageIcon;
    public ImageView cycleIcon;

    public TtsLayout(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // With attachToRoot true the returned view is this layout; each icon is found inside it
        // and wired to onClick.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tts, this, true);
        startIcon = view.findViewById(R.id.mTtsStartItem);
        startIcon.setOnClickListener(this);
        stopIcon = view.findViewById(R.id.mTtsStopItem);
        stopIcon.setOnClickListener(this);
        previousPageIcon = view.findViewById(R.id.mTtsPreviousPageItem);
        previousPageIcon.setOnClickListener(this);
        speedDownIcon = view.findViewById(R.id.mTtsSpeedDownItem);
        speedDownIcon.setOnClickListener(this);
        speedUpIcon = view.findViewById(R.id.mTtsSpeedUpItem);
        speedUpIcon.setOnClickListener(this);
        nextPageIcon = view.findViewById(R.id.mTtsNextPageItem);
        nextPageIcon.setOnClickListener(this);
        cycleIcon = view.findViewById(R.id.mTtsCycleItem);
        cycleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch on the tapped view's id; an id matching none of the seven is ignored.
        if (v.getId() == R.id.mTtsStartItem) {
            // The argument order is previous, speed down, start, stop, speed up, next, cycle,
            // which differs from field order; all eight module calls use this same order, so a
            // change must be made in all of them. Each call builds a new SentencesForRead, so taps
            // share no instance.
            ttsModule.ttsStart(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        } else if (v.getId() == R.id.mTtsStopItem) {
            ttsModule.ttsStop(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        } else if (v.getId() == R.id.mTtsPreviousPageItem) {
            ttsModule.ttsPreviousPage(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        } else if (v.getId() == R.id.mTtsSpeedDownItem) {
            ttsModule.ttsSpeedDown(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        } else if (v.getId() == R.id.mTtsSpeedUpItem) {
            ttsModule.ttsSpeedUp(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        } else if (v.getId() == R.id.mTtsNextPageItem) {
            ttsModule.ttsNextPage(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        } else if (v.getId() == R.id.mTtsCycleItem) {
            ttsModule.ttsCycle(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
        }
    }

    public void setTTSModule(TTS_Module module) {
        ttsModule = module;
        // init receives the icons initView already cached, which every constructor guarantees.
        ttsModule.init(previousPageIcon, speedDownIcon, startIcon, stopIcon, speedUpIcon, nextPageIcon, cycleIcon, new SentencesForRead());
    }

    public void unloadModule(){
        // A layout that never got a module can still be unloaded.
        if(ttsModule!=null){
            ttsModule.unloadModule();
        }
        // initView is not called again, so these stay null for the rest of this object's life and
        // later module calls from here would receive nulls.
        startIcon =null;
        stopIcon=null;
         previousPageIcon=null;
         speedDownIcon=null;
         speedUpIcon=null;
         nextPageIcon=null;
         cycleIcon=null;
    }

    public TtsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TtsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
