/*
 * Lets the user choose people, showing the current choices as removable labels above an embedded
 * web page that offers an organisation-tree picker. onCreate and initData read one JSON string
 * extra, "json", which carries the node, login and host values. A background request then loads
 * the default and selectable users. On success the request fills peopleList, draws the labels and
 * opens the web page preloaded with those ids. After that, peopleList is changed from both sides:
 * the web page calls setPeople, and each label's close icon calls the page's getPhoneIds. Posting
 * returns the chosen userName values to the caller.
 */
package com.jalsavio.liboa

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalsavio.liboa.utils.JsonUtil
import com.jalsavio.liboa.utils.Utils
import com.jalsavio.liboa.vo.PersonVO
import com.google.android.flexbox.FlexboxLayout

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

class PersonSelectSendActivity : AppCompatActivity() {
    var progressDialog : ProgressDialog ? = null
    private var userName:String ? = null
    private var authorization : String ? = null
    private var refresh_token : String? = null
    private var nodeName :String ? = null
    private var wvContent : WebView ? = null
    private var nodeKey : String ? = null
    /**
     * Current selection. The network result and setPeople replace it as a whole, and the label
     * click listeners read it by position.
     */
    private var peopleList = ArrayList<PersonVO>()
    private var flPeople : FlexboxLayout ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_chose)

        findViewById<TextView>(R.id.tvPost).setOnClickListener(onClickListener)
        findViewById<View>(R.id.rlClose).setOnClickListener(onClickListener)

        val json = intent.getStringExtra("json")
        val map = JsonUtil.getMapForJson(json)
        // Any?.toString() turns a missing key into the text "null", not a null value, so nodeName
        // is never null here and the let below always runs.
        nodeName = map["nodeName"].toString()
        nodeKey = map["nodeKey"].toString()

        nodeName?.let { findViewById<TextView>(R.id.tvNodeName).text = it }

        initData()
    }

    private fun initData() {
        // The dialog stays up through the request and the page load. The web view's progress
        // callback dismisses it at 100, and the failure paths dismiss it too.
        progressDialog = ProgressDialog(this)
        progressDialog?.setTitle("加载中...")
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.max = 100
        progressDialog?.progress = 0
        progressDialog?.show()

        val json = intent.getStringExtra("json")
        val map = JsonUtil.getMapForJson(json)
        val id = map["id"]
        userName = map["username"].toString()
        authorization = map["authorization"].toString()
        refresh_token = map["refresh_token"].toString()
        // For example, host H, nodeKey K and id 12 give
        // "H/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/OUT_DOC/K/12".
        val url = "${map["oaHostUrl"]}/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/OUT_DOC/$nodeKey/$id"

        initData(url)
    }

    private fun initData(url: String) {
        // execute() blocks, so the call runs on its own thread. Every view change is posted back
        // through runOnUiThread.
        Thread {
            try {
                val okHttpClient = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(3 * 60, TimeUnit.SECONDS)
                    .readTimeout(3 * 60, TimeUnit.SECONDS)
                    .writeTimeout(3 * 60, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder()
                    .addHeader("X-Username", userName!!)
                    .addHeader("Authorization", authorization!!)
                    .addHeader("refresh-token", refresh_token!!)
                    .url(url)
                    .get()
                    .build()
                val response = okHttpClient.newCall(request).execute()
                val body = response.body
                val result = body?.string()
                runOnUiThread {
                    if (response.isSuccessful) {
                        val map = JsonUtil.getMapForJson(result)
                        // Only a "code" of "0" counts as success. Any other code shows the
                        // server's "msg" and leaves the screen open.
                        if ("0" == map["code"].toString()) {

                            // Every "userId" in the data text is renamed to "id" before parsing,
                            // so each optionalUser entry fills PersonVO.id.
                            val optionalUser = JsonUtil.toString(
                                map["data"].toString().replace("userId","id"),
                                "optionalUser"
                            )
                            peopleList =
                                JsonUtil.listFromJson(optionalUser, PersonVO::class.java)

                            initView()

                            val data = map["data"].toString()
                            val loginUserInfo = JsonUtil.toString(data, "loginUserInfo")
                            val orgId = JsonUtil.toString(loginUserInfo, "orgId")

                            // The ids are joined with commas and the trailing comma is then cut:
                            // ids 5 and 9 give "5,9," and then "5,9". An empty list skips the cut
                            // and stays "".
                            var ids = ""
                            if (peopleList.size>0) {
                                for (i in peopleList.indices) {
                                    ids += peopleList[i].id
                                    ids += ","
                                }
                                ids = ids.substring(0, ids.length - 1)
                            }

                            initWebView(ids,orgId)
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
     * Rebuilds one label per entry in peopleList, in list order.
     */
    private fun initView() {
        flPeople = findViewById<FlexboxLayout>(R.id.flPeople)
        // Old labels are cleared only when clipChildren is true. The close listener and setPeople
        // clear the container themselves before redrawing.
        if (flPeople?.clipChildren == true) {
            flPeople?.removeAllViews()
        }

        for (i in peopleList.indices) {
            val tempView = layoutInflater.inflate(R.layout.item_person_label, null)
            tempView.findViewById<TextView>(R.id.tvName).text = peopleList[i].name

            val layoutParams = LinearLayout.LayoutParams(Utils.dp2px(80f,this), Utils.dp2px(40f,this))
            flPeople?.addView(tempView, layoutParams)

            val ivClose = tempView.findViewById<ImageView>(R.id.ivClose)
            // Each listener captures its label's index i. Removing the entry and calling initView
            // again rebuilds every label, so the remaining listeners get fresh indexes.
            ivClose.setOnClickListener {
                flPeople?.removeAllViews()

                // Tells the page which id was dropped, passed as a single-quoted JS string
                // argument.
                wvContent?.evaluateJavascript("javascript:getPhoneIds('${peopleList[i].id}')") { }
                peopleList.remove(peopleList[i])
                initView()
            }
        }
    }

    private fun initWebView(ids : String,orgId : String) {
        wvContent = findViewById<WebView>(R.id.wvContent)

        val webSettings = wvContent?.settings
        //允许与JS交互
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true
        // 可缩放
        webSettings?.setSupportZoom(true)
        webSettings?.builtInZoomControls = true
        webSettings?.useWideViewPort = true
        wvContent?.clearCache(true)
        // Starts the page at 25 percent scale. Wide viewport and zoom controls let the user zoom
        // in.
        wvContent?.setInitialScale(25)
        // Exposes this activity to the page as AndroidFunForJs. Only methods marked
        // @JavascriptInterface, here setPeople, can be called from JS.
        wvContent?.addJavascriptInterface(this, "AndroidFunForJs")
        wvContent?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressDialog?.progress = newProgress
                if (newProgress == 100) {
                    progressDialog?.dismiss()
                }
            }
        }

        val json = intent.getStringExtra("json")
        val map = JsonUtil.getMapForJson(json)
        val token = map["access_token"]
        // With orgId 7 and ids "5,9" the final address is host +
        // "/#/org-tree-people-select?other=true&access_token=T&orgId=7&ids=5,9".
        var url = "${map["oaHostUrl"]}/#/org-tree-people-select?other=true&access_token=${token}"
        if (orgId.isNotEmpty()) url += "&orgId=${orgId}"
        // "&ids=" is added only when ids is non-empty. Appending an empty ids at load then leaves
        // the URL unchanged.
        if (ids.isNotEmpty()) url += "&ids="
        runOnUiThread {
            wvContent?.loadUrl(url + ids)
        }
    }

    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            // The posted list joins userName values, not ids, for example "alice,bob".
            R.id.tvPost -> {
                if (peopleList.size>0) {
                    var ids = ""
                    for (i in peopleList.indices) {
                        ids += peopleList[i].userName
                        ids += ","
                    }
                    ids = ids.substring(0,ids.length - 1)
                    post(ids)
                } else {
                    // Posting with no selection shows a toast and keeps the screen open.
                    Toast.makeText(this,"请至少选择一名人员",Toast.LENGTH_SHORT).show()
                }
            }
            R.id.rlClose -> finish()
        }
    }

    @JavascriptInterface
    fun setPeople(string: String) {
        runOnUiThread {
            val list = JsonUtil.listFromJson(string, PersonVO::class.java)
            for (i in list.indices) {
                for (j in peopleList.indices) {
                    if (list[i].id == peopleList[j].id) {
                        list[i].name = peopleList[j].name
                        list[i].userName = peopleList[j].userName
                    }
                }
            }
            peopleList = list
            if (peopleList.size>0) {
                initView()
            } else {
                // An empty selection only clears the labels, since initView would draw nothing.
                flPeople?.removeAllViews()
            }
        }
    }

    private fun post(ids : String) {
        val intent = Intent()
        intent.putExtra("people",ids)
        // Result code 30000 carries the comma-joined userName values in the "people" extra.
        setResult(30000,intent)
        finish()
    }
}
