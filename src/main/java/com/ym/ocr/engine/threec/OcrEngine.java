/*
 * Recognises invoice images through a native OCR library. Each run starts a native engine with
 * startOcr, decodes the image with ImageEngine, passes its pixel memory to loadImageMem, runs
 * DoCarInvoiceOcr into a 1024-byte buffer, then frees the image and closes the engine. Every
 * native handle is held twice: as a long passed by value and as a one-element array the native
 * calls fill or receive. doOcr takes image bytes and decodes GBK text, while doImportOcr takes a
 * file path and keeps the raw bytes.
 */
package com.ym.ocr.engine.threec;

import android.util.Log;

import mellerel.doc.reader.NativeOcrYY;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 
 * 发票识别引擎
 */
public class OcrEngine {
	/**
	 * One-element arrays act as out-parameters: startOCR fills ppEngine[0], and the free and close
	 * calls receive the arrays holding the handle.
	 */
	protected long[] ppEngine = null;
	protected long[] ppImage = null;
	protected long[] ppField = null;
	/**
	 * Copies of the array slots passed as the first argument of native calls; 0 means no handle.
	 */
	protected long pEngine = 0;
	protected long pImage = 0;
	protected long pField = 0;

	protected NativeOcrYY mNativeOcr = null;

	public OcrEngine() {
		ppEngine = new long[1];
		ppImage = new long[1];
		ppField = new long[1];
		mNativeOcr = new NativeOcrYY();
	}

	@Override
	public void finalize() {
		ppEngine = null;
		ppImage = null;
		ppField = null;
		mNativeOcr = null;
		pEngine = 0;
		pImage = 0;

	}

	/**
	 * True only when hData is nonzero and the native load returns a nonzero image handle; pEngine
	 * must already be set by startOcr.
	 */
	public boolean loadImageMem(long hData, int width, int height,
			int enBitcount) {
		boolean loaded = false;
		if (hData != 0) {
			pImage = mNativeOcr.loadImageMem(pEngine, hData, width, height,
					enBitcount);
			if (pImage != 0) {
				ppImage[0] = pImage;
				loaded = true;
			}
		}
		return loaded;
	}

	public void freeImage() {
		if (mNativeOcr != null) {
			mNativeOcr.freeImage(pEngine, ppImage);
			ppImage[0] = 0;
			pImage = 0;
		}
	}

	public void closeOcr() {
		if (mNativeOcr != null) {
			mNativeOcr.closeOCR(ppEngine);
			ppEngine[0] = 0;
			pEngine = 0;
		}
	}

	/**
	 * On success ret is 1 and text is set; a failed start copies startOcr's code into ret, while a
	 * decode or load failure after a good start leaves ret at 0.
	 */
	public ResultInfo doOcr(byte[] imgData) {
		int iErr = startOcr();
		ResultInfo ri = new ResultInfo();
		Log.d("tag", "<-so->" + iErr);
		ri.setRet(0);
		if (iErr == 1) {
			ImageEngine ie = new ImageEngine();

			if (ie.init(3, 100)) {
				if (ie.load(imgData)) {
					int nWidth = ie.getWidth();
					int nHeight = ie.getHeight();
					int nBitCount = ie.getComponent();
					if (loadImageMem(ie.getDataEx(), nWidth, nHeight, nBitCount)) {
						byte[] text = new byte[1024];
						Log.d("tag", "<-DoCarInvoiceOcr--s->");
						int nRet = mNativeOcr.DoCarInvoiceOcr(pEngine, ppImage,
								text, 1024);
						Log.d("tag", "<-DoCarInvoiceOcr--e->" + nRet);
						ri.setRet(nRet);

						if (nRet == 1) {
							try {
								int len = 0;
								// Stops at the first zero byte so buffer padding is excluded; for
								// example 6 text bytes followed by zeros give len 6, and a buffer
								// with no zero uses all 1024.
								while (len < text.length && text[len] != 0) {
									len++;
								}
								String s = new String(text, 0, len, "gbk");
								ri.setText(s);
								ri.setRet(1);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						freeImage();
						closeOcr();
					} else {
						Log.d("tag", "<-3->");
					}
				} else {
					Log.d("tag", "<-2->");
				}
			} else {
				Log.d("tag", "<-1->");
			}
			ie.finalize();
			// Closes the engine on paths where the image never loaded; the success path already
			// zeroed pEngine at closeOcr, so it is not closed twice.
			if (pEngine != 0) {
				closeOcr();
			}
			finalize();

		} else {
			ri.setRet(iErr);
		}
		return ri;
	}

	
	/**
	 * 
	 * @param fileName 待识别图片路径
	 */
	public ResultInfo doImportOcr(String fileName) {
		int iErr = startOcr();
		ResultInfo ri = new ResultInfo();
		Log.d("tag", "<-so->" + iErr);
		ri.setRet(0);

		if (iErr == 1) {
			ImageEngine ie = new ImageEngine();

			if (ie.init(3, 100)) {
				if (ie.load(fileName)) {
					int nWidth = ie.getWidth();
					int nHeight = ie.getHeight();
					int nBitCount = ie.getComponent();
					if (loadImageMem(ie.getDataEx(), nWidth, nHeight, nBitCount)) {
						byte[] text = new byte[1024];
						Log.d("tag", "<-DoCarInvoiceOcr--s->");
						int nRet = mNativeOcr.DoCarInvoiceOcr(pEngine, ppImage,
								text, 1024);
						Log.d("tag", "<-DoCarInvoiceOcr--e->" + nRet);

						ri.setRet(nRet);

						if (nRet == 1) {
							// The raw buffer is stored here without GBK decoding, up to its first zero byte.
							int len = 0;
							while (len < text.length && text[len] != 0) {
								len++;
							}
							ri.setCharInfo(Arrays.copyOf(text, len));
							ri.setRet(1);
						}
						freeImage();
						closeOcr();
					} else {
						Log.d("tag", "<-3->");
					}
				} else {
					Log.d("tag", "<-2->");
				}
			} else {
				Log.d("tag", "<-1->");
			}
			ie.finalize();
			if (pEngine != 0) {
				closeOcr();
			}

		} else {
			ri.setRet(iErr);
		}

		return ri;
	}

	private int startOcr() {
		int iErr = 0;
		iErr = mNativeOcr.startOCR(ppEngine, "".getBytes(), "".getBytes(), 2,
				3, null);
		// The handle is copied from ppEngine[0] only when the native status is 1.
		if (1 == iErr) {
			pEngine = ppEngine[0];
		}
		return iErr;
	}

	public String getLicense() {
		String license = "";
		byte[] ls = new byte[1024];
		mNativeOcr.LicenseStr(ls);
		try {
			// Decodes the whole 1024-byte buffer, trailing zero bytes included; on failure the
			// exception text is returned instead.
			license = new String(ls, "gbk");
		} catch (UnsupportedEncodingException e) {
			license = e.toString();
			e.printStackTrace();
		}
		return license;
	}
}
