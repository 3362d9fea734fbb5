package tb.mtguiengine.mtgui.module;

/**
 * The meeting screen's main module: what its modules ask of the screen.
 */
public class MtgUIEngineMainModule {

    public interface IMtgUIChangeListener {
        /** 0 asks for landscape, 1 for portrait, 2 follows the sensor. */
        void onViewOrientationChange(int orientation);
    }
}
