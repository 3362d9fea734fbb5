package com.talvaro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's configuration: the app's credentials and the modules it runs.
 */
public class SdkModule {
    private final String appKey;
    private final String appSecret;
    private final String userId;
    private final String token;
    private final BaseCallback[] modules = {new SdkModuleConfig()};

    public SdkModule(String appKey, String appSecret, String userId, String token) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.userId = userId;
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public BaseCallback[] getModules() {
        return modules;
    }

    /** The bridge classes of all modules: the classes the web application may call. */
    public List<Class> getBridgeClasses() {
        List<Class> classes = new ArrayList<>();
        for (BaseCallback module : modules) {
            classes.addAll(Arrays.asList(module.getModuleClasses()));
        }
        return classes;
    }
}
