package tb.mtguiengine.mtgui.view.chat.jupiter;

/**
 * Tells the toolbar that a chat message arrived while the chat was hidden.
 */
public interface MtgUIToolBarRedInterface {
    void onChatNewMsg();
}
