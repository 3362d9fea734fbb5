package com.talvaro;

/**
 * Pairs each debug switch with a storage key and a short tag. KEY_DEBUG_ALL_STATE carries a null
 * tag.
 */
public enum DebugStateKey {
    KEY_DEBUG_ALL_STATE("key_debug_all_state", null),
    KEY_DEBUG_PERF_STATE("key_debug_perf_state", "perf"),
    KEY_DEBUG_VIO_STATE("key_debug_vio_state", "vio"),
    KEY_DEBUG_CLOUD_STATE("key_debug_cloud_state", "cloud"),
    KEY_DEBUG_TRACK_STATE("key_debug_track_state", "track"),
    KEY_DEBUG_CLOUDPLAYBACK_STATE("key_debug_cloudplayback_state", "cloudReplay"),
    KEY_DEBUG_SUBEVENT_STATE("key_debug_subevent_state", "subEventInfo"),
    KEY_DEBUG_CLOUDREPLAY_AUTO("key_debug_cloudReplay_auto", "cloudReplay_auto");


    private final String tag;
    private final String key;

    /**
     * The arguments come as key then tag, the reverse of the field declaration order.
     */
    private DebugStateKey(String key, String tag) {
        this.key = key;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }
}
