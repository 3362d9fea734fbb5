package app.plugin.shapes.controls.toolbar;

/** Ids of the shape tools' toolbar items. */
public class Constants {
    /** The circle tool's item (the engine's circle annotation type). */
    public static final int ET_CIRCLE = 6;
}
