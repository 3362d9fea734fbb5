// Stand-in for the positioning core of the BLE location library com.galnotia.locationlib, shipped
// obfuscated in the default package (imported here as "unnamed"; not in the repo, not served).
// Experiment switches.
package unnamed;

public class ExpConfig {
    /** experimental mode: scans are logged */
    public static boolean expMode = false;
}
