/*
 * Reads the document aloud through Android's TextToSpeech, one sentence per utterance. ttsStart
 * queues the sentences of the first readable page from the current one in mSentenceList, speaks
 * the first and installs a TtsProgressListener. Each later call to speakNextLine moves the
 * sentence just spoken into mReadSentences and mReadRects and speaks the next. When the queue runs
 * dry it loads a following page, but only in cycle or auto-page mode. A non-empty mPageControlList
 * limits reading to its 1-based page numbers. Every button handler first stores the seven
 * ImageViews, so updateState and the TtsStateUpdater it runs can refresh them.
 */
package com.mivabex.uiextensions.modules;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.pdf.PDFDoc;
import com.mivabex.sdk.pdf.SentencesForRead;
import com.mivabex.uiextensions.Module;
import com.mivabex.uiextensions.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.viewer.controls.ReadSentenceTask;
import app.viewer.controls.TtsDrawListener;
import app.viewer.controls.TtsInitListener;
import app.viewer.controls.TtsInitTask;
import app.viewer.controls.TtsProgressListener;
import app.viewer.controls.TtsReadRunnable;
import app.viewer.controls.TtsStateUpdater;

/**
 * Reads the document aloud with the system's text-to-speech: sentence by sentence from the current
 * page, highlighting the sentence read, and on to the next page when the page ends (always in
 * cycle mode, else when the reader asked for it). Seven buttons drive it: previous page, slower,
 * start/pause, stop, faster, next page, cycle.
 */
public class TTS_Module implements Module {
    /**
     * Log tag for pages whose sentences could not be read.
     */
    private static final String TAG = "TTS_Module";

    public final Context mContext;
    public final OFDViewCtrl mOfdViewCtrl;
    /**
     * Stays null until set through setTts. Most actions return early while it is null, and
     * unloadModule sets it back to null.
     */
    public TextToSpeech mTts;
    public final TextToSpeech.OnInitListener mInitListener = new TtsInitListener(this);
    public final OFDViewCtrl.IDrawEventListener mDrawListener = new TtsDrawListener(this);
    /**
     * Reused for every utterance. It is cleared and refilled with a fresh utterance id before each
     * speak call.
     */
    public final HashMap<String, String> mParams = new HashMap<>();
    /** The sentences of the page being read that are still to come. */
    public final ArrayList<SentencesForRead> mSentenceList = new ArrayList<>();
    /** What was read of the page so far, and the rects it covered. */
    public final ArrayList<SentencesForRead> mReadSentences = new ArrayList<>();
    /**
     * Holds copies of each read sentence's rect, made with new RectF, so later changes to a
     * sentence's rect leave them unchanged.
     */
    public final ArrayList<RectF> mReadRects = new ArrayList<>();
    /**
     * Translucent blue with alpha 0x50 out of 0xFF.
     */
    public final Paint mHighlightPaint = new Paint();
    /** The sentence's rect while it is drawn (page view space), else page space. */
    public RectF i1i1J11iii1 = new RectF();
    public SentencesForRead mCurrentSentence;
    /**
     * Holds -1 when nothing is being read. resetState sets it back to -1.
     */
    public int mPageIndex = -1;
    /**
     * 1.0 is the engine's normal rate. Speed down and speed up halve or double it, staying between
     * 0.125 and 8.
     */
    public float mSpeechRate = 1.0f;
    public float mPitch = 1.0f;
    public boolean mTtsInited;
    public boolean mSupperTts;
    public boolean mIsSpeaking;
    public boolean mIsPause;
    public boolean mStopRequested;
    public boolean mCycle;
    public boolean mAutoPageWhenSpeak;
    /**
     * Holds 1-based page numbers. An empty list lets every page be read.
     */
    public ArrayList<Integer> mPageControlList = new ArrayList<>();
    /**
     * Shared by speak and setTtsText, so "notice" and "tts" ids never repeat a number between
     * them.
     */
    private int mUtteranceCount;

    public ImageView mPreviousPageItem;
    public ImageView mSpeedDownItem;
    public ImageView mStartItem;
    public ImageView mStopItem;
    public ImageView mSpeedUpItem;
    public ImageView mNextPageItem;
    public ImageView mCycleItem;

