package app.annots.reply.geometry.transform;

import android.graphics.PointF;

import app.annots.reply.geometry.AnnotPoint;

/**
 * Turns a touch sample into the coordinates the pen draws in.
 */
public abstract class PointConverter {
    public abstract PointF convertPoint(AnnotPoint point);
}
