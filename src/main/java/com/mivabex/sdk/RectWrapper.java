/*
 * Wraps a Rect by reference, so the setters change the caller's Rect in place. Equality and
 * hashing follow the rect's four edges.
 */
package com.mivabex.sdk;

import android.graphics.Rect;

class RectWrapper {
    protected Rect rect;

    public int getWidth() {
        return this.rect.width();
    }

    public void setRect(Rect rect) {
        this.rect.set(rect);
    }

    public void setRect(int left, int top, int right, int bottom) {
        this.rect.set(left, top, right, bottom);
    }

    public int getHeight() {
        return this.rect.height();
    }

    public RectWrapper(Rect rect) {
        this.rect = rect;
    }

    @Override
    public boolean equals(Object obj) {
        RectWrapper other = (RectWrapper) obj;
        return this.rect.equals(other.rect);
    }

    @Override
    public int hashCode() {
        // Combines the edges with multiplier 31. For (1,2,3,4) this gives ((1*31+2)*31+3)*31+4 =
        // 31810.
        return ((this.rect.left * 31 + this.rect.top) * 31 + this.rect.right) * 31 + this.rect.bottom;
    }
}
