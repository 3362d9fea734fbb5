package net.quamebex.android.mztapp.utils.sm4;

/**
 * SM4-CBC of the module's requests and answers: the app's SM4 cipher with its first key pair
 * (net.quamebex.ndk.help.NativeHelp.getSmKey1/getSmIv1).
 */
public class Sm4Utils extends net.melvono.base.utils.sm4.Sm4Utils {

    public Sm4Utils() {
        super(1);
    }
}
