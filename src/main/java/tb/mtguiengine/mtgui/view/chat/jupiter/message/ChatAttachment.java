package tb.mtguiengine.mtgui.view.chat.jupiter.message;

/**
 * Attachment of a private chat message in the old format: the one receiver.
 */
public class ChatAttachment {
    public int priviteId;
    public String priviteName;
}
