package tb.mtguiengine.mtgui.module.base;

/**
 * Base of the meeting screen's module kits (chat, toolbar, waiting room): each follows the
 * screen's orientation.
 */
public interface IMtgBaseModuleKit {
    void setOrientation(int orientation);
}
