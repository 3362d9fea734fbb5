// Stand-in for the document engine's licence manager (outside renderer library). The licence
// checks stay in force: no licence can be had here, so every feature is refused.
package com.mivabex.sdk;

import android.content.Context;

import com.mivabex.sdk.common.OFDException;

public class LicenseManager {
    /** Answer of Library.checkLicense: success() once licensed, failed(code) otherwise. */
    public interface Callback {
        void success();

        void failed(int errorCode);
    }

    /** No feature is authorised without a licence. */
    public static boolean isAuthorized(String featureId) {
        return false;
    }

    /** Throws the licence error for every feature. */
    public static void checkAuthorization(String featureId) throws OFDException {
        throw new OFDException(OFDException.e_errLicense);
    }

    /** There is no licence file: no information. */
    public static String getLicenseInfo(Context context, String path) {
        return "";
    }

    public static void doClearLicenseFile(String path) {
        if (path != null) {
            new java.io.File(path).delete();
        }
    }
}
