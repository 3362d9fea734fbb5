/*
 * Keeps the views of a file message: icon, divider, name, size, status text, download progress bar
 * and PC prompt. The static init finds them once for the given row so callers can update status
 * and progress without searching again.
 */
package com.bellelin.imm.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellelin.imm.R;

/**
 * 用途: 文件消息的viewholder
 */
public class BAChatMsgFileHolder {
    /**
     * 文件图标
     */
    public  ImageView fileIcon;

    /**
     * 文件信息显示 列表才使用 名称+大小
     */
    public  TextView fileName;

    /**
     * 文件大小
     */
    public  TextView fileSize;

    /**
     * 文件状态  公共:点击查看或获取PC   拆分:发送中，查看，发送失败  列表   未接收/点击查看 ，未知，接收失败
     */
    public  TextView fileStatus;
    /**
     * 下载文件进度
     */
    public  ProgressBar fileProgress;

    /**
     * 提示从PC获取文件
     */
    public  TextView filePC;

    /**
     * Bound in init like the others and cast to ImageView, even though it has no doc comment.
     */
    public ImageView fileDivider;

    /**
     * Each call returns a new holder. If the row layout lacks one of the ids, that field stays
     * null, so layouts without a progress bar or PC prompt leave those fields empty.
     */
    public static BAChatMsgFileHolder init(View convertView) {
        BAChatMsgFileHolder holder=new BAChatMsgFileHolder();
        holder.fileIcon=(ImageView)convertView.findViewById(R.ViewIds.iv_msg_content_file_icon);
        holder.fileDivider=(ImageView)convertView.findViewById(R.ViewIds.iv_chat_msg_content_divider);
        holder.fileName=(TextView)convertView.findViewById(R.ViewIds.tv_chat_file_name);
        holder.fileSize=(TextView)convertView.findViewById(R.ViewIds.tv_chat_file_size);
        holder.fileStatus=(TextView)convertView.findViewById(R.ViewIds.tv_chat_file_status);
        holder.fileProgress=(ProgressBar)convertView.findViewById(R.ViewIds.pb_file_download_progress);
        holder.filePC=(TextView)convertView.findViewById(R.ViewIds.tv_file_pc);
        return holder;
    }
}
