package app.annots.reply.geometry;

/**
 * A touch sample of the pen: where it was (view coordinates) and how hard it was pressed (0..1).
 */
public class AnnotPoint {
    public float x;
    public float y;
    public float pressure;

    public AnnotPoint(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }
}
