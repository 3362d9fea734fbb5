/*
 * Screen for composing an @ notice: the user picks recipients from a contact list, types content,
 * may attach up to FILE_SIZE_LIMIT files, and can switch on an extra SMS. Attachments come from
 * the camera, the image picker or the file chooser. onActivityResult passes each one to a
 * deal*Result handler, which calls uploadFile. A successful upload appends to the index-aligned
 * path and ID lists and adds a row to the file list. postSubs sends the message type, recipients,
 * text and uploaded file IDs as JSON; on success onPostSuccess either sends the SMS or finishes
 * the screen.
 */
package com.bellelin.imm.open.openview.callperson

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bellelin.imm.R
import com.bellelin.imm.av.utils.net.TBHttp
import com.bellelin.imm.config.BALoginInfos
import com.bellelin.imm.open.JsonUtils
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMBaseBean
import com.bellelin.imm.open.bean.IMMsgType
import com.bellelin.imm.open.bean.IMPhoneMsgRequest
import com.bellelin.imm.open.bean.IMSubsSendRequest
import com.bellelin.imm.open.bean.IMUploadFileInfo
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.ui.view.BABaseActivity
import com.bellelin.imm.ui.view.BAContactOrgListActivity
import com.bellelin.imm.ui.view.BAGifViewActivity
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow
import com.bellelin.imm.util.BAFileUtil
import com.bellelin.imm.util.BAStaticPath
import com.bellelin.imm.util.BAUtil
import com.bellelin.imm.util.Glide4Engine
import com.bellelin.imm.util.MediaFile
import com.bellelin.imm.util.PermissionUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import id.zelory.compressor.Compressor

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class BACallPersonAddActivity : BABaseActivity() {
    /**
     * Type string sent with every post. It is filled from the "subs_type" extra or by
     * requestMsgType, and goes out as an empty string if neither has set it by the time the user
     * posts.
     */
    private var msgType: String? = null
    /**
     * When true, a successful post is followed by sendTelMsg; only updateCheckMsg flips it, and it
     * swaps the switch icon at the same time.
     */
    private var isMsg = false
    /**
     * Recipient IDs, replaced as a whole by dealSelectPersonResult; the same list becomes the
     * post's objIds and the SMS phoneNumbers string.
     */
    private var selectPersonIDs = ArrayList<String>()
    /**
     * Local paths of uploaded attachments, index-aligned with selectFileIDList: entry i here was
     * uploaded as ID i there. onUploadSuccess appends to both together and deleteFileUI removes
     * from both together, so a change to one list must be mirrored in the other.
     */
    private val selectFilePathList = ArrayList<String>()
    private val selectFileIDList = ArrayList<String>()

    private lateinit var attachPopup: BABottomPushPopupWindow
    private lateinit var tvCallPerson: TextView
    private lateinit var ivCheckMsg: ImageView
    private lateinit var etContent: EditText
    private lateinit var ivAddAttach: ImageView
    private lateinit var llFileContent: LinearLayout

    companion object {
        /**
         * Upper bound on attachments; showSelectPopup refuses to open the popup once 5 paths are
         * recorded.
         */
        const val FILE_SIZE_LIMIT = 5

        private const val REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101 // 读取存储权限请求码
        private const val REQUEST_SELECT_PERSON = 188 // 获取联系人请求码
        const val SEND_NORMAL_FILE = 103 // 发送普通文件请求码
        const val SEND_IMAGE_FILE = 109 // 发送照片文件请求码
        const val SEND_IMAGE_CAPTURE = 102 // 调用相机请求码

        /**
         * Kept on the companion object, so all instances of this activity in the process share it.
         * preparePhoto sets it when the camera starts and dealCaptureResult reads it. It is
         * cleared once a capture is handled or the camera returns without RESULT_OK.
         */
        private var capturePath = "" // 拍照时的输出路径
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_call_person_add)

        // initView binds the lateinit views that the click handlers and result handlers touch; any
        // use before it throws UninitializedPropertyAccessException.
        initView()
        titleName.setText("新增@一下")
        initAttachPopup()
        msgType = intent.getStringExtra("subs_type")
        // The server lookup runs only when the launcher passed no type; until it answers, msgType
        // stays null.
        if (msgType.isNullOrEmpty())
            requestMsgType()
    }

    private fun initView() {
        initTitleView(findViewById(R.id.view_chat_title))

        ivCheckMsg = findViewById(R.id.ivCheckMsg)
        ivAddAttach = findViewById(R.id.ivAddAttach)
        tvCallPerson = findViewById(R.id.tvCallPerson)
        etContent = findViewById(R.id.etContent)
        llFileContent = findViewById(R.id.llFileContent)

        // All four clickable views share onClickListener, which dispatches on the view ID.
        ivAddAttach.setOnClickListener(onClickListener)
        ivCheckMsg.setOnClickListener(onClickListener)
        findViewById<View>(R.id.llCallPerson).setOnClickListener(onClickListener)
        findViewById<View>(R.id.tvPost).setOnClickListener(onClickListener)
    }

    // 获取消息类型，如果已存在则无需调用该接口
    private fun requestMsgType() {
        // Both callbacks hide the loading dialog. On failure or an unsuccessful envelope msgType
        // keeps its old value, so a later post sends an empty type.
        showLoading("加载中...")
        TBHttp.HttpRequestGetWithHeader(
            this,
            IMUrlConstantsUs.callPersonMsgType,
            object : TBHttp.OnPostListener {
                override fun onFailure(errorMsg: String?) {
                    toast(errorMsg)
                    hideLoading()
                }

                override fun onSuccess(result: String?) {
                    // The same response is parsed twice: first as the generic envelope for success
                    // and msg, then as IMMsgType for typeName.
                    val baseBean = JsonUtils.toObject(result, IMBaseBean::class.java)
                    if (baseBean?.success == true) {
                        val msgTypeBean = JsonUtils.toObject(result, IMMsgType::class.java)
                        msgType = msgTypeBean?.typeName
                    } else {
                        toast(baseBean?.msg)
                    }
                    hideLoading()
                }
            })
    }

    /*
     * 点击事件监听
     * **/
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            // 提交
            R.id.tvPost -> {
                postSubs()
            }

            // 拍照或选择文件
            R.id.ivAddAttach -> {
                showSelectPopup()
            }

            R.id.ivCheckMsg -> {
                updateCheckMsg()
            }

            R.id.llCallPerson -> {
                // Opens the contact picker with selectMode 2. Its reply returns under
                // REQUEST_SELECT_PERSON and is parsed by dealSelectPersonResult.
                val personListIntent = Intent(this, BAContactOrgListActivity::class.java)
                personListIntent.putExtra("selectMode", 2)
                personListIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivityForResult(personListIntent, REQUEST_SELECT_PERSON)
            }
        }
    }

    private fun updateCheckMsg() {
        isMsg = !isMsg
        if (isMsg) {
            ivCheckMsg.setImageResource(R.drawable.im_switcher_open)
        } else {
            ivCheckMsg.setImageResource(R.drawable.im_switcher_close)
        }
    }

    private fun initAttachPopup() {
        // The three entries map in order to camera, album and file picker; the fourth view is
        // cancel.
        val items = arrayOf("拍照", "相册", "文件")
        attachPopup = BABottomPushPopupWindow(this)
        val contentView = attachPopup.initView(R.layout.im_popup_menu_three_select_item)
        val actionItem1 = contentView.findViewById<TextView>(R.id.tv_item_1)
        val actionItem2 = contentView.findViewById<TextView>(R.id.tv_item_2)
        val actionItem3 = contentView.findViewById<TextView>(R.id.tv_operation_item3)
        val actionItem4 = contentView.findViewById<TextView>(R.id.tv_cancel_item)
        actionItem1.text = items[0]
        actionItem1.setTextColor(ContextCompat.getColor(this, R.color.colorPopupItemEnable))
        actionItem2.text = items[1]
        actionItem2.setTextColor(ContextCompat.getColor(this, R.color.colorPopupItemEnable))
        actionItem3.text = items[2]
        actionItem3.setTextColor(ContextCompat.getColor(this, R.color.colorPopupItemEnable))
        actionItem4.setText(R.string.im_text_cancel)
        actionItem4.setTextColor(ContextCompat.getColor(this, R.color.colorPopupItemConfirm))
        // Each action starts its permission chain and then dismisses the popup; the picker itself
        // is opened from inside the PermissionUtil callback.
        actionItem1.setOnClickListener {
            preparePhoto()
            attachPopup.dismiss()
        }
        actionItem2.setOnClickListener {
            preparePickImage()
            attachPopup.dismiss()
        }
        actionItem3.setOnClickListener {
            preparePickFile()
            attachPopup.dismiss()
        }
        actionItem4.setOnClickListener { attachPopup.dismiss() }
    }

    private fun showSelectPopup() {
        // Counts only finished uploads, because selectFilePathList grows in onUploadSuccess;
        // uploads still in flight are not counted.
        if (selectFilePathList.size >= FILE_SIZE_LIMIT) {
            toast("选择附件不能超过${FILE_SIZE_LIMIT}个！")
            return
        }

        attachPopup.show(this)
    }

    /*
     * 获取存储及相机权限
     * **/
    private fun preparePhoto() {
        // Camera permission is checked first, and storage write is checked only inside its
        // callback, so the camera starts only after both pass. The path returned by
        // BAUtil.startTakePhoto is saved for dealCaptureResult.
        PermissionUtil.checkPermission(
            this,
            Manifest.permission.CAMERA,
            "照相机",
            1000
        ) {
            PermissionUtil.checkPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "文件读写",
                1002
            ) {
                capturePath = BAUtil.startTakePhoto(this, SEND_IMAGE_CAPTURE)
            }
        }
    }

    private fun preparePickImage() {
        PermissionUtil.checkPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "文件读写",
            1002
        ) {
            pickImage()
        }
    }

    private fun preparePickFile() {
        PermissionUtil.checkPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "文件读写",
            1002
        ) {
            pickFile()
        }
    }

    /**
     * Adds a read-storage check on top of the write check done in preparePickImage. It then opens
     * Matisse for one image, with Matisse's own camera entry off and the original-quality toggle
     * shown; the result returns under SEND_IMAGE_FILE.
     */
    private fun pickImage() {
        PermissionUtil.checkPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "文件读写",
            1231
        ) {
            Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .originalEnable(true)
                .forResult(SEND_IMAGE_FILE)
        }
    }

    private fun pickFile() {
        // Any MIME type is allowed, limited to openable content. If no app can handle the chooser,
        // the ActivityNotFoundException becomes a toast.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.im_text_select_file)),
                SEND_NORMAL_FILE
            )
        } catch (ex: ActivityNotFoundException) {
            toast(getString(R.string.im_can_not_find_file_manager))
        }
    }

    /**
     * Resolves a content URI to a filesystem path by reading the DATA column of the first row. Any
     * exception raised here is caught by the try in dealSelectPhotoResult, its only caller.
     */
    private fun getPath(uri: Uri?): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = managedQuery(uri, projection, null, null, null)
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index)
    }

    /**
     * The image and normal entry points differ only in their log tag; both hand the file to
     * uploadFile.
     */
    private fun doSendImageFile(path: String) {
        Log.e("doSendImageFile", path)
        uploadFile(File(path))
    }

    private fun doSendNormalFile(path: String) {
        Log.e("doSendNormalFile", path)
        uploadFile(File(path))
    }

    /**
     * Appends one attachment row with a name-based icon, the file name, a delete button and a
     * tap-to-preview handler. A 1px divider with side margins goes before every row except the
     * first, so rows and dividers alternate in llFileContent.
     */
    private fun addFile2UI(path: String) {
        val file = File(path)
        val itemLayout = View.inflate(this, R.layout.im_layout_file_content, null)
        val fileIcon = itemLayout.findViewById<ImageView>(R.id.ivFileIcon)
        fileIcon.setImageResource(getFileIcon(file.name))
        itemLayout.findViewById<TextView>(R.id.tvFileName).text = file.name
        itemLayout.findViewById<View>(R.id.ivDelete).setOnClickListener {
            deleteFileUI(path)
        }
        itemLayout.setOnClickListener {
            gotoPreview(path)
        }

        // childCount also counts dividers, but it is zero only before the first row, so the check
        // means that a row already exists.
        if (llFileContent.childCount > 0) {
            val line = View(this)
            line.setBackgroundResource(R.color.colorDividerLine)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
            )
            params.leftMargin = Utils.dp2pxInt(12f)
            params.rightMargin = Utils.dp2pxInt(10f)
            llFileContent.addView(line, params)
        }

        llFileContent.addView(itemLayout)
    }

    private fun deleteFileUI(path: String) {
        // Finds the first entry equal to path and removes that same index from both lists, keeping
        // them aligned. It then asks the server to delete that file ID without waiting for the
        // reply and rebuilds every row, which also regenerates the dividers. The break is required
        // because the loop is iterating the list it just changed.
        for ((index, file) in selectFilePathList.withIndex()) {
            if (file == path) {
                selectFilePathList.removeAt(index)
                val id = selectFileIDList.removeAt(index)
                deleteFileByID(id)
                llFileContent.removeAllViews()
                for (filePath in selectFilePathList) {
                    addFile2UI(filePath)
                }
                break
            }
        }
    }

    /**
     * 获取文件的icon
     */
    private fun getFileIcon(fileName: String): Int {
        return BAFileUtil.getFileIconByName(this, fileName)
    }

    private fun gotoPreview(fileName: String) {
        // Only image files open a preview, and the full path is passed as source_image; tapping
        // any other attachment does nothing.
        if (MediaFile.isImageFileType(fileName)) {
            val intent = Intent(this, BAGifViewActivity::class.java)
            intent.putExtra("source_image", fileName)
            startActivity(intent)
        }
    }

    /**
     * 处理添加人员列表返回的结果
     */
    private fun dealSelectPersonResult(data: Intent?) {
        // Expects a comma-separated ID string in the selectResult extra, and empty pieces are
        // dropped, so "a,,b," gives [a, b]. The previous selection is replaced, not merged. A null
        // intent or a missing extra leaves the previous selection and label as they were.
        data?.let {
            val selectResult = it.getStringExtra("selectResult")
            selectResult?.let { result ->
                selectPersonIDs.clear()
                val personIDList = ArrayList<String>()
                val segmentList = result.split(",").filter { id -> id.isNotEmpty() }
                personIDList.addAll(segmentList)
                selectPersonIDs = personIDList
                tvCallPerson.text = Utils.transformIDtoGroupName(this, selectPersonIDs)
            }
        }
    }

    /**
     * 发送从相册选择的图片
     */
    private fun dealSelectPhotoResult(data: Intent?) {
        try {
            // Each returned URI is resolved to a path, and a null path becomes an empty String so
            // the later calls receive a non-null value.
            val uris = Matisse.obtainResult(data)
            for (uri in uris) {
                var path = getPath(uri)
                path = path ?: ""
                if (BAFileUtil.isFileExist(path)) {
                    if (MediaFile.isImageFileType(path)) {
                        // With original quality chosen, the file is uploaded as is. Otherwise
                        // Compressor writes a compressed copy into BAStaticPath.PHOTO_FOLDER and
                        // that copy is uploaded.
                        val isOrigin = Matisse.obtainOriginalState(data)
                        // 是否为原图
                        if (isOrigin) {
                            doSendImageFile(path)
                        } else {
                            val destImagPath = BAStaticPath.PHOTO_FOLDER
                            val destImageFile = Compressor(this)
                                .setDestinationDirectoryPath(destImagPath)
                                .compressToFile(File(path))
                            doSendImageFile(destImageFile!!.path)
                        }
                    } else {
                        doSendImageFile(path)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure here, including a null compressor result reaching !!, is only logged;
            // the user sees no message.
            Log.e("Exception", e.toString())
        }
    }

    /**
     * 处理拍照返回
     */
    private fun dealCaptureResult(data: Intent?) {
        try {
            // Works from the saved capturePath, not from data, so it depends on preparePhoto
            // having set the path. The photo is announced to the media scanner and capturePath is
            // cleared; then a compressed copy in PHOTO_FOLDER is the file that gets uploaded.
            if (BAFileUtil.isFileExist(capturePath)) {
                val filePath = capturePath
                // 通知媒体库扫描新拍的照片
                val uri = BAUtil.getUri(this, File(filePath))
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                sendBroadcast(intent)
                capturePath = ""

                // 压缩图片
                val destImagPath = BAStaticPath.PHOTO_FOLDER
                val destImageFile = Compressor(this)
                    .setDestinationDirectoryPath(destImagPath)
                    .compressToFile(File(filePath))

                doSendImageFile(destImageFile!!.path)
            }
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
    }

    /**
     * 处理选中的文件
     */
    private fun dealSelectFileResult(data: Intent?) {
        try {
            var path = ""
            // The path lookup depends on the API level: one helper for Q and above, one for KitKat
            // through P, and one for older systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = BAFileUtil.getFileAbsolutePath(this, data?.data)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4 及以上系统使用这个方法处理图片
                    path = BAFileUtil.handleImageOnKitKat(this, data)
                } else {
                    path = BAFileUtil.handleImageBeforeKitKat(this, data)
                }
            }

            // The resolved path goes to the image or the normal entry point according to its file
            // type; both end in uploadFile.
            if (MediaFile.isImageFileType(path)) {
                doSendImageFile(path)
            } else {
                doSendNormalFile(path)
            }
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }
    }

    /*
     * 向服务器提交
     * **/
    private fun postSubs() {
        // checkPostContent returns true when something is missing, so true means the post stops
        // here.
        if (checkPostContent()) return

        showLoading()
        val request = IMSubsSendRequest()
        request.msgType = msgType ?: ""
        request.msgCont = etContent.text.toString()
        request.objIds.addAll(selectPersonIDs)
        // Uploaded file IDs are sent, not local paths, joined into one string by
        // Utils.transformListToString.
        request.msgFile = Utils.transformListToString(selectFileIDList)

        val requestJson = JsonUtils.toJson(request) ?: ""
        Log.e("request json", requestJson)
        val body = requestJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        TBHttp.HttpRequestPostWithHeader(
            this,
            IMUrlConstantsUs.urlSubsPost,
            body,
            object : TBHttp.OnPostListener {
                override fun onFailure(errorMsg: String?) {
                    toast(errorMsg)
                    hideLoading()
                }

                override fun onSuccess(result: String?) {
                    val baseBean = JsonUtils.toObject(result, IMBaseBean::class.java)

                    // Only a success envelope moves on to onPostSuccess; hideLoading runs in both
                    // callbacks.
                    if (baseBean?.success == true) {
                        onPostSuccess()
                    } else {
                        toast(baseBean?.msg)
                    }
                    hideLoading()
                }
            })
    }

    /**
     * Sends the file as a single multipart form part named "file", with a MIME type guessed from
     * the file name. On success the envelope's data field is parsed as IMUploadFileInfo, and only
     * then is the file recorded and shown; an error envelope only toasts its message.
     */
    private fun uploadFile(file: File) {
        showLoading("上传中")
        Log.e("file", file.name)
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody(Utils.guessMimeType(file.name).toMediaTypeOrNull())
            )
            .build()

        TBHttp.HttpRequestPostWithHeader(
            this,
            IMUrlConstantsUs.urlUploadFile,
            body,
            object : TBHttp.OnPostListener {
                override fun onFailure(errorMsg: String?) {
                    toast(errorMsg)
                    hideLoading()
                }

                override fun onSuccess(result: String?) {
                    val baseBean = JsonUtils.toObject(result, IMBaseBean::class.java)

                    if (baseBean?.success == true) {
                        // The path comes from the File passed in, so for a compressed image the
                        // row and preview point to the compressed copy, not the picked original.
                        val filePath = file.path
                        val fileInfo = JsonUtils.toObject(
                            baseBean.data,
                            IMUploadFileInfo::class.java
                        )
                        onUploadSuccess(filePath, fileInfo)
                    } else {
                        toast(baseBean?.msg)
                    }
                    hideLoading()
                }
            })
    }

    private fun checkPostContent(): Boolean {
        // The recipient check reads the displayed label, not selectPersonIDs, so it passes as soon
        // as the label has text. Both checks use isEmpty, so content made only of spaces passes.
        if (tvCallPerson.text.toString().isEmpty()) {
            toast("请选择发送人员！")
            return true
        }
        if (etContent.text.toString().isEmpty()) {
            toast("请填写消息内容！")
            return true
        }
        return false
    }

    /**
     * Runs only after a successful post with isMsg on, and shows no loading dialog. Both callbacks
     * end in goBack, so the screen closes whether or not the SMS was sent.
     */
    private fun sendTelMsg() {
        val request = IMPhoneMsgRequest()
        request.content = getTelMsg().toString()
        request.phoneNumbers = Utils.transformListToString(selectPersonIDs)

        val requestJson = JsonUtils.toJson(request) ?: ""
        Log.e("request json", requestJson)
        val body = requestJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        TBHttp.HttpRequestPostWithHeader(
            this, IMUrlConstantsUs.urlSendMsg, body, object : TBHttp.OnPostListener {
                override fun onFailure(errorMsg: String?) {
                    toast(errorMsg)
                    goBack()
                }

                override fun onSuccess(result: String?) {
                    val baseBean = JsonUtils.toObject(result, IMBaseBean::class.java)

                    if (baseBean?.success == true) {
                        toast("短信发送成功！")
                    } else {
                        toast(baseBean?.msg)
                    }
                    goBack()
                }
            })
    }

    private fun deleteFileByID(fileID: String) {
        // Both callbacks are empty, so the local lists and rows are already changed before the
        // server answers, and a failed delete is never reported.
        TBHttp.HttpRequestDeleteWithHeader(
            this,
            IMUrlConstantsUs.getUrlDeleteFile(fileID),
            object : TBHttp.OnPostListener {
                override fun onFailure(errorMsg: String?) {
                }

                override fun onSuccess(result: String?) {
                }

            })
    }

    private fun onPostSuccess() {
        toast("提交成功！")
        // With isMsg on, the screen stays open until sendTelMsg gets its reply; otherwise it
        // closes right away.
        if (isMsg) {
            sendTelMsg()
        } else {
            goBack()
        }
    }

    private fun onUploadSuccess(path: String, data: IMUploadFileInfo?) {
        // A null IMUploadFileInfo means nothing is recorded and no toast appears, even though the
        // server reported success. The path and ID are appended in the same step so the two lists
        // stay index-aligned.
        data?.let {
            selectFilePathList.add(path)
            selectFileIDList.add(it.id)
            addFile2UI(path)
            toast("上传成功！")
        }
    }

    private fun goBack() {
        // Result code 212 is set on every exit that follows a successful post, whether or not the
        // SMS was sent.
        setResult(212)
        finish()
    }

    private fun getTelMsg(): StringBuilder {
        // The SMS text embeds the logged-in user's name and the content field as it reads when the
        // SMS is sent.
        return StringBuilder()
            .append("您好，您有一条来自")
            .append(BALoginInfos.getInstance().userName)
            .append("的@一下通知待处理，通知内容：")
            .append(etContent.text.toString())
            .append("\n详细信息请登录智脑APP政府端进行办理，谢谢！")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK replies are handled. A camera that returns any other result clears
        // capturePath, so a stale path is not reused by the next capture.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SELECT_PERSON -> {
                    dealSelectPersonResult(data)
                }

                SEND_IMAGE_FILE -> {
                    dealSelectPhotoResult(data)
                }

                SEND_IMAGE_CAPTURE -> {
                    dealCaptureResult(data)
                }

                SEND_NORMAL_FILE -> {
                    dealSelectFileResult(data)
                }
            }
        } else if (requestCode == SEND_IMAGE_CAPTURE) {
            capturePath = ""
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only this request code is handled here, and a grant reopens the image picker; every
            // other code goes to the base class.
            REQUEST_STORAGE_READ_ACCESS_PERMISSION -> {
                // 如果请求被取消，则返回的是一个空数组。
                // 如果权限被授予，结果为PERMISSION_GRANTED
                // 如果权限被拒绝，结果为PERMISSION_DENIED
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 表示权限申请成功
                    pickImage()
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun toast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The default tip is used by postSubs; uploads and the type lookup pass their own text.
     */
    private fun showLoading(msg: String = "请稍后") {
        waitingDialog.setTip(msg)
        waitingDialog.show()
    }

    private fun hideLoading() {
        waitingDialog.dismiss()
    }
}
