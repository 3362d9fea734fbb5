/*
 * Wraps a Bitmap with a dirty flag; equality and hashing go to the bitmap, so it also matches a
 * bare equal Bitmap.
 */
package com.mivabex.sdk;

import android.graphics.Bitmap;

class CachedBitmap {
	public Bitmap bitmap = null;
	public boolean dirty = false;
	
	public CachedBitmap (Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof CachedBitmap) {
			return bitmap.equals(((CachedBitmap) obj).bitmap);
		}
		return bitmap.equals(obj);
	}
	
	public int hashCode() {
		return bitmap.hashCode();
	}
}
