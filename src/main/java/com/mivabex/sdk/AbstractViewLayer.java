/*
 * Provides the base for a view layer that occupies a rectangle (bounds) inside an OFDViewCtrl,
 * while subclasses supply layout, drawing, scaling and invalidation through the abstract hooks.
 * drawContent clips and translates the canvas to bounds. It then either paints a faded placeholder
 * while the layer is dirty or hands the canvas to onDraw in layer-local coordinates. The offset
 * methods convert points and rects between view and layer coordinates by adding or subtracting the
 * bounds' top-left corner, and invalidateRect does the same before asking the view to redraw.
 * beginTouch and resetState reset the touch flags together, and recycleItems and
 * flushPendingActions empty two of the four keyed stores.
 */
package com.mivabex.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mivabex.sdk.AsyncTask2.Callback2;
import com.mivabex.sdk.utils.BitmapUtils;

abstract class AbstractViewLayer implements Marker2 {
    protected OFDViewCtrl viewCtrl;
    protected PageRenderer itemManager;
    /**
     * Layer rectangle in view coordinates; its left/top corner is the origin for every offset
     * conversion and for the translate in drawContent.
     */
    protected Rect bounds;
    /**
     * Starts at -1 and is changed only through setActiveIndex.
     */
    protected int activeIndex;
    /**
     * While true, drawContent draws the placeholder instead of onDraw; this class only ever sets
     * it to true (constructor, beginTouch, resetState).
     */
    protected boolean dirty;
    protected boolean moved;
    protected boolean scaling;
    /**
     * -1 means no pointer is tracked; beginTouch stores the pointer id and resetState returns it
     * to -1.
     */
    protected int touchPointerId;
    protected PointF downPoint;
    protected PointF currentPoint;
    protected Point startPoint;
    protected float scale;
    protected float lastScale;
    protected Point firstTouchPoint;
    /**
     * Cached bitmaps keyed by rectangle; flushPendingActions recycles each entry's bitmap and then
     * clears the store.
     */
    protected KeyedStore<RectWrapper, CachedBitmap> pendingActions;
    protected KeyedStore<RectWrapper, CachedBitmap> pool;
    /**
     * Draw tasks keyed by rectangle; recycleItems recycles each task and then clears the store.
     */
    protected KeyedStore<RectWrapper, DrawPageTask> activeItems;
    protected KeyedStore<RectWrapper, DrawPageTask> removedItems;
    protected Paint fillPaint;
    protected int pageIndex;

    protected boolean visible = true;

