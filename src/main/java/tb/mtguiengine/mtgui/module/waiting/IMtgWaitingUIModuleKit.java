/*
 * Contract of the waiting-room screen module, in pairs: module init and uninit, view create and
 * destroy, toolbar show and hide, and the chat's new-message mark show and hide. Taps on chat and
 * on close reach the screen through OnUIViewClickListener.
 */
package tb.mtguiengine.mtgui.module.waiting;

import android.content.Context;
import android.view.ViewGroup;

import tb.mtguiengine.mtgui.view.MtgUIPopupView;

/**
 * The waiting-room screen shown before the host admits the user.
 */
public interface IMtgWaitingUIModuleKit {

    /**
     * Receives the waiting room's two taps: open the chat, and close the waiting room.
     */
    interface OnUIViewClickListener {
        void onChatButtonClick();

        void onCloseWaitingRoomClick();
    }

    void initModule();

    void unInitModule();

    void createView(Context context, ViewGroup rootView);

    void destroyView();

    MtgUIPopupView getFirstPopupView();

    void setOrientation(int orientation);

    void setParentView(ViewGroup parentView);

    void hideToolbar();

    void showToolbar();

    void setOnUIViewClickListener(OnUIViewClickListener listener);

    void showChatNewMsg();

    void hideChatNewMsg();
}
