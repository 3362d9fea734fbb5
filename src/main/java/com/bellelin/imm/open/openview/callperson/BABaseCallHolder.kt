/*
 * Base `RecyclerView` holder for call-person list items that show attachments. The constructor
 * looks up `llFileContent` and `llPhotoContent`, so every subclass layout needs both ids.
 * Subclasses fill those containers with views from `getFileUI`, which gives a compact text row
 * with a type icon, and `getPhotoUI`, which gives a center-cropped thumbnail. Tapping a thumbnail
 * opens `BAPhotoViewActivity` on the same preview URL.
 */
package com.bellelin.imm.open.openview.callperson

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bellelin.imm.R
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.ui.view.BAPhotoViewActivity
import com.bellelin.imm.util.BAFileUtil

abstract class BABaseCallHolder (view: View) : RecyclerView.ViewHolder(view) {
    var view: View = view
    var context: Context = view.context
    /**
     * Assigned to non-null properties, so a layout missing this id fails when the holder is
     * constructed.
     */
    var llFileContent: LinearLayout = view.findViewById(R.id.llFileContent)
    var llPhotoContent: LinearLayout = view.findViewById(R.id.llPhotoContent)

    /** 获取文件类型的UI */
    protected fun getFileUI(fileName: String, fileId: String): View {
        val tvFile = TextView(context)
        tvFile.setTextColor(ContextCompat.getColor(tvFile.context, R.color.common_gray_color99))
        tvFile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        tvFile.setLines(1)
        tvFile.ellipsize = TextUtils.TruncateAt.END
        tvFile.gravity = Gravity.CENTER_VERTICAL

        tvFile.text = fileName
        val drawable = ContextCompat.getDrawable(tvFile.context, BAFileUtil.getFileIconByName(tvFile.context, fileName))
        // The icon is smaller than in the attachment list activity: 14x17dp next to 12sp text.
        drawable?.setBounds(0, 0, Utils.dp2pxInt(14f), Utils.dp2pxInt(17f))
        tvFile.setCompoundDrawables(drawable, null, null, null)
        tvFile.compoundDrawablePadding = Utils.dp2pxInt(8f)
        // Only top and right padding are set, so consecutive rows sit flush on the left.
        tvFile.setPadding(0, Utils.dp2pxInt(5f), Utils.dp2pxInt(10f), 0)
        return tvFile
    }

    /** 获取图片文件类型的UI */
    protected fun getPhotoUI(fileId: String): View {
        val photoUI = ImageView(context)
        photoUI.scaleType = ImageView.ScaleType.CENTER_CROP
        // The thumbnail and the full viewer both load `getUploadImgPreview(fileId)`, not the
        // download URL.
        Glide.with(photoUI.context).asBitmap().load(IMUrlConstantsUs.getUploadImgPreview(fileId)).into(photoUI)
        photoUI.setOnClickListener {
            val intent = Intent(photoUI.context, BAPhotoViewActivity::class.java)
            // Always a single-element list, so the viewer receives only this one image.
            val set = ArrayList<String>()
            set.add(IMUrlConstantsUs.getUploadImgPreview(fileId))
            intent.putStringArrayListExtra("source_image", set)
            // The `webUrl` flag is set to true because `source_image` holds URLs, not local paths.
            intent.putExtra("webUrl", true)
            photoUI.context.startActivity(intent)
        }
        return photoUI
    }
}
