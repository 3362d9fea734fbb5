package tb.mtguiengine.mtgui.event;

/**
 * Asks the meeting screen to open the local audio (102) or a camera (103, with its source id)
 * once the system permission for it is granted.
 */
public class EventBusTypeOnRequestPermission {
    public static final int TYPE_AUDIO = 102;
    public static final int TYPE_VIDEO = 103;

    public final int type;
    public final String sourceId;

    public EventBusTypeOnRequestPermission(int type) {
        this(type, null);
    }

    public EventBusTypeOnRequestPermission(int type, String sourceId) {
        this.type = type;
        this.sourceId = sourceId;
    }
}
