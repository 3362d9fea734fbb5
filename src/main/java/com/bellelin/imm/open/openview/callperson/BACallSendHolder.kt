/*
 * Binds one sent call record into a list row: its description, formatted send time, a wrapping row
 * of recipient names each with a read or unread icon, and its attachments, split into image
 * thumbnails and file entries. Every container is cleared on each bind so that a reused holder
 * shows no views from the record it showed before. The attachment containers and the photo and
 * file view builders are the base holder's.
 */
package com.bellelin.imm.open.openview.callperson

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.bellelin.imm.R
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMCallPersonInfo
import com.bellelin.imm.util.MediaFile

class BACallSendHolder : BABaseCallHolder {

    var tvDesc: TextView
    var tvDate: TextView

    var fblSendLayout: FlexboxLayout

    constructor(itemView: View) : super(itemView) {
        tvDesc = itemView.findViewById(R.id.tvDesc)
        tvDate = itemView.findViewById(R.id.tvDate)
        fblSendLayout = itemView.findViewById(R.id.fblSendLayout)
    }

    fun setContent(data: IMCallPersonInfo) {
        tvDesc.text = data.desc
        tvDate.text = Utils.formatTime(data.sendTime)
        // Holders are reused across records, so the previous record's name views are removed
        // before new ones are added.
        if (fblSendLayout.childCount > 0) {
            fblSendLayout.removeAllViews()
        }
        data.userNames?.forEach {
            fblSendLayout.addView(getSendNameView(it))
        }
        if (llFileContent.childCount > 0) {
            llFileContent.removeAllViews()
        }
        if (llPhotoContent.childCount > 0) {
            llPhotoContent.removeAllViews()
        }
        // Both containers start hidden and are shown again only when an entry of that kind is
        // added; with an empty msgFile the method returns here and both stay hidden.
        llPhotoContent.visibility = View.GONE
        llFileContent.visibility = View.GONE
        if (data.msgFile.isNullOrEmpty()) return
        // Each entry's value is tested by MediaFile.isImageFileType: images go to the photo row as
        // 55dp squares with a 7dp right gap, and all other entries go to the file list.
        Utils.transformFileToMap(data.fileName, data.msgFile).forEach {
            if (MediaFile.isImageFileType(it.value)) {
                llPhotoContent.visibility = View.VISIBLE
                llPhotoContent.addView(
                    getPhotoUI(it.key), LinearLayout.LayoutParams(
                        Utils.dp2pxInt(55f),
                        Utils.dp2pxInt(55f)
                    ).also {
                        it.rightMargin = Utils.dp2pxInt(7f)
                    })
            } else {
                llFileContent.visibility = View.VISIBLE
                llFileContent.addView(getFileUI(it.value, it.key))
            }
        }
        // Tapping anywhere in the file list opens the attachment screen with the record's raw
        // fileName and msgFile arrays.
        llFileContent.setOnClickListener {
            context.startActivity(Intent(context, BAAttachmentListActivity::class.java).also {
                it.putExtra("file_name_arr", data.fileName)
                it.putExtra("file_id_arr", data.msgFile)
            })
        }
    }

    private fun getSendNameView(data: IMCallPersonInfo.SendName): LinearLayout {
        val layout = LinearLayout(context).also { it.orientation = LinearLayout.HORIZONTAL }
        val name = TextView(layout.context)
        name.setTextColor(ContextCompat.getColor(layout.context, R.color.common_color))
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        name.text = data.userName
        layout.setPadding(0, Utils.dp2pxInt(5f), 0, 0)
        layout.addView(name)
        val readView = ImageView(layout.context)
        // The icon comes from isRead and is added after the name as a 9dp square.
        readView.setImageResource(if (data.isRead()) R.drawable.im_icon_read else R.drawable.im_icon_unread)
        layout.addView(
            readView,
            Utils.dp2pxInt(9f),
            Utils.dp2pxInt(9f)
        )
        // This call replaces the padding set above, so the final padding is 0 top, 10dp right and
        // 5dp bottom.
        layout.setPadding(0, 0, Utils.dp2pxInt(10f), Utils.dp2pxInt(5f))
        return layout
    }
}
