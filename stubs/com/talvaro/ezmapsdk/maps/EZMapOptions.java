/* Stand-in for the vector-map SDK com.talvaro.ezmapsdk (a renamed map engine, not served): only the
 * members the project calls, with no rendering; see EZMapEngine. */
package com.talvaro.ezmapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

import com.talvaro.ezmapsdk.camera.CameraPosition;

public class EZMapOptions {
    private boolean textureMode;
    private boolean translucentTextureSurface;
    private CameraPosition camera;

    public static EZMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        return new EZMapOptions();
    }

    public EZMapOptions textureMode(boolean textureMode) {
        this.textureMode = textureMode;
        return this;
    }

    public EZMapOptions translucentTextureSurface(boolean translucent) {
        this.translucentTextureSurface = translucent;
        return this;
    }

    public EZMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    CameraPosition getCamera() {
        return camera;
    }
}
