/*
 * Generic holder for list adapters. When convertView is null, get inflates a new row and stores
 * the holder as that view's tag; otherwise it returns the holder from the recycled view's tag.
 * getView caches child lookups in a SparseArray keyed by id, so repeated calls for the same id
 * skip findViewById. The chainable setters fetch a view through that cache and set text or an
 * image.
 */
package com.bellelin.imm.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用途: 通用的ViewHolder
 */

public class BAOfficialViewHolder {
    private final SparseArray<View> mViews;//存放控件的SparseArray
    private View mConvertView;
    private int mPosition;

    /**
     * attachToRoot is false, so parent only provides layout params. setTag links the view back to
     * this holder so get can reuse it.
     */
    private BAOfficialViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // setTag
        mConvertView.setTag(this);
    }
    /**
     * 拿到一个ViewHolder对象
     */
    public static BAOfficialViewHolder get(Context context, View convertView, ViewGroup parent,
                                         int layoutId, int position) {
        if (convertView == null) {
            return new BAOfficialViewHolder(context, parent, layoutId, position);
        }
        // A reused holder keeps the position it was created with; the position argument is used
        // only when inflating. convertView must have been made by this class, or the cast fails.
        return (BAOfficialViewHolder) convertView.getTag();
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入views
     */
    public <T extends View> T getView(int viewId) {
        // A null result from findViewById is cached too. Because null also marks a cache miss,
        // that id is searched again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type fixes T, so asking for the wrong type throws
        // ClassCastException at the assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 为TextView设置字符串
     */
    public BAOfficialViewHolder setText(int viewId, String text) {
        // Goes through the cache. If viewId is not in the row, view is null and setText throws
        // NullPointerException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public BAOfficialViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public BAOfficialViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }


    /**
     * Returns the position stored when this holder was first created.
     */
    public int getPosition() {
        return mPosition;
    }
}
