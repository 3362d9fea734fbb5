/*
 * Lets the user pick people for a workflow node on a web page and returns their user names to the
 * calling activity. onCreate reads node keys from the "json" intent extra. initData then opens a
 * progress dialog and, on a worker thread, fetches the node's default and selectable users from
 * the gateway. On success the selectable users fill peopleList, and initWebView loads the chooser
 * page with their ids, an access token and an org id; the page's load progress drives the dialog.
 * The page calls setPeople through the AndroidFunForJs bridge, which fills in names from
 * peopleList and returns the comma-joined user names through post; getDefault gives the page the
 * raw response data.
 */
package com.jalsavio.liboa

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalsavio.liboa.utils.JsonUtil
import com.jalsavio.liboa.vo.PersonVO
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class PersonSelectSendActivity2 : AppCompatActivity() {
    /**
     * Kotlin's toString on a missing map entry yields the text "null", so these hold "null" rather
     * than null when the extra lacks the key.
     */
    private var nodeKey: String? = null
    private var nodeName: String? = null
    private var wvContent: WebView? = null
    var progressDialog: ProgressDialog? = null
    private var userName: String? = null
    private var authorization: String? = null
    private var refresh_token: String? = null
    private var peopleList: ArrayList<PersonVO> = ArrayList()//获取选择的人员信息
    /**
     * Raw "data" JSON text from the gateway response, read by the page through getDefault; null
     * until the fetch succeeds.
     */
    private var defaultPeople:String? = null

    /**
     * Handles the close and submit buttons; submitting with an empty peopleList only shows a
     * toast.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.rlClose -> finish()
            R.id.tvPost -> {
                if (peopleList.size > 0) {
                    var ids = ""
                    peopleList.forEach {
                        ids += it.userName + ","
                    }
                    // Drops the trailing comma, e.g. "a,b," becomes "a,b"; the size check above
                    // keeps this from running on an empty string.
                    ids = ids.substring(0, ids.length - 1)
                    post(ids)
                } else {
                    Toast.makeText(this@PersonSelectSendActivity2, "请至少选择一名人员", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_chose2)
        findViewById<View>(R.id.rlClose).setOnClickListener(onClickListener)
        var json = intent.getStringExtra("json")
        val map = JsonUtil.getMapForJson(json)
        nodeName = map["nodeName"].toString()
        nodeKey = map["nodeKey"].toString()
        initData()
    }

    private fun initData() {
        progressDialog = ProgressDialog(this)
        progressDialog?.setTitle("加载中...")
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.max = 100
        progressDialog?.progress = 0
        progressDialog?.show()
        var json = intent.getStringExtra("json")

        var map = JsonUtil.getMapForJson(json)
        var userId = map["id"]
        userName = map["username"].toString()
        authorization = map["authorization"].toString()
        refresh_token = map["refresh_token"].toString()
        // The URL path ends in document type, node key and user id; OUT_DOC is the default type
        // segment.
        var url = "${map["oaHostUrl"].toString()}/" +
                "kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/OUT_DOC/$nodeKey/" +
                "$userId"
        // A present modelKey replaces OUT_DOC, e.g. modelKey "M1" gives
        // .../getNodeDefaultUserAndSelectUser/M1/<nodeKey>/<userId>.
        if(map["modelKey"]!=null){
            url = map["oaHostUrl"].toString()+"/kong/kong-gateway/attendance-center/common/" +
                    "getNodeDefaultUserAndSelectUser/"+map["modelKey"]+"/$nodeKey/" +
                    "$userId"
        }
        initData(url)
    }

    private fun initView() {

    }

    private fun initData(url:String) {
        // The request runs on its own thread because OkHttp's execute blocks; every UI change is
        // posted back with runOnUiThread.
        Thread {
            try {
                var client = OkHttpClient.Builder().retryOnConnectionFailure(true)
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .build()
                // These fields come from toString calls in the no-argument initData, so the
                // non-null assertions hold once that method has run.
                var response = client.newCall(
                    Request.Builder()
                        .addHeader("X-Username", userName!!)
                        .addHeader("Authorization", authorization!!)
                        .addHeader("refresh-token", refresh_token!!)
                        .url(url)
                        .get()
                        .build()
                ).execute()
                // The body is read on the worker thread, before switching threads, because
                // string() does I/O and consumes the body.
                var s = response.body?.string()
                runOnUiThread {
                    if (response.isSuccessful) {
                        val map = JsonUtil.getMapForJson(s)
                        // A missing code turns into "null" here and takes the error branch, which
                        // shows the msg text.
                        if ("0"==map["code"].toString()) {
                            defaultPeople = map["data"].toString()
                            // The text replace renames every "userId" in the data to "id" before
                            // parsing, so {"userId":"7"} fills PersonVO.id with "7".
                            peopleList = JsonUtil.listFromJson<PersonVO>(
                                JsonUtil.toString(map["data"].toString().replace("userId","id"),
                                    "optionalUser"), PersonVO::class.java)
                            initView()
                            // deptId is loginUserInfo.orgId inside data; initWebView falls back to
                            // it when the intent gives at most one orgId.
                            var deptId = JsonUtil.toString(JsonUtil.toString(map["data"].toString(),
                                "loginUserInfo"),"orgId")
                            var ids = ""
                            if (peopleList.size > 0) {
                                peopleList.forEach {
                                    ids += it.id + ","
                                }
                                ids = ids.substring(0, ids.length -1)
                            }
                            initWebView(ids,deptId)
                        } else {
                            Toast.makeText(
                                this@PersonSelectSendActivity2,
                                map["msg"].toString(), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            this@PersonSelectSendActivity2,
                            "当前网络连接不稳定，请稍后重试！",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The dialog is dismissed before finish so it is not left attached to a
                        // finishing activity.
                        progressDialog?.dismiss()
                        finish()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        this@PersonSelectSendActivity2,
                        "当前网络连接不稳定，请稍后重试！",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }
        }.start()
    }

    /**
     * Runs on the UI thread because it is only called from inside runOnUiThread in initData.
     */
    private fun initWebView(ids: String, deptId:String) {
        wvContent = findViewById(R.id.wvContent)
        val ws = wvContent?.settings
        ws?.setJavaScriptEnabled(true)
        ws?.setDomStorageEnabled(true)
        ws?.setSupportZoom(true)
        ws?.setBuiltInZoomControls(true)
        ws?.setUseWideViewPort(true)
        ws?.cacheMode = WebSettings.LOAD_NO_CACHE
        wvContent?.clearCache(true)
        wvContent?.setInitialScale(25)
        // Exposes this activity to page scripts as AndroidFunForJs; only the @JavascriptInterface
        // methods setPeople and getDefault are reachable from the page.
        wvContent?.addJavascriptInterface(this, "AndroidFunForJs")
        wvContent?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Mirrors page load progress into the dialog opened by initData and closes the
                // dialog at 100.
                progressDialog?.progress = newProgress
                if (newProgress == 100) {
                    progressDialog?.dismiss()
                }
            }
        }

        val json = intent.getStringExtra("json")
        val data = JsonUtil.getMapForJson(json)
        var oaHostUrl = "${data["oaHostUrl"].toString()}/#/org-tree-people-choose?other=true&" +
                "access_token=${data["access_token"]}"
        // With a comma-separated intent orgId such as "12,34", that list is passed on; a single
        // value is replaced by deptId from the response.
        if (data["orgId"].toString().split(',').size > 1) {
            if (data["orgId"].toString().length > 0) {
                oaHostUrl += "&orgId=${data["orgId"]}"
            }
        } else {
            oaHostUrl += "&orgId=${deptId}"
        }
        // The ids parameter is added only when there are ids, so an empty list leaves it out of
        // the URL.
        if(ids.length>0)oaHostUrl += "&ids="
        runOnUiThread {
            wvContent?.loadUrl("$oaHostUrl$ids")
        }
    }

    /**
     * Called by the page with a JSON list of chosen people, on the WebView's bridge thread rather
     * than the UI thread; that is why the toast is posted with runOnUiThread.
     */
    @JavascriptInterface
    fun setPeople(string: String) {
        var datas = JsonUtil.listFromJson<PersonVO>(string, PersonVO::class.java)
        // Copies name and userName from the matching preloaded person by id, because the page's
        // entries may carry only ids.
        datas.forEach { data1 ->
            peopleList.forEach { allData ->
                if (data1.id == allData.id) {
                    data1.name = allData.name
                    data1.userName = allData.userName
                }
            }
        }
        // peopleList is replaced by the page's selection, so a later submit sends only these
        // people.
        peopleList = datas
        if (datas.size > 0) {
            var ids = ""
            peopleList.forEach {
                ids += it.userName + ","
            }
            ids = ids.substring(0, ids.length - 1)
            post(ids)
        } else {
            runOnUiThread {
                Toast.makeText(this@PersonSelectSendActivity2, "请至少选择一名人员", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @JavascriptInterface
    fun getDefault():String?{
        return defaultPeople
    }

    private fun post(ids: String) {
        val intent = Intent()
        intent.putExtra("people", ids)
        // The caller reads the comma-joined user names from the "people" extra under result code
        // 30000.
        setResult(30000, intent)
        finish()
    }
}
