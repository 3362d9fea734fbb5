/*
 * Shows a paged list of "@" call records for one message type, filtered by three radio tabs:
 * unread, read and sent. Nothing loads until requestMsgType succeeds. It writes the type id into
 * the shared listRequest and clicks the unread tab, and that tab's listener sets the filters and
 * calls refresh. refresh resets to page 1 and bumps listGeneration, requestList posts listRequest,
 * and refreshList either replaces or appends rows, advancing the page until the adapter holds
 * record.total rows. Swipe-to-refresh, load-more and the add screen's result all feed this one
 * path, while a read click marks a single row through its own request.
 */
package com.bellelin.imm.open.openview.callperson

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bellelin.imm.R
import com.bellelin.imm.av.utils.net.TBHttp
import com.bellelin.imm.open.JsonUtils
import com.bellelin.imm.open.bean.IMBaseBean
import com.bellelin.imm.open.bean.IMCallPersonInfo
import com.bellelin.imm.open.bean.IMMsgType
import com.bellelin.imm.open.bean.IMReadRequest
import com.bellelin.imm.open.bean.IMRecord
import com.bellelin.imm.open.bean.IMSubsListRequest
import com.bellelin.imm.open.bean.IMUrlConstantsUs
import com.bellelin.imm.open.recycleview.LoadMoreRecyclerView
import com.bellelin.imm.open.recycleview.LoadingMoreFooter
import com.bellelin.imm.ui.view.BABaseActivity

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class BACallPersonListActivity : BABaseActivity() {
    private lateinit var recycleView: LoadMoreRecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rbUnread: RadioButton
    private lateinit var rbRead: RadioButton
    private lateinit var rbSend: RadioButton
    private var adapter: BACallAdapter? = null
    /**
     * One request object is shared by every list call: the tab listener sets its filters,
     * requestMsgType sets incidentType and refreshList advances page.current, so each reply
     * changes what the next call sends.
     */
    private var listRequest = IMSubsListRequest()
    var msgType: IMMsgType? = null
    /**
     * Set once the adapter holds all record.total rows, and cleared only by refresh, so loadMore
     * stops issuing requests after the last page.
     */
    private var loadEnd = false
    /**
     * Bumped by refresh() so that list replies sent before it are dropped.
     */
    private var listGeneration = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_call_person)
        initView()
        titleName.text = "@一下"
    }

    private fun initView() {
        initTitleView(findViewById(R.id.view_chat_title))
        swipeRefresh = findViewById(R.id.swipeRefresh)
        recycleView = findViewById(R.id.recycleView)
        rbUnread = findViewById(R.id.rbUnread)
        rbRead = findViewById(R.id.rbRead)
        rbSend = findViewById(R.id.rbSend)
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            // Passes msgType's id as "subs_type", which is null if the type reply has not arrived
            // yet; onActivityResult reacts to result code 212 and does not check request code 232.
            startActivityForResult(
                Intent(this, BACallPersonAddActivity::class.java).also { it.putExtra("subs_type", msgType?.id) },
                232
            )
        }
        findViewById<RadioGroup>(R.id.rgBottom).also {
            it.setOnCheckedChangeListener(mOnCheckedChangeListener)
        }
        swipeRefresh.setColorSchemeColors(*intArrayOf(ContextCompat.getColor(this, R.color.common_color)))
        swipeRefresh.setProgressViewOffset(false, 200, 300)
        swipeRefresh.setOnRefreshListener { refresh() }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycleView.layoutManager = layoutManager
        recycleView.addFootView(LoadingMoreFooter(this))
        recycleView.loadMoreComplete()
        recycleView.setLoadMoreListener { loadMore() }

        initAdapter()

        // The first list request comes only from this call's success path, through switchToTab and
        // the tab listener.
        requestMsgType()

    }

    private fun initAdapter() {
        adapter = BACallAdapter()
        //已读点击事件
        adapter?.setOnReadClickListener { requestRead(it) }
        recycleView.adapter = adapter
    }

    private fun refresh() {
        listRequest.page.current = 1
        // Any list reply started before this point is dropped in onSuccess; for example, page 2 is
        // sent under generation 1, then the user switches tabs and the counter becomes 2, so the
        // late page-2 reply is ignored.
        listGeneration++
        loadEnd = false
        showLoadingView()
        requestList()
    }

    private fun loadMore() {
        // Once every row is loaded, the view is only told the end was reached and no request is
        // sent.
        if (loadEnd) {
            recycleView.loadMoreEnd()
            return
        }
        requestList()
    }


    /**
     * The default of 2 selects the unread tab; clicking a radio button that is already checked
     * does not change the group's selection, so the change listener and refresh do not run then.
     */
    private fun switchToTab(tabIndex: Int = 2) {
        when (tabIndex) {
            1 -> rbRead.performClick()
            2 -> rbUnread.performClick()
            3 -> rbSend.performClick()
        }
    }

    /**
     * Marks one record as read on the server; on success the adapter updates that row in place
     * instead of reloading the list.
     */
    private fun requestRead(id: String) {
        val request = IMReadRequest().also {
            it.id = id
            it.read = "1"
        }
        val json = JsonUtils.toJson(request) ?: ""
        Log.e("request json", json)
        val requestBody = json.toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        TBHttp.HttpRequestPostWithHeader(this,
            IMUrlConstantsUs.urlSubsRead,
            requestBody,
            object : TBHttp.OnPostListener {
                override fun onFailure(msg: String) {
                    toast(msg)
                    hideLoadingView()
                }

                override fun onSuccess(json: String) {
                    val bean = JsonUtils.toObject(json, IMBaseBean::class.java)
                    if (null != bean && bean.success) {
                        adapter?.changeReadState(id)
                    } else {
                        toast(bean?.msg)
                    }
                }
            })
    }

    private fun requestList() {
        // Captured at send time so that onSuccess can tell whether refresh ran while this request
        // was in flight.
        val generation = listGeneration
        val json = JsonUtils.toJson(listRequest) ?: ""
        Log.e("request json", json)
        val requestBody = json.toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull()
        )
        TBHttp.HttpRequestPostWithHeader(this,
            IMUrlConstantsUs.urlSubsSendList,
            requestBody,
            object : TBHttp.OnPostListener {
                override fun onFailure(msg: String) {
                    toast(msg)
                    hideLoadingView()
                }

                override fun onSuccess(json: String) {
                    if (generation != listGeneration) return
                    val bean = JsonUtils.toObject(json, IMBaseBean::class.java)
                    if (null != bean && bean.success) {
                        // bean.data is parsed again as an IMRecord; if that yields null,
                        // refreshList still hides the loading views and then returns.
                        refreshList(JsonUtils.toObject(bean.data, IMRecord::class.java))
                    } else {
                        toast(bean?.msg)
                        hideLoadingView()
                    }
                }
            })

    }

    private fun refreshList(record: IMRecord?) {
        hideLoadingView()
        if (record == null) return
        val data = JsonUtils.toList(record.records, IMCallPersonInfo::class.java)
        // page.current still holds the page just fetched, because it is incremented only below
        // after success; page 1 replaces the rows and later pages append.
        if (listRequest.page.current == 1) {
            adapter?.setData(data)
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.addData(data)
        }
        //数据加载完成
        recycleView.loadMoreComplete()
        val count = adapter?.itemCount ?: 0
        // Compares the adapter's row count with the server total; e.g. with total 25 and 10 rows
        // per page, counts of 10 and 20 advance to pages 2 and 3, and at 25 loadEnd is set.
        if (count < record.total) {
            //当前页码加1
            listRequest.page.current++
            //全部数据加载完成
        } else {
            loadEnd = true
            recycleView.loadMoreEnd()
        }
    }

    private fun requestMsgType() {
        showLoadingView()
        TBHttp.HttpRequestGetWithHeader(this,
            IMUrlConstantsUs.callPersonMsgType,
            object : TBHttp.OnPostListener {
                override fun onFailure(msg: String) {
                    toast(msg)
                    hideLoadingView()
                }

                override fun onSuccess(json: String) {
                    val bean = JsonUtils.toObject(json, IMBaseBean::class.java)
                    if (null != bean && bean.success) {
                        msgType = JsonUtils.toObject(bean.data, IMMsgType::class.java)
                        // An empty id is sent when the type could not be parsed.
                        listRequest.condition.incidentType = msgType?.id ?: ""
                        // Clicks the unread tab, whose listener sets the filters and calls refresh
                        // to load page 1.
                        switchToTab()
                    } else {
                        toast(bean?.msg)
                    }
                }
            })
    }

    private fun showLoadingView() {
        // Posted to the view's queue rather than set directly, since this also runs from initView
        // during onCreate.
        swipeRefresh.post { swipeRefresh.isRefreshing = true }
    }

    private fun hideLoadingView() {
        // The spinner is cleared one second later, while the load-more footer below is reset at
        // once.
        swipeRefresh.postDelayed({ swipeRefresh.isRefreshing = false }, 1000)
        //隐藏loadMoreView
        recycleView.refreshComplete()
    }

    private fun toast(msg: String?) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /**
     * Unread sends read="0" and send="", read sends read="1" and send="", and sent sends send="1"
     * and read=""; each calls refresh so page 1 replaces the previous tab's rows.
     */
    private val mOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (checkedId) {
            R.id.rbUnread -> {
                listRequest.condition.send = ""
                listRequest.condition.read = "0"
                refresh()
            }
            R.id.rbRead -> {
                listRequest.condition.send = ""
                listRequest.condition.read = "1"
                refresh()
            }
            R.id.rbSend -> {
                listRequest.condition.send = "1"
                listRequest.condition.read = ""
                refresh()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the add screen returns 212, the sent tab is shown; if it is already checked,
        // refresh is called directly because clicking it again would not fire the listener.
        if (resultCode == 212) {
            if (rbSend.isChecked) {
                refresh()
            } else {
                switchToTab(3)
            }
        }
    }
}
