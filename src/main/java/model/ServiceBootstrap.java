package model;

import android.content.Context;

import java.io.File;

import login.PrefsHelper;
import login.VpnConfig;

/**
 * Run when the service is created: points VpnConfig at the config directory and takes back the
 * SSO link that an earlier login kept in the "Setting" preferences.
 */
public class ServiceBootstrap {
    private final Context context;

    public ServiceBootstrap(Context context) {
        this.context = context;
    }

    public void start() {
        File base = context.getExternalFilesDir("sslconfig");
        if (base != null) {
            VpnConfig.getInstance().setBaseDir(base.getPath());
        }
        PrefsHelper prefs = VpnConfig.getInstance().getPrefs();
        if (prefs.readInt("enableSSO") == 1) {
            VpnConfig.getInstance().setSsoEnabled(true);
            VpnConfig.getInstance().setSsoLink(prefs.readString("ssoUrl"));
            VpnConfig.getInstance().setSsoRandom(prefs.readString("ssoRandom"));
        }
    }
}