    public TTS_Module(Context context, OFDViewCtrl viewCtrl) {
        mContext = context;
        mOfdViewCtrl = viewCtrl;
        // Only the paint is set up here. The speech engine is made later, by init.
        mHighlightPaint.setColor(Color.argb(0x50, 0x17, 0x9C, 0xD8));
    }

    @Override
    public String getName() {
        return "TTS Module";
    }

    @Override
    public boolean loadModule() {
        // Only the drawing hook is registered. Speech needs init to have been called.
        mOfdViewCtrl.registerDrawEventListener(mDrawListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        mOfdViewCtrl.unregisterDrawEventListener(mDrawListener);
        // shutdown releases the engine. Setting the field to null lets a later init build a new
        // one.
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        mIsSpeaking = false;
        mIsPause = false;
        return true;
    }

    /** Takes the seven buttons and starts the speech engine. */
    public void init(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                     ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        // The engine is built only once. Later init calls just rebind the buttons and refresh
        // them.
        if (mTts == null) {
            new TtsInitTask(this).run();
        }
        updateState();
    }

    private void setItems(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                          ImageView nextPage, ImageView cycle) {
        mPreviousPageItem = previousPage;
        mSpeedDownItem = speedDown;
        mStartItem = start;
        mStopItem = stop;
        mSpeedUpItem = speedUp;
        mNextPageItem = nextPage;
        mCycleItem = cycle;
    }

    /** Starts reading at the current page, or pauses and resumes the reading. */
    public void ttsStart(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                         ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        // Nothing happens without an engine or an open document, not even a button refresh.
        if (mTts == null || mOfdViewCtrl.getDoc() == null) {
            return;
        }
        // While reading, the start button toggles pause. Pausing stops the utterance in progress
        // but keeps the queue and the current sentence.
        if (mIsSpeaking) {
            mIsPause = !mIsPause;
            if (mIsPause) {
                mTts.stop();
            } else if (mCurrentSentence != null) {
                // the interrupted sentence is read again from its start
                setTtsText(this, mCurrentSentence.getCurTtsStr(), mCurrentSentence.getCurTtsLocalLanguage());
            }
            updateState();
            return;
        }
        // A fresh start: the queue is emptied so that loadSentences refills it. The page it
        // returns may be later than the current one if the current page has no text or is not
        // allowed.
        mStopRequested = false;
        mSentenceList.clear();
        mPageIndex = loadSentences(this, mOfdViewCtrl.getCurrentPage(), true);
        // No readable page from here on: a spoken notice says so, the page index falls back to the
        // current page, and reading is not marked as started.
        if (mPageIndex < 0 || mPageIndex >= mOfdViewCtrl.getPageCount()) {
            speak(this, mContext.getResources().getString(R.string.read_page_not_found));
            mPageIndex = mOfdViewCtrl.getCurrentPage();
            updateState();
            return;
        }
        // setSentences clears the read history. The queue is already filled, so it loads nothing
        // more.
        setSentences(this, sentences, mPageIndex);
        mOfdViewCtrl.gotoPage(mPageIndex);
        // loadSentences returns a page index only after queuing a non-empty list, so a first
        // sentence is there to take.
        mCurrentSentence = mSentenceList.remove(0);
        setTtsText(this, mCurrentSentence.getCurTtsStr(), mCurrentSentence.getCurTtsLocalLanguage());
        // Marks reading as on and installs the progress listener, after the first sentence has
        // been handed to the engine.
        continueReading(this, sentences);
    }

    /** Stops reading and forgets where it was. */
    public void ttsStop(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                        ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        resetState();
    }

    public void ttsPreviousPage(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                                ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        // On the first page, index 0, there is no previous page, so the button does nothing.
        if (mTts == null || mOfdViewCtrl.getDoc() == null || mOfdViewCtrl.getCurrentPage() <= 0) {
            return;
        }
        // Stops the sentence in progress at once. The page change itself runs later, as a task
        // posted to the view's message queue.
        mTts.stop();
        mOfdViewCtrl.post(new ReadSentenceTask(this, sentences));
    }

    public void ttsNextPage(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                            ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        if (mTts == null || mOfdViewCtrl.getDoc() == null) {
            return;
        }
        mTts.stop();
        mOfdViewCtrl.post(new TtsReadRunnable(this, sentences));
    }

    /** Halves the speech rate, down to an eighth. */
    public void ttsSpeedDown(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                             ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        // 1.0 becomes 0.5, 0.25, then 0.125. The next halving would give 0.0625, below the floor,
        // so the rate stays.
        if (mSpeechRate / 2 >= 0.125f) {
            mSpeechRate /= 2;
            applyRate();
        }
        updateState();
    }

    /** Doubles the speech rate, up to eight times. */
    public void ttsSpeedUp(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                           ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        // 1.0 becomes 2, 4, then 8. Doubling 8 would give 16, so the rate stays at 8.
        if (mSpeechRate * 2 <= 8.0f) {
            mSpeechRate *= 2;
            applyRate();
        }
        updateState();
    }

    /** Cycle mode: the reading goes on from page to page. */
    public void ttsCycle(ImageView previousPage, ImageView speedDown, ImageView start, ImageView stop, ImageView speedUp,
                         ImageView nextPage, ImageView cycle, SentencesForRead sentences) {
        setItems(previousPage, speedDown, start, stop, speedUp, nextPage, cycle);
        // Takes effect only when a page's queue runs out, in speakNextLine.
        mCycle = !mCycle;
        updateState();
    }

    private void applyRate() {
        if (mTts != null) {
            // A new rate applies to what the engine is next told to speak, so the current sentence
            // is spoken again from its start to be heard at the new rate at once.
            mTts.setSpeechRate(mSpeechRate);
            if (mIsSpeaking && !mIsPause && mCurrentSentence != null) {
                setTtsText(this, mCurrentSentence.getCurTtsStr(), mCurrentSentence.getCurTtsLocalLanguage());
            }
        }
    }

    /** Reads the next sentence of the page, else goes on to the next page that has text, else ends. */
    public void speakNextLine(SentencesForRead sentences) {
        // While paused, neither the queue nor the current sentence moves, so a resume speaks the
        // same sentence again.
        if (mIsPause) {
            return;
        }
        // The sentence that just ended joins the read history, with a copy of its rect.
        if (mCurrentSentence != null) {
            mReadSentences.add(mCurrentSentence);
            mReadRects.add(new RectF(mCurrentSentence.getTtsRectInfo()));
        }
        if (!mSentenceList.isEmpty()) {
            mCurrentSentence = mSentenceList.remove(0);
            setTtsText(this, mCurrentSentence.getCurTtsStr(), mCurrentSentence.getCurTtsLocalLanguage());
            return;
        }
        // The next page is looked for only in cycle or auto-page mode; otherwise -1 ends the
        // reading. For example, with 5 pages, page index 3 done and cycle on, the search starts at
        // 4. If page 4 has no text, the result is -1.
        int next = (mCycle || mAutoPageWhenSpeak) ? loadSentences(this, mPageIndex + 1, true) : -1;
        if (next < 0 || next >= mOfdViewCtrl.getPageCount()) {
            // The reading has ended: nothing is current and the read history is dropped.
            mCurrentSentence = null;
            mIsSpeaking = false;
            mReadSentences.clear();
            mReadRects.clear();
            return;
        }
        mPageIndex = next;
        // A new page starts its history afresh. loadSentences has already filled the queue, so
        // setSentences loads nothing more.
        mReadSentences.clear();
        mReadRects.clear();
        setSentences(this, sentences, mPageIndex);
        mOfdViewCtrl.gotoPage(mPageIndex);
        mCurrentSentence = mSentenceList.remove(0);
        setTtsText(this, mCurrentSentence.getCurTtsStr(), mCurrentSentence.getCurTtsLocalLanguage());
    }

    /** Stops the speech and clears the reading state. */
    public void resetState() {
        if (mTts != null) {
            // The engine, if any, is silenced before the flags are cleared.
            mTts.stop();
        }
        mIsSpeaking = false;
        mIsPause = false;
        mStopRequested = false;
        mCurrentSentence = null;
        mSentenceList.clear();
        mReadSentences.clear();
        mReadRects.clear();
        // Drops the last utterance id, and with it the whole queue, the history and the page, so
        // the next start begins from the current page.
        mParams.clear();
        mPageIndex = -1;
        updateState();
        // The redraw runs with the current sentence and read rects already cleared.
        mOfdViewCtrl.invalidate();
    }

    /** The buttons show the idle state. */
    public void resetAllTtsItem() {
        // Before any handler has stored the buttons there is nothing to refresh.
        if (mStartItem != null) {
            new TtsStateUpdater(this).run();
        }
    }

    public boolean isSpeaking() {
        return mIsSpeaking;
    }

    public boolean isPause() {
        return mIsPause;
    }

    public boolean isSupperTts() {
        return mSupperTts;
    }

    public void setPageControlList(ArrayList<Integer> pageControlList) {
        // null becomes an empty list, which allows every page. A non-null list is kept as passed,
        // not copied.
        mPageControlList = pageControlList == null ? new ArrayList<Integer>() : pageControlList;
    }

    public void setAutoPageWhenSpeak(boolean autoPage) {
        mAutoPageWhenSpeak = autoPage;
    }

    /** While reading, other players are asked to keep quiet; paused or stopped, they may play. */
    public void muteAudioFocus(boolean mute) {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        if (mute) {
            // Asks for transient focus on the music stream. No focus-change listener is passed.
            audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audio.abandonAudioFocus(null);
        }
    }

    private void updateState() {
        if (mStartItem != null) {
            new TtsStateUpdater(this).run();
        }
    }

    private boolean isPageAllowed(int pageIndex) {
        // The page index is 0-based and the list is 1-based. With [1, 3], indexes 0 and 2 may be
        // read, and index 1 may not.
        return mPageControlList.isEmpty() || mPageControlList.contains(pageIndex + 1);
    }

    // ----- the reading steps the listeners and tasks run

    /**
     * The first page from pageIndex on (forward) or back that has text to read, its sentences
     * queued; -1 when there is none.
     */
    public static int loadSentences(TTS_Module module, int pageIndex, boolean forward) {
        PDFDoc doc = module.mOfdViewCtrl.getDoc();
        if (doc == null) {
            return -1;
        }
        int count = module.mOfdViewCtrl.getPageCount();
        // Steps one page at a time in the chosen direction and stops at either end of the
        // document. Going back from 0 checks only page 0.
        for (int i = pageIndex; i >= 0 && i < count; i += forward ? 1 : -1) {
            // Disallowed pages are passed over, not treated as the end.
            if (!module.isPageAllowed(i)) {
                continue;
            }
            try {
                ArrayList<SentencesForRead> found = doc.getPage(i).getSentencesForRead();
                // The queue is replaced only when a page has sentences. A result of -1 leaves it
                // as it was. For example, going forward from 2 when page 2 is empty and page 3 has
                // text returns 3.
                if (!found.isEmpty()) {
                    module.mSentenceList.clear();
                    module.mSentenceList.addAll(found);
                    return i;
                }
            } catch (OFDException e) {
                // A page that fails to load is logged and skipped, and the search goes on to the
                // next page.
                LogUtil.e(TAG, "page " + i + " not read: " + e.getLastError());
            }
        }
        return -1;
    }

    /** Queues the sentences of the page when none are queued yet. */
    public static void setSentences(TTS_Module module, SentencesForRead sentences, int pageIndex) {
        // The read history is always cleared. The page is loaded only when the queue is empty and
        // the index is not negative, so a queue that loadSentences has just filled stays as it is.
        module.mReadSentences.clear();
        module.mReadRects.clear();
        if (module.mSentenceList.isEmpty() && pageIndex >= 0) {
            loadSentences(module, pageIndex, true);
        }
    }

    /** Speaks the text at once, in place of what was being said. */
    public static void speak(TTS_Module module, String text) {
        if (module.mTts == null) {
            return;
        }
        module.mParams.clear();
        // QUEUE_FLUSH drops whatever the engine was saying or had queued, so the notice is heard
        // at once.
        module.mParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "notice" + (++module.mUtteranceCount));
        module.mTts.speak(text, TextToSpeech.QUEUE_FLUSH, module.mParams);
    }