    /**
     * Only stores references and allocates state; the placeholder bitmap is decoded once per
     * instance here, so drawPlaceholder does no decoding while drawing.
     */
    protected AbstractViewLayer(OFDViewCtrl viewCtrl, PageRenderer itemManager) {
        this.activeIndex = -1;
        this.visible = true;
        this.placeholderBase64 = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAYAAADnRuK4AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAAEnQAABJ0Ad5mH3gAAIsZSURBVHhezb3Xrx9XeqbLA3iAAXzj8cVgLs78FQPYvvPdoA1fGGOrxZzzZpJaOZJizpmicpaoQDFIVKCYFCgqM+fMncmD7kZf2DBgo9d5n/dd67e3xjODOTP28WxgoapWrVpVu76n3u9boeo34l/q775x4/5w0qRJ/7FrxoxfdM2atXDWrBl7urpmnpkxc8avZ82Y+fuurq4yu2t2mTVrlpPKlJmzZ5YZM7vKzBnKmz1D28mb7US5mZ3ys2bp2BkzyuyZ7JtdZrBv5uwyU2n2TO2v+bNVjjRLebNVJ/mzlE9dnGeG6pgxQ+vKn6l6Z/jY1KvrVBn26TrYnqVr0jLHkKaX6So7XWVmTJ9eZk5nXfnKm8ZS26TpMymnNGNamT59mo+boeW0qSo3TdvTpjp/Ousc4zqok3NTp46dmjRN9cyYSR1cG/XnvNOmT/39lOmTfz158uQzU6ZM3zNtxrSFqucXI0eO/I/33XffH1az/J/9t/DPF/6BjPtnuvkLZk6fvrura8Zv5giS2YKlq2tOx/hdMmDX7C5DgJGdbwPFiDHWf5U6ECVhVLZn120DA0Cq0/sMAsepfifWA4DBUJ0NHsAIRDk3ALDEQAGIOlPO10gZHwscQwAlzRQM7BeMwGOI2M86xlcSSDOmKV/J+1XPNPZRp8+t69DxlJ86dWqZasiACwhrPdTZ4PI52EfSdep4AOReTp485TfTpk3fPX3KlAWC9c8W/vmf/0E11/85f1PvmvrHuqlzZ82edVBP1+/uueeeMn/+3DJnTjWuAJo1ayjNFjwY30bB0IYgBhy+buUAHpUzEMDBtsoYlLpOAh4rEOsGjW0t640EBpRluKJgMJYzAQh1kdG8n7J16f1tqePbk08KRADTQBna9rrzpRAyLOWnC5hpzqMcEKgeQKqAuX6dh3IAM03KZNA4XuCRcs4cM31a6nDSeZ3n/Tlf6tS9072YO2cOIP5OKndQD/dcgfnH1Xz/en8LFiz4o7mz506dPbProuD5hwX3zC9zuubKgChLDOnUNcyoTgCAcZVvUNo+lkBRy9ho2Z8yAYZjDI+Nm/woV6CZrW3ON1PXYUiq0WfpBrMf1bABfbOH9hsO1YMbIwVQ5es8KZcyMVqO56n30++8akBDw3Hs5xi5J1RHZaYBkVOOlzFdrqmJ901RHopjYABS5/Q15DxRoHoe1p0/lGdwOK/OEVUCXNWn/61r7hzO9Q+C76IUaerEiRP/qJrz/98/GfIvBMqReXPmyR3NcTzT3BHxjICS8shV4b5QHauPFMKuRPt0QwJE3EIHHhmuAQQ0XVofclMNHJRGcYrqMjjeF5WKUg0tA4puvtfzND5w3/3lsUceLY8++nh5RMv77/uVz4FxUl8MhhEaNHFVGKgaSetRkuw3PCQbvRrT5YcbUYAo38rBPoMMGKzLXU2vitOpF8B0HQYz5XI9gYh11+3rGVqm3po4Xye+AtBpOg7wcuzkaZOPTJ88+S+qWf/l/wTEf9CFbtfF/T1uKvHFMGi0TXwT9wM82jY8KAKgxM00dQk8bT3qEVc3BA7SThn2NbeVctSZ+ry/QtTcTm64tjlOBpg7f0FZsWJFeXrz5rL96a3lmaefVtpWtmzZXJYrf968+fUYHas6cvOrcZQXlYnxOWfHaBhMCUMHsKgM+xwkU4ZtVIhyHK/6uWYAIsYh1vGxAFgBiNpQXuWAjn0oCeVcB+UDVrs+Bc8GlITKkabLFXqpMlyPA3LyAFb3efLkqX+v82+XGv2HauZ/mT8Z7M+65nR9P8dBMUmG7IohAw2GBaYhxenEIF5Stub5BlZoAA9grEzJIwWy3GgfRxklQDRwuCzvG34MsU6O4+Z6XTdu/tz5Zc3adeXpbU+XrVu2lK3bNmW5eUvZtnVr2bZtW1m7Zk2ZN18QYTgdg2GagWx0GcGKonP/126wgRZglEc5jMU+ynl/gInhtV95gGOj6jxsB95WZ5bUi6vyPuqlLq7R50GdAg7qFqi17u16PeS5jJZTA1gDCdAdBuic06ZM+175f1bN/c/7p4v+S0HTO3eeXFY1phWnGQ93hRLVxH63XoYZd7ZuXjN4UxwMzDJ1ohYtn3XdbFxVLReFadBo6fpbfZQNOJS1CzJkM8u8ufPK6pWrAo/UZ5ug2bx5a9m8aUvZshmQNhsmQFq1alWZO3du3ImNHCMZABKG1f+BEQMZ58KY5Gkpw+Spj5ExWoMMJTFMSgGHctQvOLjmWq4lux4bv+2r5+R8LKtro8uAGMdL8jl3hReonC9wXIbrEzhTvU1ZAaY0Zcpk16vr6p0yZcpfVrP/8/zJQLLd7N/OmSOXJWM5MNayuSYrR41/mkpgZBvTMMXI5Lt/pcJjZar7WlxE68rbM7L0fq3P7gTLtbzKualcIYkBtD69bUeJFtyzoKxbu1bwbDUkWwTPVsGz1fBoXfBs3rTJaYvgIlmJFsyvEAwZrYGSp598JZYyRsrVJxsjNSh0DEsS+VPd51PrZUndNbk/BxdU9zu/nQtjc76qXCmn89RrcJBMGeqw+0w9U60y7K9KR711/1StTxbIU6ZNKVPoLlDyNU+f8Vutz67m/9/7k7voEiB/O0fROwBYKeS6MKKb4zY48ckQDFxEU4gEs9oGurreYh+CYJdz2dQZBaoQOr5BySo0WnZiHOXTeegYh39aT6Lza1mWuKO169Yq3pHySF2Ao7mtrZsCzsZNG8sLzz9f3nnr3fLJxx+VgwcOltdfeyMQqelrIxJ7dFQAI7FdDQcsGEbb7MMwBKnsNzwcBwSCzMZkvZZN3akPSF3WdVCG/akjECXlvICT45raAFCDA3gBFSDiskgcF0ADb+IuqU3gmZLtqdSnuidPnvy3U6ZM6qoY/K/96YLktub8BuVJMIxhoyQ2KOuKhWK4anwZPTFNDNlaQwS7bqV5W1DUMhxnKAyU1unsqy0sA6S8jrujPHUBDDe2rre4AQM4KQ9Xu1ruyPAYmqhLIAKmTXZZBw4cKFcvXil9fYOlf2CgXLl6qbz44ksGjuNpZfL0ujWEu8GoHcPJqDzdxBs2IqrDdUj9lAwShkehuEYSEHC81jG4je59uMC0FFs+EBEbtaZ6zktZgOV4AmHOS526JxWepoJAhOuKm+I6VU5lpk6JGrE0ZMBFwrUpf4rdt+qaOu03Cqz/19yZ/oE/FSj98+bNSVwjd/UzgDAsIJCIS1piHwYnCYKfwebygcWwNXBIhiRl7ebafgd4uKoKCEvts+LouECovLZfaT7Ks3pNeXrLtqiNoRE8dmFaV95zzz5Tzp07U27395eB/ttlYHCw9PXcKu++83bZtBF3trU8vVWB9erVZc6cLt/w9CDzpMdNOIbB0DZqAwF4UBIZQ8a10TGw8t0RWI0NZBg5YABDjY8oU2MvJ5dDOer5fF4AokwF1+6MfQAAQIKC/VyX8wEKd6ayUpopqJMgYdsPgEHMfq4ZRZqmRBw5afKkfqnRn1Ys/uf+ZLx/3zVz9o9zFXzanchV0UxPU12KY2WI8RJvDBnfeYCD8dnnPOBJolfaamUAh45rEBIkA5r7eGSI1BNoci5uMMYYDk8UiRhigZria9etKVu2EigTMBP7VIAEjlVIruvE8ROlf7C/3B7oLYNa9guk06fOGB6Xr9ARO61cudKBNU8oN9wQVOMEHK4j14IhrQLVKIEHYwcItt2vo3rcsiIfYGo9hrABZBiAg/IVWtddweNanB8YvNR5o3gcyzlxTbipwAZMlDMwOt4ujmtVvl0aSW4NgKZqCeiTJk+EsAADyC4PPAEmE7/Du4LVevk1/p9DjXTdX/V0vr7kSNHbse21cz/8n96kv9CN/5I3BYGV2xkUJrhm6IoNTXSdlQgxorqpOwQaBwTyOxqfKz2Ua/K4458o234BgdPdtSnA0sDSGVIjj8wng2QclyDyzthQIyU7Y5RZSjyvNQN57r4RhFDEPy8Ob8JS5zkprFaMMBh9arHNzUyiNSD4bwfo5Oyv8VBGNqBtpapi/+XuhKjuF6VY71zPMu67WDY6xxDqtegvLSwVJbjAU51K++I5zb/a/xNnPhXf6R/ZqoC04uC4B9o7jcXZgjaOopCvMM2BhUsGLgF1wnIK4iT8kYo61Ys76sqUY0QxUlqoAxB83NwDA/GoIzUCRjI68DXkvIT5AKjbjip5mUJfAGJ2IKBTkl+Ubxgo9gtGQAlG1oQcKzqszGr4YcAUqJOwKkGbgYPMJyLxHVEcQCL/YGGYwAn8KSJnvymgt7XgYt6mM9DZ+2ofxg1cuRF1Tf1r/7qr/6omvNf74+pIDLKXPngg7ppv2PUm2khcVUNBtQH4yXmySi+9lld2AdwKZefQJLxlU/g7GY2rkk3EaM4SKYu3Xy7LeVhQEMFSBUmN9MxAgbRPuepDo6LYWJA6vQNt1FVTsZr+UBhA8oQDYJmQD/NGIvjyCcm6cCDEXMOj6KjOI5Zkgyjz8OSsjlfzqU8LceMixtqLSpfA3VUiIZcUmKcjuvjf6v7DanuBy1ntbR+p7yD48aNnvuf//N//m9PyfjX/Fu4cOEf6ML/TGmBINgtg/0mQxc88blZdlkkwDBcxDfkabtCBEBRCd3ItvTTGNUwQMNiHZaU4+nyE62yDQKvt6XXVY8SS8NV8zLCHcVw05jEcZSvsUYzvqGQgVzegAQUH4PxOYZjOa4DVeqKS9LShk59dlfapj7qMhjsoz7XzflVnvza3AaQKAzXErDY10Br/9uoUSN/o/p2Sy0XECD/+Z//+R9Uc/2f/ad/5A/lW//juIkTfyFjLxQQe+Q2zij/11KU37deahSmBeFxdYmL0skX49pVCaLhStMUJh/LVhJAwJjmscpYsQIWx7S6SH5K7T5Sn41YYcFYQ+US7GKoGDPJkFHeEMTgUbrsa2Cw34YfDgj1kQdw1KPjvI/6gQFgBIABoX4AlHq5SV7BMWAex0qvMucSIL9X/q+1PMMbo2NGjVk4cdzEX9gGskU1yz/z34gR/y/y3HltE/T0iQAAAABJRU5ErkJggg==";
        this.overlayPaint = new Paint();
        this.viewCtrl = viewCtrl;
        this.itemManager = itemManager;
        this.bounds = new Rect();
        this.dirty = true;
        this.moved = false;
        this.scaling = false;
        this.touchPointerId = -1;
        this.downPoint = new PointF();
        this.currentPoint = new PointF();
        this.startPoint = new Point();
        this.scale = 1.0f;
        this.lastScale = 1.0f;
        this.firstTouchPoint = new Point();
        this.pendingActions = new KeyedStore<RectWrapper, CachedBitmap>(8);
        this.pool = new KeyedStore<RectWrapper, CachedBitmap>(8);
        this.activeItems = new KeyedStore<RectWrapper, DrawPageTask>(8);
        this.removedItems = new KeyedStore<RectWrapper, DrawPageTask>(8);
        (this.fillPaint = new Paint()).setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-1);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setFilterBitmap(true);
        // Must run after the string field is assigned above, otherwise the decoder would receive
        // null.
        this.placeholderBitmap = BitmapUtils.getBitmapByBase64(this.placeholderBase64);
    }

    protected abstract void onInitialize();

    protected void onStart() {
    }

    protected void onEnd() {
    }

    protected abstract void onDragEnd();

    protected abstract void computeBounds(final RectF p0);

    /**
     * invalidateArea calls this with both flags false and a null callback, so implementations must
     * accept a null Callback2.
     */
    protected abstract void onInvalidateArea(final int p0, final int p1, final int p2, final int p3, final boolean p4, final boolean p5, Callback2 p6);

    protected boolean isScaling() {
        return this.scaling;
    }

    /**
     * beginTouch seeds scale from this and startPoint from getContentSize, so both must be ready
     * before any touch begins.
     */
    protected abstract float getMinScale();

    protected abstract Point getContentSize();

    /**
     * Recycles every task in activeItems before clearing it, so the map holds no recycled task
     * afterwards; removedItems is not touched here.
     */
    protected void recycleItems() {
        for (DrawPageTask drawPageTask : this.activeItems.values()) {
            DrawPageTask.recycle(drawPageTask);
        }
        this.activeItems.clear();
    }

    protected PointF getDownPoint() {
        return this.downPoint;
    }

    protected int getBottom() {
        return this.bounds.bottom;
    }

    public int getTouchPointerId() {
        return this.touchPointerId;
    }

    public boolean isVisible() {
        return this.visible;
    }

    protected boolean isDirty() {
        return this.dirty;
    }

    protected int getTop() {
        return this.bounds.top;
    }

    /**
     * Clears the same flags and pointer id as beginTouch but leaves the points and scale values
     * unchanged.
     */
    protected void resetState() {
        this.dirty = true;
        this.moved = false;
        this.scaling = false;
        this.touchPointerId = -1;
    }

    public int getHeight() {
        return this.bounds.height();
    }

    public Callback2 getListener() {
        return this.listener;
    }

    /**
     * Called by drawContent only when the layer is not dirty, with the canvas already clipped to
     * bounds and translated to their top-left corner.
     */
    protected abstract void onDraw(final Canvas p0);

    public int getWidth() {
        return this.bounds.width();
    }

    protected abstract void onScaleStart(final int p0, final PointF p1, final PointF p2);

    protected void setScaling(final boolean scaling) {
        this.scaling = scaling;
    }

    /**
     * Starts tracking a touch; PointF.set copies the coordinates, so later changes to the caller's
     * point do not affect downPoint or currentPoint.
     */
    protected void beginTouch(final int touchPointerId, final PointF pointF) {
        this.dirty = true;
        this.moved = false;
        this.scaling = false;
        this.touchPointerId = touchPointerId;
        this.downPoint.set(pointF);
        this.currentPoint.set(pointF);
        this.scale = this.getMinScale();
        this.startPoint = this.getContentSize();
        // lastScale restarts at 1 for each touch, while scale starts from the subclass's minimum.
        this.lastScale = 1.0f;
    }

    protected abstract void onLayout(final int p0, final int p1);

    /**
     * Recycles the bitmap held by every pending entry, then empties the store so no entry points
     * at a recycled bitmap.
     */
    protected void flushPendingActions() {
        for (CachedBitmap cachedBitmap : this.pendingActions.values()) {
            DrawPageTask.recycle(cachedBitmap.bitmap);
        }
        this.pendingActions.clear();
    }

    protected int getRight() {
        return this.bounds.right;
    }

    protected float getLastScale() {
        return this.lastScale;
    }

    protected float getScale() {
        return this.scale;
    }

    protected Point getStartPoint() {
        return this.startPoint;
    }

    protected int getLeft() {
        return this.bounds.left;
    }

    protected int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * Converts layer-local to view coordinates in place; with bounds left=100 and top=50, a rect
     * at (10,10) moves to (110,60). Always returns true.
     */
    public boolean offsetRectToView(final RectF rectF) {
        rectF.offset((float)this.getLeft(), (float)this.getTop());
        return true;
    }

    /**
     * Same shift as offsetRectToView for a single point, applied in place; always returns true.
     */
    public boolean offsetPointToView(final PointF pointF) {
        pointF.x += this.getLeft();
        pointF.y += this.getTop();
        return true;
    }

    /**
     * save and restore bracket the clip and translate, so the caller's canvas state is unchanged
     * afterwards; inside, (0,0) is the layer's top-left.
     */
    protected void drawContent(final Canvas canvas) {
        canvas.save();
        canvas.clipRect(this.bounds);
        canvas.translate((float)this.bounds.left, (float)this.bounds.top);
        if (this.isDirty()) {
            drawPlaceholder(canvas);
        } else {
            this.onDraw(canvas);
        }
        canvas.restore();
    }

    /**
     * Produces the part of the layer visible in the view, in layer coordinates. With a 1080x1920
     * view and bounds (0,1800,1080,2600), the intersection is (0,1800,1080,1920), which is offset
     * to (0,0,1080,120).
     */
    protected void clipToView(final RectF rectF) {
        rectF.set(0.0f, 0.0f, (float)this.viewCtrl.getWidth(), (float)this.viewCtrl.getHeight());
        if (!rectF.intersect((float) this.bounds.left, (float) this.bounds.top, (float) this.bounds.right, (float) this.bounds.bottom)) {
            // RectF.intersect leaves the rect unchanged when there is no overlap, so it is zeroed
            // explicitly to signal an invisible layer.
            rectF.set(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            rectF.offset((float) (-this.bounds.left), (float) (-this.bounds.top));
        }
    }

    protected void setActiveIndex(final int activeIndex) {
        this.activeIndex = activeIndex;
    }

    /**
     * Inverse of offsetPointToView: subtracts the layer's left/top in place and always returns
     * true.
     */
    public boolean offsetPointFromView(final PointF pointF) {
        pointF.x -= this.getLeft();
        pointF.y -= this.getTop();
        return true;
    }

    public boolean offsetRectFromView(final RectF rectF) {
        rectF.offset((float) (-this.getLeft()), (float) (-this.getTop()));
        return true;
    }

    /**
     * A null rect invalidates the whole view; otherwise a copy is shifted into view coordinates,
     * so the caller's rect keeps its layer-local values.
     */
    public void invalidateRect(final Rect rect) {
        if (rect == null) {
            this.viewCtrl.invalidate();
        } else {
            final Rect rect2 = new Rect(rect);
            rect2.offset(this.bounds.left, this.bounds.top);
            this.viewCtrl.invalidate(rect2);
        }
    }

    /**
     * Forwards only the rect; callback2 is not passed on.
     */
    public void onInvalidateRect(final Rect rect, final Callback2 callback2) {
        this.invalidateRect(rect);
    }

    protected void invalidateArea(final int n, final int n2, final int n3, final int n4) {
        this.onInvalidateArea(n, n2, n3, n4, false, false, null);
    }

    /**
     * Scratch rectangles shared by every instance because they are static; a method that fills one
     * must finish with it before another call overwrites it.
     */
    static Rect clipRectTemp = new Rect();
    static RectF clipRectFTemp = new RectF();
    static RectF boundsRectFTemp = new RectF();
    static Rect boundsRectTemp = new Rect();
    static Rect visibleRectTemp = new Rect();
    static RectF visibleRectFTemp = new RectF();
    static RectF pageRectFTemp = new RectF();
    static RectF pageRectFTemp2 = new RectF();
    static RectF hitRectFTemp = new RectF();
    static RectWrapper sharedBoundsList = new RectWrapper(new Rect());
    private String placeholderBase64;
    private Bitmap placeholderBitmap;
    private Paint overlayPaint;
    private Callback2 listener;

    // Fills the visible part of the layer with the background colour and draws the faded placeholder image in its centre.
    void drawPlaceholder(Canvas canvas) {
        // Starts from the whole view area and intersects it with bounds; with no overlap the layer
        // is off-screen and nothing is drawn.
        clipRectFTemp.set(0.0f, 0.0f, viewCtrl.getWidth(), viewCtrl.getHeight());
        if (!clipRectFTemp.intersect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom)) {
            return;
        }
        // Shifts into layer coordinates because drawContent has already translated the canvas by
        // the bounds' top-left corner.
        clipRectFTemp.offset(-this.bounds.left, -this.bounds.top);
        // Narrows further to the canvas clip (already in translated coordinates), which can be
        // smaller than bounds when the caller clipped the canvas.
        canvas.getClipBounds(clipRectTemp);
        if (!clipRectFTemp.intersect(clipRectTemp.left, clipRectTemp.top, clipRectTemp.right, clipRectTemp.bottom)) {
            return;
        }
        // Night mode uses Constants.BACK_COLOR; otherwise the fill is a fixed light opaque colour.
        if (!viewCtrl.getViewStatus().mNightMode) {
            fillPaint.setColor(Color.argb(255, 233, 240, 238));
        } else {
            fillPaint.setColor(Constants.BACK_COLOR);
        }

        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(clipRectFTemp, fillPaint);

        Bitmap bitmap = placeholderBitmap;

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Centres the image within the layer's own size; for a 600x800 layer and a 100x100 bitmap
        // the destination is (250,350,350,450). For an odd bitmap width or height, integer
        // division makes the destination one pixel smaller, so the image is scaled by that pixel.
        Rect dest = new Rect(getWidth() / 2 - bitmap.getWidth() / 2,
                getHeight() / 2 - bitmap.getHeight() / 2,
                getWidth() / 2 + bitmap.getWidth() / 2,
                getHeight() / 2 + bitmap.getHeight() / 2);
        overlayPaint.setAntiAlias(true);
        // Alpha 80 of 255 draws the image at about 31% opacity over the opaque fill.
        overlayPaint.setAlpha(80);
        canvas.drawBitmap(bitmap, src, dest, overlayPaint);
    }

    /**
     * The flag is only stored and returned by isVisible; no drawing in this class checks it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The callback is only stored here and returned by getListener.
     */
    public void setListener(Callback2 callback) {
        this.listener = callback;
    }
}
