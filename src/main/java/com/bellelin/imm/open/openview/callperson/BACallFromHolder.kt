/*
 * Binds one call-person record to a list row: avatar, sender, description, formatted time, read
 * state and attachments. setContent runs on each bind, so it resets every view it touches first,
 * including click listeners and both attachment containers. Attachments are split into image
 * thumbnails in the photo row and entries in the file list. Tapping the file list opens the
 * attachment list screen.
 */
package com.bellelin.imm.open.openview.callperson

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bellelin.imm.R
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMCallPersonInfo
import com.bellelin.imm.open.openview.CornerTransform
import com.bellelin.imm.util.MediaFile

class BACallFromHolder(view: View) : BABaseCallHolder(view) {

    var ivUserPhoto: ImageView = view.findViewById(R.id.ivUserPhoto)
    var tvUserName: TextView = view.findViewById(R.id.tvUserName)
    var tvDesc: TextView = view.findViewById(R.id.tvDesc)
    var tvDate: TextView = view.findViewById(R.id.tvDate)
    var tvReadState: TextView = view.findViewById(R.id.tvReadState)

    /**
     * callReadListener gets the record id only when the marker of an unread row is tapped.
     */
    fun setContent(data: IMCallPersonInfo, callReadListener: ((id: String) -> Unit)? = null){
        //设置头像的圆角
        val cornerTransform = CornerTransform(context, Utils.dp2px(5f))
        cornerTransform.setExceptCorner(false,false,true,true)
        var options = RequestOptions()
            .error(R.color.colorDividerLine)   //设置错误图片
            .placeholder(R.color.colorDividerLine) //设置占位图片
            .transform(cornerTransform)  //设置圆角

        Glide.with(context)
            .asBitmap()
            .load(data.senderAvatar)
            .apply(options)
            .into(ivUserPhoto)

        tvUserName.text = data.sendFrom
        tvDesc.text = data.desc
        tvDate.text = Utils.formatTime(data.sendTime)

        // Only states 0 and 1 are handled; any other value leaves the marker text, color and
        // listener from the previous bind.
        when(data.readState){
            0 -> {
                tvReadState.text = "标记为已读"
                tvReadState.setTextColor(ContextCompat.getColor(context,R.color.common_color))
                tvReadState.setOnClickListener{
                    callReadListener?.invoke(data.id)
                }
            }
            1 -> {
                tvReadState.text = "已读"
                tvReadState.setTextColor(ContextCompat.getColor(context,R.color.common_gray_colorA3))
                // Clearing the listener stops a reused row from reporting a record that is already
                // read.
                tvReadState.setOnClickListener(null)
            }
        }

        // Both containers start hidden and empty so a reused row shows no stale attachments; each
        // is shown only once the loop adds a child to it.
        llPhotoContent.visibility = View.GONE
        llFileContent.visibility = View.GONE


        if (llFileContent.childCount > 0) {
            llFileContent.removeAllViews()
        }
        if (llPhotoContent.childCount > 0) {
            llPhotoContent.removeAllViews()
        }
        // With no attachments the method returns here, so both containers stay hidden.
        if(data.msgFile.isNullOrEmpty()){
            return
        }

        val pair: MutableMap<String, String> =
            Utils.transformFileToMap(data.fileName, data.msgFile)

        for ((key, value) in pair) {
            // Each entry is classified by its map value, but the thumbnail is built from its key.
            if (MediaFile.isImageFileType(value)) {
                llPhotoContent.visibility = View.VISIBLE
                // 如果是图片类型,调用显示图片的接口
                llPhotoContent.addView(
                    getPhotoUI(key),
                    LinearLayout.LayoutParams(Utils.dp2pxInt(55f), Utils.dp2pxInt(55f)).apply {
                        rightMargin = Utils.dp2pxInt(7f)
                    }
                )
            } else {
                llFileContent.visibility = View.VISIBLE
                llFileContent.addView(getFileUI(value, key))
            }
        }

        // The extras carry the unsplit name and file strings, not the parsed map.
        llFileContent.setOnClickListener{
            val intent = Intent(context, BAAttachmentListActivity::class.java)
            intent.putExtra("file_name_arr", data.fileName)
            intent.putExtra("file_id_arr", data.msgFile)
            context.startActivity(intent)
        }

    }

}
