/*
 * A ToolItem button for the circle tool, adding nothing beyond ToolItem's id and picture setters.
 */
package app.plugin.shapes.controls.toolbar.impl;

import android.content.Context;

import app.plugin.shapes.controls.toolbar.ToolItem;

/** The circle tool's button. */
public class CircleToolItem extends ToolItem {
    public CircleToolItem(Context context) {
        super(context);
    }
}
