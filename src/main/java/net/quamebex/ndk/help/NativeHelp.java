/*
 * Loads the native library "ndk-lib" on first use and exposes four static string getters
 * implemented there.
 */
package net.quamebex.ndk.help;

public class NativeHelp {


    static {
        System.loadLibrary("ndk-lib");
    }

    public static native String getSmKey1();
    public static native String getSmIv1();

    public static native String getSmKey2();
    public static native String getSmIv2();
}
