/*
 * Lists a message's attachments and lets the user download and open them. `onCreate` turns the
 * `file_name_arr` and `file_id_arr` intent extras into `map` through `Utils.transformFileToMap`,
 * then `initView` adds one text row and one divider per entry. Tapping a row runs
 * `prepareDownloadFile`, which hands `downloadFile` to `PermissionUtil` as the callback for the
 * storage-write check. `downloadFile` shows the waiting dialog, downloads into the external cache
 * directory under the file's name, and on success opens the file with `BAFileUtil`. Both download
 * outcomes dismiss the dialog, so every `showLoading` is paired with `hideLoading`.
 */
package com.bellelin.imm.open.openview.callperson

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bellelin.imm.R
import com.bellelin.imm.av.utils.net.TBHttp
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.ui.view.BABaseActivity
import com.bellelin.imm.util.BAFileUtil
import com.bellelin.imm.util.PermissionUtil
import java.io.File

class BAAttachmentListActivity : BABaseActivity() {

    /**
     * Keys are file ids and values are display names, as the destructuring in `initView` reads
     * them. The map stays null until `onCreate` fills it.
     */
    private var map: HashMap<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_attachment_list)
        val fileNames = intent.getStringExtra("file_name_arr")
        val fileIds = intent.getStringExtra("file_id_arr")
        // Must run before `initView`, which reads `map` to build the rows.
        map = Utils.transformFileToMap(fileNames, fileIds)
        initView()
        titleName.text = "附件"
    }

    private fun initView() {
        initTitleView(findViewById(R.id.view_chat_title))
        val llContent = findViewById<LinearLayout>(R.id.llContent)
        // When `map` is null, the list stays empty.
        map?.let {
            // `HashMap` iteration order is unspecified, so rows need not follow the order of the
            // intent extras.
            for ((fileId, fileName) in it) {
                llContent.addView(getFileUI(fileName, fileId))
                val line = View(this)
                line.setBackgroundResource(R.color.colorDividerLine)
                // A 1-pixel-high divider inset 14dp on both sides, added after every row including
                // the last.
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                lp.leftMargin = Utils.dp2pxInt(14f)
                lp.rightMargin = Utils.dp2pxInt(14f)
                llContent.addView(line, lp)
            }
        }
    }

    private fun getFileUI(fileName: String, fileId: String): View {
        val tvFile = TextView(this)
        tvFile.setTextColor(ContextCompat.getColor(tvFile.context, R.color.common_title_color))
        tvFile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvFile.setLines(1)
        tvFile.ellipsize = TextUtils.TruncateAt.END
        tvFile.gravity = Gravity.CENTER_VERTICAL

        tvFile.text = fileName
        val drawable = ContextCompat.getDrawable(tvFile.context, BAFileUtil.getFileIconByName(tvFile.context, fileName))
        // `setCompoundDrawables` uses these explicit bounds (33x38dp) and not the drawable's
        // intrinsic size.
        drawable?.setBounds(0, 0, Utils.dp2pxInt(33f), Utils.dp2pxInt(38f))
        tvFile.setCompoundDrawables(drawable, null, null, null)
        tvFile.compoundDrawablePadding = Utils.dp2pxInt(10f)
        tvFile.setPadding(Utils.dp2pxInt(14f), Utils.dp2pxInt(13f), Utils.dp2pxInt(14f), Utils.dp2pxInt(13f))

        // Each click goes through the permission check, not straight to the download.
        tvFile.setOnClickListener { prepareDownloadFile(fileName, fileId) }
        return tvFile
    }

    /** 下载文件 */
    private fun downloadFile(fileName: String, fileId: String) {
        showLoading("下载中")
        // The file lands in `externalCacheDir` under `fileName`, so two attachments with the same
        // name share one target path.
        TBHttp.HttpRequestDownloadWithHeader(this, IMUrlConstantsUs.getUrlDownFile(fileId), externalCacheDir.toString(), fileName, object : TBHttp.OnFileDownloadListener {
            override fun onFailure(msg: String) {
                toast(msg)
                hideLoading()
            }

            override fun onSuccess(file: File?) {
                toast("下载完成")
                hideLoading()
                // A null file still closes the dialog and shows the toast, but nothing is opened.
                file?.let {
                    BAFileUtil.openFile(this@BAAttachmentListActivity, it.path)
                }

            }
        })
    }

    /** 检查文件写入权限 */
    private fun prepareDownloadFile(fileName: String, fileId: String) {
        // `1002` is the request code passed to `PermissionUtil`. The lambda is the callback that
        // starts the download.
        PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写", 1002) {
            downloadFile(fileName, fileId)
        }
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Callers that pass no text get the default tip.
     */
    private fun showLoading(msg: String = "请稍后") {
        waitingDialog.setTip(msg)
        waitingDialog.show()
    }

    private fun hideLoading() {
        waitingDialog.dismiss()
    }
}
