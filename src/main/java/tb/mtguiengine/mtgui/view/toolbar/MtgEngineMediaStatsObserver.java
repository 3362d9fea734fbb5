/*
 * Collects the engine's statistics callbacks into two link quality codes and an ordered map of
 * stream rows, and turns them into display text. getUpStream and getDownStream label the quality
 * codes with arrows, and the inner NetWorkDataAdapter shows one text row per map entry for a list
 * view. The adapter copies the map only in its notifyDataSetChanged, so the list changes after the
 * callbacks only once that is called. onJoinMeeintg and onLeaveMeeting both reset everything.
 */
package tb.mtguiengine.mtgui.view.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tb.mtgengine.mtg.MtgEngine;

/**
 * The meeting's media statistics for the network overlay: link quality up and down, the local
 * audio/video state and the streams subscribed to, one row each.
 */
public class MtgEngineMediaStatsObserver implements MtgEngine.IMtgStatsObserver {
    /**
     * Indexed by quality code: 0 shows "-", 1 to 6 show a label.
     */
    private static final String[] QUALITY = {"-", "excellent", "good", "poor", "bad", "very bad", "down"};

    private final Context mContext;
    private int mUplink;
    private int mDownlink;
    /**
     * Key names the stream and value is the text after it; LinkedHashMap keeps rows in
     * first-insert order, and a put on an existing key updates that row in place.
     */
    private final Map<String, String> mStreams = new LinkedHashMap<>();

    public MtgEngineMediaStatsObserver(Context context) {
        mContext = context;
    }

    private static String _quality(int q) {
        // Codes outside the table show as the number: uplink 3 reads "↑ poor", uplink 9 reads "↑
        // 9".
        return q >= 0 && q < QUALITY.length ? QUALITY[q] : String.valueOf(q);
    }

    public CharSequence getUpStream(TextView view) {
        return "\u2191 " + _quality(mUplink);
    }

    public CharSequence getDownStream(TextView view) {
        return "\u2193 " + _quality(mDownlink);
    }

    public void onJoinMeeintg() {
        mUplink = 0;
        mDownlink = 0;
        mStreams.clear();
    }

    public void onLeaveMeeting() {
        onJoinMeeintg();
    }

    @Override
    public void onNetworkQuality(int uplink, int downlink) {
        mUplink = uplink;
        mDownlink = downlink;
    }

    public void onLocalAudioStatus(int status) {
        // Each status update overwrites the same row, so only the latest status shows.
        mStreams.put("local audio", "status " + status);
    }

    public void onLocalVideoStatus(String sourceId, int status) {
        // One row per video source, e.g. "local video cam1 status 2".
        mStreams.put("local video " + sourceId, "status " + status);
    }

    public void onModifySubscribeAudio(boolean isSubscrib, int uid, String extData) {
        _subscribe(isSubscrib, "audio " + uid, "");
    }

    public void onModifySubscribeVideo(boolean isSubscrib, int uid, String sourceid, String sourceName, String extData) {
        _subscribe(isSubscrib, "video " + uid + " " + sourceid, sourceName);
    }

    public void onModifySubscribeScreenShare(boolean isSubscrib, int uid, String sourceid, int flag) {
        _subscribe(isSubscrib, "screen " + uid + " " + sourceid, "");
    }

    /**
     * Subscribing adds or updates the row, unsubscribing removes it; removing a key never added
     * does nothing.
     */
    private void _subscribe(boolean subscribe, String key, String value) {
        if (subscribe) {
            mStreams.put(key, value);
        } else {
            mStreams.remove(key);
        }
    }

    /** One row per stream of the observer. */
    public class NetWorkDataAdapter extends BaseAdapter {
        /**
         * An inner (non-static) class, so it reads the enclosing observer's map directly.
         */
        private final Context mAdapterContext;
        private List<Map.Entry<String, String>> mRows = new ArrayList<>();

        public NetWorkDataAdapter(Context context) {
            mAdapterContext = context;
        }

        @Override
        public void notifyDataSetChanged() {
            // The row list is rebuilt from the map only here, so rows added or removed after this
            // appear only at the next call.
            mRows = new ArrayList<>(mStreams.entrySet());
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when it is a TextView, else creates a plain one; a subscribed
            // video from uid 5, source "cam", name "front" reads "video 5 cam front".
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(mAdapterContext);
            Map.Entry<String, String> e = mRows.get(position);
            row.setText(e.getKey() + " " + e.getValue());
            return row;
        }
    }
}
