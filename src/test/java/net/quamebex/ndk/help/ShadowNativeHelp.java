package net.quamebex.ndk.help;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library ndk-lib behind NativeHelp, which can't be had: under Robolectric
 * it loads no library and hands out SM4 keys and IVs of its own (32 hex characters each), made for
 * this stand-in and unrelated to the app's real ones. Registered in robolectric.properties.
 */
@Implements(NativeHelp.class)
public class ShadowNativeHelp {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String getSmKey1() {
        return "000102030405060708090a0b0c0d0e0f";
    }

    @Implementation
    protected static String getSmIv1() {
        return "101112131415161718191a1b1c1d1e1f";
    }

    @Implementation
    protected static String getSmKey2() {
        return "202122232425262728292a2b2c2d2e2f";
    }

    @Implementation
    protected static String getSmIv2() {
        return "303132333435363738393a3b3c3d3e3f";
    }
}
