/*
 * Shows one subscription source's name and photo, with two switches: do-not-disturb and subscribe.
 * onCreate reads the intent extras, builds the views, then fetches the current state into
 * subsStateInfo, which decides how both switches are drawn. A tap picks the opposite action from
 * that state and stores it in msgAction, then posts the change. Only after the server confirms is
 * the local state flipped and the switches redrawn. Each request shows the loading dialog first
 * and dismisses it in both callbacks.
 */
package com.bellelin.imm.open.openview.subscriptions

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bellelin.imm.R
import com.bellelin.imm.av.utils.net.TBHttp
import com.bellelin.imm.open.JsonUtils
import com.bellelin.imm.open.Utils
import com.bellelin.imm.open.bean.IMBaseBean
import com.bellelin.imm.open.bean.IMMsgActionRequest
import com.bellelin.imm.open.bean.IMSubsStateInfo
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.open.openview.CornerTransform
import com.bellelin.imm.ui.view.BABaseActivity

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class BASubscriptionsSettingActivity : BABaseActivity() {
    /**
     * Read from the "subs_type" extra and used in both the request URLs and the post body; null is
     * sent as an empty string.
     */
    private var incidentType: String? = null
    private var subsName: String? = null
    private var subsPhoto: String? = null
    private lateinit var tvSubsName: TextView
    private lateinit var ivPhoto: ImageView
    private lateinit var ivDisturb: ImageView
    private lateinit var ivSubscriptions: ImageView
    private lateinit var llSubscriptions: View
    /**
     * Stays null until the first fetch succeeds and its data parses; while it is null, a tap
     * leaves msgAction at its previous value.
     */
    private var subsStateInfo: IMSubsStateInfo? = null
    /**
     * Holds one of four action strings, set by the click handler and read again by getMsgActionUrl
     * and changeSubsState.
     */
    private var msgAction = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_subscriptions_setting)
        subsName = intent.getStringExtra("subs_name")
        incidentType = intent.getStringExtra("subs_type")
        subsPhoto = intent.getStringExtra("subs_photo")
        initView()
        titleName.text = subsName
        // Runs after initView so the lateinit switch views exist before changeSubsUI uses them.
        requestSubsInfo()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        initTitleView(findViewById(R.id.view_chat_title))
        tvSubsName = findViewById(R.id.tvSubsName)
        ivPhoto = findViewById(R.id.ivPhoto)
        ivDisturb = findViewById(R.id.ivDisturb)
        ivSubscriptions = findViewById(R.id.ivSubscriptions)
        llSubscriptions = findViewById(R.id.llSubscriptions)
        ivDisturb.setOnClickListener(onClickListener)
        ivSubscriptions.setOnClickListener(onClickListener)
        tvSubsName.text = subsName
        // Rounds the photo corners by 5 dp; the divider colour fills the view while loading and on
        // error.
        val transformation = CornerTransform(this, Utils.dp2px(5f))
        transformation.setExceptCorner(false, false, false, false)
        val options =
            RequestOptions()
                .error(R.color.colorDividerLine)
                .placeholder(R.color.colorDividerLine)
                .transform(transformation)
        Glide.with(this)
            .asBitmap()
            .load(subsPhoto)
            .apply(options)
            .into(ivPhoto)
    }


    /**
     * 点击事件
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            // Chooses the opposite of the current value, e.g. undisturbed true gives
            // "cancel-undisturbed", false gives "add-undisturbed".
            R.id.ivDisturb -> {
                subsStateInfo?.let {
                    msgAction =
                        if (it.undisturbed) "cancel-undisturbed" else "add-undisturbed"
                }
                requestChange()
            }
            R.id.ivSubscriptions -> {
                subsStateInfo?.let {
                    msgAction =
                        if (it.subscribe) "cancel-subscribe" else "add-subscribe"
                }
                requestChange()
            }
            else -> {
            }
        }
    }

    /**
     * 获取订阅信息
     */
    private fun requestSubsInfo() {
        showLoading()
        TBHttp.HttpRequestGetWithHeader(
            this,
            IMUrlConstantsUs.getMsgInfo(incidentType ?: ""),
            object : TBHttp.OnPostListener {
                override fun onFailure(msg: String?) {
                    toast(msg)
                    hideLoading()
                }

                override fun onSuccess(json: String) {
                    val bean = JsonUtils.toObject(json, IMBaseBean::class.java)
                    // The envelope is parsed first and its data field parsed again into
                    // IMSubsStateInfo; if that second parse gives null, changeSubsUI returns
                    // without drawing.
                    if (null != bean && bean.success) {
                        subsStateInfo =
                            JsonUtils.toObject(
                                bean.data,
                                IMSubsStateInfo::class.java
                            )
                        changeSubsUI()
                    } else {
                        toast(bean?.msg)
                    }
                    // Runs on both branches, so the dialog closes whether or not the response
                    // succeeded.
                    hideLoading()
                }
            })
    }

    /**
     * 处理订阅信息
     */
    private fun changeSubsUI() {
        // The local copy lets the rest of the method use the state without repeated null checks.
        val subsStateInfo = subsStateInfo ?: return
        ivDisturb.setImageResource(if (subsStateInfo.undisturbed) R.drawable.im_switcher_open else R.drawable.im_switcher_close)
        ivSubscriptions.setImageResource(if (subsStateInfo.subscribe) R.drawable.im_switcher_open else R.drawable.im_switcher_close)
        // When isForce() is true the subscription row is hidden, so the user cannot change that
        // switch.
        llSubscriptions.visibility =
            if (subsStateInfo.isForce()) View.GONE else View.VISIBLE
    }

    /**
     * 请求改变订阅状态
     */
    private fun requestChange() {
        showLoading()
        val request = IMMsgActionRequest()
        // The body carries only the message type; the action itself is chosen through the URL.
        request.msgType = incidentType ?: ""
        val json = JsonUtils.toJson(request) ?: ""
        val body: RequestBody =
            json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        TBHttp.HttpRequestPostWithHeader(
            this,
            getMsgActionUrl(incidentType ?: "", msgAction),
            body,
            object : TBHttp.OnPostListener {
                override fun onFailure(msg: String?) {
                    toast(msg)
                    hideLoading()
                }

                override fun onSuccess(json: String) {
                    val bean = JsonUtils.toObject(json, IMBaseBean::class.java)
                    // State is flipped before redrawing so the switches show the new value; on
                    // failure both stay as they were.
                    if (null != bean && bean.success) {
                        changeSubsState()
                        changeSubsUI()
                    } else {
                        toast(bean?.msg)
                    }
                    hideLoading()
                }
            })
    }


    /**
     * 根据不同行为切换接口
     */
    private fun getMsgActionUrl(id: String, action: String): String {
        // Both subscribe actions build a URL from the type and action, while the two undisturbed
        // actions use fixed URLs and rely on the body for the type; any other action, including an
        // empty one, gives an empty URL.
        return when (action) {
            "add-subscribe" -> {
                IMUrlConstantsUs.getSubscribeUrl(id, action)
            }
            "add-undisturbed" -> {
                IMUrlConstantsUs.urlAddUndisturbed
            }
            "cancel-undisturbed" -> {
                IMUrlConstantsUs.urlCancelUndisturbed
            }
            "cancel-subscribe" -> {
                IMUrlConstantsUs.getSubscribeUrl(id, action)
            }
            else -> ""
        }
    }

    /**
     * 改变订阅状态
     */
    private fun changeSubsState() {
        val subsStateInfo = subsStateInfo ?: return
        // An action matching no branch, such as the initial empty string, leaves the state
        // unchanged.
        when (msgAction) {
            "add-subscribe" -> subsStateInfo.subscribe = true
            "add-undisturbed" -> subsStateInfo.undisturbed = true
            "cancel-undisturbed" -> subsStateInfo.undisturbed = false
            "cancel-subscribe" -> subsStateInfo.subscribe = false
        }
    }

    /**
     * 吐司
     */
    private fun toast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示Loading
     */
    private fun showLoading(msg: String = "请稍后") {
        waitingDialog.setTip(msg)
        waitingDialog.show()
    }

    /**
     * 隐藏Loading
     */
    private fun hideLoading() {
        waitingDialog.dismiss()
    }
}
