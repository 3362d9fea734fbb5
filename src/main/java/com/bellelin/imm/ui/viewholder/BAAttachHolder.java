/*
 * Keeps the title text and underline view of an attachment row, which the static init finds once
 * so callers can reuse them without repeated lookups.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * 用途: 附件Holder
 */
public class BAAttachHolder {
    public TextView type;
    public View underLine;

    public static BAAttachHolder init(View convertView) {
        BAAttachHolder holder=new BAAttachHolder();
        holder.type=(TextView)convertView.findViewById(R.ViewIds.iv_attach_title);
        holder.underLine=convertView.findViewById(R.ViewIds.iv_attach_underline);
        return holder;
    }
}
