package app.iccard;

import android.app.Application;
import android.os.Build;

public class StorageHelper {
    public static SeCardManager storageDir = null;

    /**
     * The first non-null manager is cached. A null result leaves storageDir unset, so the next
     * call tries again.
     */
    public static boolean initStorage(Application application) {
        if (storageDir != null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // makes sure the app-specific external storage directories exist
            application.getExternalFilesDirs(null);
        }

        storageDir = SeCardManager.getInstance2(application);

        return storageDir != null;
    }

}
