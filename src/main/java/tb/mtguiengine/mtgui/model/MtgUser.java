/*
 * Holds a participant's uid and name, both fixed at construction, in the form the meeting screen
 * hands to the host's listener on joining.
 */
package tb.mtguiengine.mtgui.model;

/**
 * A participant of a meeting.
 */
public class MtgUser {

    private final long uid;
    private final String name;

    public MtgUser(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
