/*
 * Wraps a native default appearance record (flags, font, font size and text colour) behind a
 * handle. Each getter and setter first checks that the handle is nonzero, throwing OFDException(4)
 * if not, then forwards the handle and this object to CommonJNI. Only the public constructor makes
 * a wrapper that owns its native object. The delete method frees the native object only when the
 * wrapper owns it, then zeroes the handle so that later calls fail.
 */
package com.mivabex.sdk.common;

public class DefaultAppearance {
	public final static  int e_defaultAPFont = 1;
	public final static  int e_defaultAPFontSize = 4;
	public final static  int e_defaultAPTextColor = 2;
	/**
	 * True only when this wrapper must free the native object itself.
	 */
	protected transient boolean swigCMemOwn;
	private transient long nativeHandle;

	protected DefaultAppearance(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		nativeHandle = cPtr;
	}

	protected static long getCPtr(DefaultAppearance obj) {
		// A null wrapper maps to handle 0.
		return (obj == null) ? 0 : obj.nativeHandle;
	}

	protected synchronized void delete() throws OFDException {
		long handle = nativeHandle;
		if (handle != 0) {
			if (swigCMemOwn) {
				// The flag is cleared before freeing, so the native object is freed at most once.
				swigCMemOwn = false;
				CommonJNI.delete_DefaultAppearance(handle);
			}
			// The handle is zeroed even when the object is not owned, so every later call throws
			// OFDException(4).
			nativeHandle = 0;
		}
	}

	public long getFlags() throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		long res = CommonJNI.DefaultAppearance_flags_get(handle, this);
		return res;
	}

	public Font getFont() throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		long res = CommonJNI.DefaultAppearance_font_get(handle, this);
		// The returned Font does not own its native object, so releasing it does not free the font
		// held here.
		return (res == 0) ? null : new Font(res, false);
	}

	public float getFontSize() throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		float res = CommonJNI.DefaultAppearance_fontSize_get(handle, this);
		return res;
	}

	public long getTextColor() throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		long res = CommonJNI.DefaultAppearance_textColor_get(handle, this);
		return res;
	}

	/**
	 * A second release throws OFDException(4) instead of doing nothing.
	 */
	public void release() throws OFDException {
		if (nativeHandle == 0) {
			throw new OFDException(4);
		}
		this.delete();
	}

	public void set(long flags, Font font, float size, long txColor) throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		// Negative flags are rejected with OFDException(8), while size and colour are passed on
		// unchecked.
		if (flags < 0) {
			throw new OFDException(8);
		}
		CommonJNI.DefaultAppearance_set(handle, this, flags, Font.getCPtr(font), font, size, txColor);
	}

	public void setFlags(long flags) throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		if (flags < 0) {
			throw new OFDException(8);
		}
		CommonJNI.DefaultAppearance_flags_set(handle, this, flags);
	}

	public void setFont(Font font) throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		CommonJNI.DefaultAppearance_font_set(handle, this, Font.getCPtr(font), font);
	}

	public void setFontSize(float size) throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		CommonJNI.DefaultAppearance_fontSize_set(handle, this, size);
	}

	public void setTextColor(long txColor) throws OFDException {
		long handle = nativeHandle;
		if (handle == 0) {
			throw new OFDException(4);
		}
		CommonJNI.DefaultAppearance_textColor_set(handle, this, txColor);
	}

	public  DefaultAppearance() throws OFDException {
		this(CommonJNI.new_DefaultAppearance(), true);
	}
}
