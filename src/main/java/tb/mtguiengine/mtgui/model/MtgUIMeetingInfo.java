package tb.mtguiengine.mtgui.model;

/**
 * Display settings of the meeting screen that outlive one meeting.
 */
public class MtgUIMeetingInfo {
    private static boolean sShowNetwork;

    public static boolean getShowNetwork() {
        return sShowNetwork;
    }

    public static void setShowNetwork(boolean show) {
        sShowNetwork = show;
    }
}
