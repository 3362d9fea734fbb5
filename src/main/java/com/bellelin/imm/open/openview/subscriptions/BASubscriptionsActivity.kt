/*
 * Loads one subscription account's messages page by page with a JSON POST and shows them in a list
 * that can be pulled to refresh. onCreate fills the account fields, puts incidentType into the
 * shared listRequest, shows the waiting dialog and sends the first request. Each pull calls
 * requestList again, and refreshList decides whether the adapter gets a first page or an extra
 * page. refreshList also advances the page number in listRequest or sets loadEnd. The title icon
 * opens a settings screen and passes it the account values.
 */
package com.bellelin.imm.open.openview.subscriptions

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellelin.imm.R
import com.bellelin.imm.av.utils.net.TBHttp
import com.bellelin.imm.open.JsonUtils
import com.bellelin.imm.open.bean.IMBaseBean
import com.bellelin.imm.open.bean.IMRecord
import com.bellelin.imm.open.bean.IMSubsListRequest
import com.bellelin.imm.open.bean.IMSubscriptionInfo
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.ui.view.BABaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class BASubscriptionsActivity : BABaseActivity() {
    lateinit var subsName: String
    lateinit var subsPhotoUrl: String
    lateinit var incidentType: String
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var chatRecyclerView: RecyclerView
    private lateinit var adapter: BASubscriptionsAdapter
    /**
     * Shared between calls: requestList serializes the whole object, and refreshList increments
     * page.current after each page that still leaves items to load, so the next request asks for
     * the following page.
     */
    private var listRequest = IMSubsListRequest()
    /**
     * Set once the adapter holds at least record.total items and never cleared in this class; from
     * then on requestList sends nothing.
     */
    private var loadEnd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_subscriptions)

        subsName = "测试订阅号"
        // the account picture on the gateway that BASetupApiUrl names (the address written here was the default one)
        subsPhotoUrl = IMUrlConstantsUs.getUploadImgPreview("8e23ddac61b330b313fa196ddee69e13")
        incidentType = "16210f19c1e25b3f1d5eb38355006820"

        initView()
        titleName.text = subsName

        // Must be set before the first requestList, because the condition is part of the
        // serialized request body.
        listRequest.condition.incidentType = incidentType
        // Dismissed in both onSuccess and onFailure.
        waitingDialog.show()
        requestList()
    }

    private fun initView() {
        initTitleView(findViewById(R.id.view_chat_title))
        ivRightFun1.visibility = View.VISIBLE
        ivRightFun1.setImageResource(R.drawable.im_chat_title_user_info)
        ivRightFun1.setOnClickListener {
            // The three values travel as extras under the keys subs_name, subs_type and
            // subs_photo, so the receiving screen must read the same keys.
            val intent = Intent(this, BASubscriptionsSettingActivity::class.java)
            intent.putExtra("subs_name", subsName)
            intent.putExtra("subs_type", incidentType)
            intent.putExtra("subs_photo", subsPhotoUrl)
            startActivity(intent)
        }

        smartRefreshLayout = findViewById(R.id.smartRefresh)
        // A pull sends listRequest with its current page number, so after the first page it
        // fetches the next page rather than page 1 again.
        smartRefreshLayout.setOnRefreshListener {
            requestList()
        }

        chatRecyclerView = findViewById(R.id.chat_recyclerView)
        adapter = BASubscriptionsAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        chatRecyclerView.layoutManager = linearLayoutManager
        chatRecyclerView.adapter = adapter
    }

    private fun requestList() {
        if (loadEnd) {
            // Nothing more to load: just end the refresh animation after a short delay
            smartRefreshLayout.postDelayed(Runnable {
                if (smartRefreshLayout.isRefreshing) {
                    smartRefreshLayout.finishRefresh()
                }
            }, 1000L)
            return
        }

        // If toJson returns null, orEmpty sends an empty body instead of failing.
        val request = JsonUtils.toJson(listRequest)
        val body = request.orEmpty().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        TBHttp.HttpRequestPostWithHeader(this, IMUrlConstantsUs.urlSubsList, body, object: TBHttp.OnPostListener {
            override fun onSuccess(json: String) {
                // The reply is parsed twice: first into the IMBaseBean envelope, then its data
                // field into an IMRecord. A null bean is not counted as success, and its null
                // message is passed to toast.
                val bean = JsonUtils.toObject(json, IMBaseBean::class.java)
                if (bean?.success == true) {
                    refreshList(JsonUtils.toObject(bean.data, IMRecord::class.java))
                } else {
                    toast(bean?.msg)
                    smartRefreshLayout.finishRefresh()
                }
                waitingDialog.dismiss()
            }

            override fun onFailure(msg: String) {
                toast(msg)
                smartRefreshLayout.finishRefresh()
                waitingDialog.dismiss()
            }
        })
    }

    private fun refreshList(record: IMRecord?) {
        if (record != null) {
            val list = JsonUtils.toList(record.records, IMSubscriptionInfo::class.java)
            // Page 1 goes to setList and then scrolls to the last row. Any later page is handed to
            // addRefreshList, which puts it at the top.
            if (listRequest.page.current == 1) {
                adapter.setList(list)
                onMsgListDataChanged()
                smartRefreshLayout.finishRefresh()
            } else {
                adapter.addRefreshList(list)
                smartRefreshLayout.finishRefresh()
            }
            // Example: with a total of 25 and pages of 10, after page 1 there are 10 items, which
            // is less than 25, so current becomes 2. Once a third page brings the count to 25,
            // loadEnd is set instead.
            if (adapter.itemCount < record.total) {
                listRequest.page.current++
            } else {
                loadEnd = true
            }
        }
    }

    private fun onMsgListDataChanged() {
        // Scrolls so that the end of the list is visible.
        chatRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    private fun toast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
