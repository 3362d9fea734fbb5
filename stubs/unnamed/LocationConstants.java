// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// Defaults of the positioning.
package unnamed;

public class LocationConstants {
    /** old / new weights of a fix while the device moves */
    public static final float[] defaultMotionProportion = {0.3f, 0.7f};
    /** old / new weights of a fix while the device stands still */
    public static final float[] defaultStaticProportion = {0.8f, 0.2f};
    /** beacon uuids that count; empty: every iBeacon */
    public static String[] scanUuids = new String[0];
}
