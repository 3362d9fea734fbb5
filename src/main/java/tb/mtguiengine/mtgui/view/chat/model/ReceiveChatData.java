package tb.mtguiengine.mtgui.view.chat.model;

/**
 * A received notice: its text, time and whether its row shows the time.
 */
public class ReceiveChatData {
    private String msg;
    private long timeStamp;
    private boolean bShowTimeStamp;

    public ReceiveChatData(String msg, long timeStamp, boolean bShowTimeStamp) {
        this.msg = msg;
        this.timeStamp = timeStamp;
        this.bShowTimeStamp = bShowTimeStamp;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean getbShowTimeStamp() {
        return bShowTimeStamp;
    }
}