    /** Speaks one sentence in its language; its end moves the reading on. */
    public static void setTtsText(TTS_Module module, String text, String language) {
        if (module.mTts == null) {
            return;
        }
        // A null or empty language keeps the engine's current language. Otherwise the tag is
        // parsed as a BCP 47 language tag.
        if (language != null && !language.isEmpty()) {
            module.mTts.setLanguage(Locale.forLanguageTag(language));
        }
        module.mParams.clear();
        // The key is the same string as TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, so each
        // sentence gets its own "tts" id.
        module.mParams.put("utteranceId", "tts" + (++module.mUtteranceCount));
        module.mTts.speak(text, TextToSpeech.QUEUE_FLUSH, module.mParams);
        // The view redraws with the new current sentence.
        module.mOfdViewCtrl.invalidate();
    }

    /** The reading is on: each spoken sentence hands on to the next. */
    public static void continueReading(TTS_Module module, SentencesForRead sentences) {
        module.mIsSpeaking = true;
        module.mIsPause = false;
        if (module.mTts != null) {
            // A new listener replaces the previous one on every call and is given the sentences
            // passed in.
            module.mTts.setOnUtteranceProgressListener(new TtsProgressListener(module, sentences));
        }
        module.updateState();
    }

    public static Context getContext(TTS_Module module) {
        return module.mContext;
    }

