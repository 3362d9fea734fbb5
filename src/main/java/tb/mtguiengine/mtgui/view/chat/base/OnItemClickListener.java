package tb.mtguiengine.mtgui.view.chat.base;

/**
 * Click on a row of a meeting chat list.
 */
public interface OnItemClickListener {
    void onItemClick(int position, Object data);
}
