/*
 * Gathers integer identifiers for the annotation view types in one place; the fields are static
 * but not final.
 */
package app.core.view.annot;

public class ItemIds {
    public static int ANCHOR_VIEW_ID = 122;
    public static int INDEX_LISTENER_ID = 129;
    public static int SELECTION_LISTENER_ID = 137;
    public static int CIRCLE_ITEM_ID = 140;
    public static int TOOLBAR_PANEL_ID = 141;
    public static int INTERCEPT_LAYOUT_ID = 135;
    public static int ITEM_IDS_ID = 139;
    public static int MENU_ITEM_ID = 146;
}
