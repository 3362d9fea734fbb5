package app.iccard;

import android.app.Application;
import android.os.Build;

public class StorageHelper {
    public static SeCardManager seCardManager = null;

    /**
     * The first non-null manager is cached. A null result leaves seCardManager unset, so the next
     * call tries again.
     */
    public static boolean initStorage(Application application) {
        if (seCardManager != null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // makes sure the app-specific external storage directories exist
            application.getExternalFilesDirs(null);
        }

        seCardManager = SeCardManager.getInstance(application);

        return seCardManager != null;
    }

}
