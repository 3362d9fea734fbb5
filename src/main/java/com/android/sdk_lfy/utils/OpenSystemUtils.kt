package com.android.sdk_lfy.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import net.quamebex.image.utils.FileUtils
import net.quamebex.image.video.activity.VideoRecordActivity
import java.io.File

/**
 * The system pickers the H5 pages' file inputs open: camera, video recorder, album, files.
 */
object OpenSystemUtils {

    /** an input that asks for the camera (accept "camera" or "image/camera") */
    fun hasCamera(acceptTypes: Array<String>?): Boolean =
        acceptTypes?.any { it == "camera" || it == "image/camera" } ?: false

    /** an input that asks for a recorded video (accept "video/camera" or "camcorder") */
    fun hasVideo(acceptTypes: Array<String>?): Boolean =
        acceptTypes?.any { it == "video/camera" || it == "camcorder" } ?: false

    /** @return the path the photo is written to */
    fun openCamera(activity: Activity, requestCode: Int): String = FileUtils.startTakePhoto(activity, requestCode)

    /** the recorder answers with the extra "videoPath" */
    fun openVideo(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, VideoRecordActivity::class.java), requestCode)
    }

    fun openAlbumForImage(activity: Activity, requestCode: Int) = pick(activity, "image/*", requestCode)

    fun openAlbumForVideo(activity: Activity, requestCode: Int) = pick(activity, "video/*", requestCode)

    fun openSystemFiles(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }

    private fun pick(activity: Activity, type: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK)
        val uri = if (type.startsWith("video")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        intent.setDataAndType(uri, type)
        activity.startActivityForResult(intent, requestCode)
    }

    /** a file: uri of the path, null when there is no such file */
    fun getMediaUriFromPath(path: String?): Uri? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        return if (file.exists()) Uri.fromFile(file) else null
    }
}
