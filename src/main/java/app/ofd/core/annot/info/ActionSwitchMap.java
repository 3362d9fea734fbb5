/*
 * Maps each AnnotAction.ActionCallback ordinal to a case number: ADD to 1, DELETE to 2, MODIFY to
 * 3, and every other constant stays 0.
 */
package app.ofd.core.annot.info;

import annot.info.AnnotAction;

/**
 * Switch table mapping each action callback to its case index.
 */
public class ActionSwitchMap {
    public static final int[] SWITCH_MAP_ACTION_CALLBACK = new int[AnnotAction.ActionCallback.values().length];

    static {
        // Each assignment has its own guard, so a constant missing at run time leaves only its own
        // entry at 0.
        try {
            SWITCH_MAP_ACTION_CALLBACK[AnnotAction.ActionCallback.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP_ACTION_CALLBACK[AnnotAction.ActionCallback.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP_ACTION_CALLBACK[AnnotAction.ActionCallback.MODIFY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
