/*
 * Shows a screen for choosing people for a workflow node and returns the chosen user names to the
 * caller. onCreate reads the node extras, and initData fetches the node's selectable users on a
 * background thread using credentials from CoreDataUtils. On success the users become peopleList,
 * which is rendered as removable chips, and their ids and the login user's orgId preselect a web
 * page. The page reports its selection back through setPeople, which replaces peopleList. Removing
 * a chip is reported to the page through getPhoneIds. Tapping tvPost sends the comma-joined user
 * names back as the result.
 */
package com.jalsavio.liboa

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalsavio.liboa.utils.CoreDataUtils
import com.jalsavio.liboa.utils.JsonUtil
import com.jalsavio.liboa.utils.Utils
import com.jalsavio.liboa.vo.PersonVO
import com.google.android.flexbox.FlexboxLayout
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class PersonSelectActivity : AppCompatActivity() {

    private var wvContent: WebView? = null
    /**
     * Shared by three steps: initData shows it, the WebChromeClient advances it with page load
     * progress, and the failure paths dismiss it.
     */
    var progressDialog: ProgressDialog? = null

    private var nodeName: String? = null
    private var nodeKey: String? = null

    private var userName: String? = null
    private var authorization: String? = null
    private var refresh_token: String? = null

    /**
     * The current selection. The server response replaces it first, then each setPeople call
     * replaces it. initView and the tvPost handler read it.
     */
    private var peopleList: ArrayList<PersonVO> = arrayListOf()
    private var flPeople: FlexboxLayout? = null

    // 定义点击事件
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tvPost -> {
                // Joins user names, not ids: users "a" and "b" give "a,b," and the trim below
                // makes it "a,b".
                if (peopleList.size > 0) {
                    var ids = ""
                    for (i in peopleList) {
                        ids += "${i.userName},"
                    }
                    ids = ids.substring(0, ids.length - 1)

                    post(ids)
                } else {
                    Toast.makeText(this, "请至少选择一名人员", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.rlClose -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_chose)
        val tvPost = findViewById<TextView>(R.id.tvPost)
        tvPost.setOnClickListener(onClickListener)

        val rlClose = findViewById<View>(R.id.rlClose)
        rlClose.setOnClickListener(onClickListener)

        nodeName = intent.getStringExtra("nodeName")
        nodeKey = intent.getStringExtra("nodeKey")

        val title = findViewById<TextView>(R.id.tvNodeName)
        nodeName?.let {
            title.text = it
        }

        // 初始化数据
        initData()
    }

    /**
     * Loads the credentials into fields before the request starts, because the worker thread
     * dereferences them with !!.
     */
    private fun initData() {

        progressDialog = ProgressDialog(this)
        progressDialog?.setTitle("加载中...")
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.max = 100
        progressDialog?.progress = 0
        progressDialog?.show()

        userName = CoreDataUtils.getInstance().uniqueUsername
        authorization = CoreDataUtils.getInstance().authorization
        refresh_token = CoreDataUtils.getInstance().refresh_token

        // 获取人员信息
        val url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/IN_DOC/" + nodeKey + "/" + CoreDataUtils.getInstance().id

        initData(url)

    }

    private fun initData(url: String) {

        // Runs the blocking OkHttp call off the main thread. Every UI change goes back through
        // runOnUiThread.
        Thread {

            try {
                // 初始化okhttp3
                val okHttpClient = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .build()

                // 请求接口
                val request = Request.Builder()
                    .addHeader("X-Username", userName!!)
                    .addHeader("Authorization", authorization!!)
                    .addHeader("refresh-token", refresh_token!!)
                    .url(url)
                    .get()
                    .build()

                // Blocks until a response arrives or a 180-second timeout expires; a timeout
                // throws IOException and reaches the catch below.
                val response = okHttpClient.newCall(request).execute()

                // 获取响应消息
                val result = response.body?.string()

                runOnUiThread {
                    if (response.isSuccessful) {
                        val map = JsonUtil.getMapForJson(result)

                        if ("0" == map["code"].toString()) {
                            // Renames every "userId" in the data text to "id" so optionalUser
                            // entries fill PersonVO.id. loginUserInfo is read from the unmodified
                            // data.
                            val dataStr = map["data"].toString().replace("userId", "id")
                            val optionalUserStr = JsonUtil.toString(dataStr, "optionalUser")
                            val loginUserInfoStr = JsonUtil.toString(map["data"].toString(), "loginUserInfo")
                            val orgId = JsonUtil.toString(loginUserInfoStr, "orgId")
                            peopleList = JsonUtil.listFromJson(optionalUserStr, PersonVO::class.java)

                            // 初始化视图
                            initView()

                            // Builds the preselection for the page from ids, e.g. ids 3 and 7 give
                            // "3,7". An empty list leaves "".
                            var ids = ""
                            if (peopleList.size > 0) {
                                for (i in peopleList) {
                                    ids += "${i.id},"
                                }
                                ids = ids.substring(0, ids.length - 1)
                            }

                            // 加载用户选择界面
                            initWebView(ids, orgId)
                        } else {
                            Toast.makeText(this, map["msg"].toString(), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show()
                        progressDialog?.dismiss()
                        finish()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    progressDialog?.dismiss()
                    Toast.makeText(this, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }.start()
    }

    /**
     * Rebuilds every chip from peopleList. Existing children are cleared only when the layout's
     * clipChildren flag is set.
     */
    private fun initView() {
        flPeople = findViewById<FlexboxLayout>(R.id.flPeople)
        flPeople?.let {
            if (it.clipChildren) {
                it.removeAllViews()
            }
        }

        for (i in 0 until peopleList.size) {
            // Inflated without a parent, so each chip gets explicit 80x40 dp layout params when
            // added.
            val view = layoutInflater.inflate(R.layout.item_person_label, null)
            view.findViewById<TextView>(R.id.tvName).text = peopleList[i].name

            val params = LinearLayout.LayoutParams(Utils.dp2px(80f, this), Utils.dp2px(40f, this))
            flPeople?.addView(view, params)

            // Index i is captured when the chip is built. Because each removal rebuilds all chips,
            // i matches the current list. The page is notified before the removal because the call
            // reads peopleList[i].
            view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                flPeople?.removeAllViews()
                wvContent?.evaluateJavascript("javascript:getPhoneIds('" + peopleList[i].id + "')") {

                }
                peopleList.remove(peopleList[i])
                initView()
            }
        }
    }

    /**
     * Called from the response block on the UI thread after peopleList is set.
     */
    private fun initWebView(ids: String, orgId: String) {
        wvContent = findViewById<WebView>(R.id.wvContent)
        val settings = wvContent?.settings

        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.setSupportZoom(true)
        settings?.builtInZoomControls = true
        settings?.useWideViewPort = true
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        wvContent?.clearCache(true)
        wvContent?.setInitialScale(25)

        // 与js交互
        wvContent?.addJavascriptInterface(this, "AndroidFunForJs")

        // 注册一个回调
        wvContent?.webChromeClient = object : WebChromeClient() {
            // Mirrors page load progress into the dialog and dismisses it at 100.
            override fun onProgressChanged(view: WebView, progress: Int) {
                progressDialog?.progress = progress
                if (progress == 100) {
                    progressDialog?.dismiss()
                }
            }
        }

        // With token "t", orgId "5" and ids "3,7", the final URL is host +
        // "/#/org-tree-people-select?other=true&access_token=t&orgId=5&ids=3,7". Empty parts add
        // nothing.
        var url = CoreDataUtils.getInstance().oaHostUrl + "/#/org-tree-people-select?other=true"
        val access_token = CoreDataUtils.getInstance().access_token

        if (access_token.isNotEmpty()) {
            url += "&access_token=${access_token}"
        }
        if (orgId.isNotEmpty()) {
            url += "&orgId=${orgId}"
        }
        if (ids.isNotEmpty()) {
            url += "&ids="
        }

        // The caller already runs on the UI thread, so this loads at once.
        runOnUiThread { wvContent?.loadUrl(url + ids) }
    }

    @JavascriptInterface
    fun setPeople(string: String) {
        // Parsed on the thread the page's bridge call arrives on, before switching to the UI
        // thread.
        val selectList = JsonUtil.listFromJson(string, PersonVO::class.java)

        // js在子线程中运行，操作UI必须切换main线程执行
        runOnUiThread {
            // The page's entries get name and userName from the earlier list entry with the same
            // id. Entries without a match keep whatever the page sent, so tvPost may join user
            // names that the page supplied.
            for (i in selectList) {
                for (j in peopleList) {
                    if (i.id == j.id) {
                        i.name = j.name
                        i.userName = j.userName
                    }
                }
            }

            // The page's selection replaces the list wholesale, including any entries added or
            // dropped in the page.
            peopleList = selectList as ArrayList<PersonVO>

            if (peopleList.size > 0) {
                initView()
            } else {
                // An empty selection clears the chips directly.
                flPeople?.removeAllViews()
            }
        }
    }

    /**
     * Returns ids under "people" with RESULT_OK and closes the screen.
     */
    private fun post(ids: String) {
        val intent = Intent()
        intent.putExtra("people", ids)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