    public static TextToSpeech.OnInitListener getInitListener(TTS_Module module) {
        return module.mInitListener;
    }

    public static void setTts(TTS_Module module, TextToSpeech tts) {
        module.mTts = tts;
    }

    public static View getTtsView(TTS_Module module) {
        // The view control is itself a View and is returned as one.
        return module.mOfdViewCtrl;
    }

    public static OFDViewCtrl getViewCtrl(TTS_Module module) {
        return module.mOfdViewCtrl;
    }

    public static List<SentencesForRead> getSentenceList(TTS_Module module) {
        return module.mSentenceList;
    }

    public static int getPageIndex(TTS_Module module) {
        return module.mPageIndex;
    }

    public static void setPageIndex(TTS_Module module, int pageIndex) {
        module.mPageIndex = pageIndex;
    }

    public static void setStatus(TTS_Module module, boolean speaking) {
        module.mIsSpeaking = speaking;
    }

    public static SentencesForRead getCurrentSentence(TTS_Module module) {
        return module.mCurrentSentence;
    }

    public static void setCurrentSentence(TTS_Module module, SentencesForRead sentence) {
        module.mCurrentSentence = sentence;
    }

    // ----- the same, under the names other listeners and tasks use

    public static OFDViewCtrl iJllllllllllllJJllllllii(TTS_Module module) {
        return module.mOfdViewCtrl;
    }

