/*
 * Pairs a received or sent room message with a flag that is true when this client sent it;
 * getSendName gives an empty string when the message carries no sender profile.
 */
package tb.mtguiengine.mtgui.view.chat.jupiter.message;

import com.guahao.jupiter.response.live.WDRoomMessage;

/**
 * A meeting chat message and whether this client sent it.
 */
public class ChatMessage {
    private final WDRoomMessage mMessage;
    private final boolean mIsSend;

    public ChatMessage(WDRoomMessage message, boolean isSend) {
        mMessage = message;
        mIsSend = isSend;
    }

    public WDRoomMessage getMessage() {
        return mMessage;
    }

    public boolean getIsSend() {
        return mIsSend;
    }

    public String getSendName() {
        return mMessage.senderUserProfile == null ? "" : mMessage.senderUserProfile.getNickName();
    }
}
