/*
 * Declares JNI entry points backed by the native library that the static block loads. Every method
 * is native, so each call depends on that load having succeeded.
 */
package mellerel.doc.reader;

import android.util.Log;

public class NativeOcrYY {
	private static final String TAG = "NativeOcr";

	public native int startOCR(long[] guid, byte[] strlicense,
			byte[] wLicense, int col, int row, byte[] extraData);

	public native int closeOCR(long[] guid);

	public native long loadImageMem(long guid, long bmpData, int srcwidth, int srcheight, int i);

	public native int freeImage(long id, long[] guid);

	public native int GetColumnInfo(long ocrEng, int mode, byte[] text, int textsize, int[] num);

	public native int LicenseStr(byte[] license);

	public native int HcGrayConvert(long handle, int width, int height, int[] srcPixels, int[] dstPixels);
	public native int DoCarInvoiceOcr(long guid, long[] image, byte[] result, int resultSize);

	private static final String LIB = "ThreeCertificate";
	static {
		// Runs once at class initialization. An Exception thrown while loading is logged under
		// "ocrengine" rather than rethrown.
		try {
			System.loadLibrary(LIB);
		}
		catch (Exception e) {
			Log.e("ocrengine", "", e);
		}
	}

}