    public static TextToSpeech Jilllllllllllllillllll(TTS_Module module) {
        return module.mTts;
    }

    public static ImageView Jll1llllll1lJlllllli1(TTS_Module module) {
        return module.mStartItem;
    }

    public static ImageView illllllllllllliJilJJl(TTS_Module module) {
        return module.mPreviousPageItem;
    }

    public static ImageView Jlllllllllllll1Jllllllilllllll(TTS_Module module) {
        return module.mNextPageItem;
    }

    public static ImageView JJlllllliiJillllllJi1i(TTS_Module module) {
        return module.mSpeedUpItem;
    }

    public static ImageView J11illlllllllllllJiJi1l(TTS_Module module) {
        return module.mSpeedDownItem;
    }

    public static ImageView Jliillllll1llllllliJ1i(TTS_Module module) {
        return module.mStopItem;
    }

    public static ImageView Jililli1lJ(TTS_Module module) {
        return module.mCycleItem;
    }

    /** Cycle mode is off (the cycle button then shows its plain state). */
    public static boolean JiiiiJ1li(TTS_Module module) {
        // This is the inverse of mCycle, so true means cycle mode is off.
        return !module.mCycle;
    }

    public static boolean JJ1Jllllllli1illllll(TTS_Module module) {
        return module.mIsSpeaking;
    }

