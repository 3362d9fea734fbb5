/*
 * Keyboard listener for the typewriter tool that ignores the keyboard opening and, when it hides,
 * clears the tool's touch-captured flag through its static setter.
 */
package app.typewriter;

import app.ofd.freetext.util.KeyboardUtil;

public class InkMenuClickListener implements KeyboardUtil.KeyboardListener{
    public final TypewriterToolHandler toolHandler;

    public InkMenuClickListener(TypewriterToolHandler toolHandler){
        this.toolHandler=toolHandler;
    }
    @Override
    public void onKeyboardShown(int keyboardHeightInPx) {
    }

    @Override
    public void onKeyboardHidden() {
        TypewriterToolHandler.setTouchCaptured(toolHandler, false);
    }
}
