/*
 * Extends the typewriter state with touch position, cursor point and page view height.
 */
package app.ofd.freetext.image.typewriter.handler;

import app.typewriter.TypewriterState;

public interface DeleteAnnotCallback extends TypewriterState {
    int getTouchDownY();

    String getCursorPoint();

    int getPageViewHeight();
}