    public static boolean Jllllllill1111llllllJJi(TTS_Module module) {
        return module.mIsPause;
    }

    public static float JJillllllllllllllllllJ1JJi11(TTS_Module module) {
        return module.mSpeechRate;
    }

    public static float illllllJJllllll1Jillllll1i(TTS_Module module) {
        return module.mPitch;
    }

    public static void JJJlllllllllllllJi1JilJ(TTS_Module module, boolean inited) {
        module.mTtsInited = inited;
    }

    /** The buttons follow the reading state. */
    public static void JJJlllllllllllllJi1JilJ(TTS_Module module) {
        // Unlike updateState, this posts the refresh to the view's message queue instead of
        // running it at once, so it can be called from a callback that is not on the UI thread.
        if (module.mStartItem != null) {
            module.mOfdViewCtrl.post(new TtsStateUpdater(module));
        }
    }

    public static void Jlllllllllllll11iiiJlllllllllllll(TTS_Module module, boolean supported) {
        module.mSupperTts = supported;
    }

    public static HashMap<String, String> Jlllllllllllll11iiiJlllllllllllll(TTS_Module module) {
        return module.mParams;
    }

    public static boolean iillllllliJlllllli(TTS_Module module) {
        // Cleared by ttsStart and resetState. Only this pair of accessors touches it in between.
        return module.mStopRequested;
    }

    public static void i1illllll1Jlllllllll1lllllll(TTS_Module module, boolean stopRequested) {
        module.mStopRequested = stopRequested;
    }

    public static void i1llllllllllllliJllllllJ(TTS_Module module, boolean speaking) {
        module.mIsSpeaking = speaking;
    }

    public static void i1llllllllllllliJllllllJ(TTS_Module module, SentencesForRead sentence) {
        module.mCurrentSentence = sentence;
    }

    public static SentencesForRead i1llllllllllllliJllllllJ(TTS_Module module) {
        return module.mCurrentSentence;
    }

    public static void i1llllllllllllliJllllllJ(TTS_Module module, int pageIndex) {
        module.mPageIndex = pageIndex;
    }

    public static int i1illllll1Jlllllllll1lllllll(TTS_Module module) {
        return module.mPageIndex;
    }

    public static int i1llllllllllllliJllllllJ(TTS_Module module, int pageIndex, boolean forward) {
        // Same as loadSentences. It returns the page found, or -1.
        return loadSentences(module, pageIndex, forward);
    }

    public static void i1llllllllllllliJllllllJ(TTS_Module module, String text) {
        // Same as speak. The text interrupts anything being said.
        speak(module, text);
    }

    public static void i1llllllllllllliJllllllJ(TTS_Module module, SentencesForRead sentences, int pageIndex) {
        setSentences(module, sentences, pageIndex);
    }

    public static void i1llllllllllllliJllllllJ(TTS_Module module, String text, String language) {
        // Same as setTtsText: the sentence is spoken in its language, in place of what was being
        // said.
        setTtsText(module, text, language);
    }

    public static void i1illllll1Jlllllllll1lllllll(TTS_Module module, SentencesForRead sentences) {
        // Same as continueReading.
        continueReading(module, sentences);
    }

    public static List<SentencesForRead> J1iJJilllllllJJ1ii(TTS_Module module) {
        return module.mSentenceList;
    }

    public static List<SentencesForRead> illlllllll1lJJllllll(TTS_Module module) {
        // Returns the live history list, so changes made through it show up in the module.
        return module.mReadSentences;
    }

    public static List<RectF> illllllJJJJilJ1ilJ(TTS_Module module) {
        // These rects run parallel to the list above, one copy per read sentence, and are cleared
        // with it.
        return module.mReadRects;
    }

    public static Paint JllllllJi1llllll11J1l(TTS_Module module) {
        return module.mHighlightPaint;
    }
}
