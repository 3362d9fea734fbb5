package net.quamebex.android.mztapp;

import net.quamebex.ndk.help.NativeHelp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "ndk-lib" behind NativeHelp, which can't be had here: no library
 * is loaded and the SM4 key pairs are this stand-in's own (32 hex characters each), not the real ones.
 * Used with @Config(shadows = ShadowNativeHelp.class, instrumentedPackages = "net.quamebex.ndk").
 */
@Implements(NativeHelp.class)
public class ShadowNativeHelp {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getSmKey1() {
        return "6d7a742d6c6f63616c2d6b65792d3031";
    }

    @Implementation
    protected static String getSmIv1() {
        return "6d7a742d6c6f63616c2d69762d2d3031";
    }

    @Implementation
    protected static String getSmKey2() {
        return "6d7a742d6c6f63616c2d6b65792d3032";
    }

    @Implementation
    protected static String getSmIv2() {
        return "6d7a742d6c6f63616c2d69762d2d3032";
    }
}
