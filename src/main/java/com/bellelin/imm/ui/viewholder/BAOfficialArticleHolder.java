/*
 * Inflates one article layout and binds views for three item styles into one holder. The first is
 * a large head image with text. The second is a regular item with image, text, title and time,
 * plus a second image, info and layout set. The third is a block with title, time, line and a
 * WebView. Any id missing from the inflated layout leaves its field null.
 */
package com.bellelin.imm.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * 用途: 文章头部的ViewHolder
 */
public class BAOfficialArticleHolder {
    public ImageView headImage;

    public TextView headText;

    public RelativeLayout headRL;

    public RelativeLayout itemRL;

    public TextView itemText;

    public ImageView itemImage;

    public TextView itemTile;

    public TextView itemTime;

    public ImageView itemImg;

    public TextView itemInfo;

    public RelativeLayout itemRl;

    public RelativeLayout atRl;

    public TextView atTitle;

    public TextView atTime;

    public ImageView atLine;

    public WebView atWebview;

    public View view;

    /**
     * Each call inflates a new view and holder. No caching or reuse happens here.
     */
    public static BAOfficialArticleHolder initView(final Context context, int layout) {
        BAOfficialArticleHolder viewHolder = new BAOfficialArticleHolder();
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied, and the returned view is not attached to anything.
        viewHolder.view = LayoutInflater.from(context).inflate(layout, null);

        viewHolder.headRL = (RelativeLayout) viewHolder.view.findViewById(R.ViewIds.rl_official_head_item);
        viewHolder.headImage = (ImageView) viewHolder.view.findViewById(R.ViewIds.official_article_bigimg);
        viewHolder.headText = (TextView) viewHolder.view.findViewById(R.ViewIds.official_article_bigimg_text);
        //普通的头部item
        viewHolder.itemRL = (RelativeLayout) viewHolder.view.findViewById(R.ViewIds.rl_official_item);
        viewHolder.itemImage = (ImageView) viewHolder.view.findViewById(R.ViewIds.official_article_item_img);
        viewHolder.itemText = (TextView) viewHolder.view.findViewById(R.ViewIds.official_article_text);
        viewHolder.itemTile = (TextView) viewHolder.view.findViewById(R.ViewIds.official_article_title);
        viewHolder.itemTime = (TextView) viewHolder.view.findViewById(R.ViewIds.official_article_time);

        // itemImg, itemInfo and itemRl are a second set, separate from itemImage, itemText and
        // itemRL; the two layout fields differ only in letter case.
        viewHolder.itemImg = (ImageView) viewHolder.view.findViewById(R.ViewIds.official_article_img);
        viewHolder.itemInfo = (TextView) viewHolder.view.findViewById(R.ViewIds.official_article_info);
        viewHolder.itemRl = (RelativeLayout) viewHolder.view.findViewById(R.ViewIds.official_article_rl);

        // The at_ views form their own group, independent of the head and regular item ids.
        viewHolder.atTitle = (TextView) viewHolder.view.findViewById(R.ViewIds.at_title);
        viewHolder.atTime = (TextView) viewHolder.view.findViewById(R.ViewIds.at_time);
        viewHolder.atRl = (RelativeLayout) viewHolder.view.findViewById(R.ViewIds.at_article_rl);

        viewHolder.atLine = (ImageView) viewHolder.view.findViewById(R.ViewIds.official_article_line);

        // The WebView is only found here; loading content is left to callers.
        viewHolder.atWebview = (WebView) viewHolder.view.findViewById(R.ViewIds.at_webview);
        return viewHolder;
    }
}
