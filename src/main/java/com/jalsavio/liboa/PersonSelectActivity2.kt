/*
 * Lets the user pick people or organisational units for a workflow node and returns the choice to
 * the calling screen. On creation it fetches the node's default selection from the gateway on a
 * worker thread, then opens a web tree chooser in a WebView, passing the fetched ids and
 * organisation in the URL. The page reads the defaults through getDefault and sends its final
 * choice back through setPeople. post then returns joined usernames, an isTran flag and, in some
 * modes, an orgList, and finishes the activity. Calls run in order: onCreate, initData(),
 * initData(url), initWebView, then setPeople and post.
 */
package com.jalsavio.liboa

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jalsavio.liboa.utils.CoreDataUtils
import com.jalsavio.liboa.utils.JsonUtil
import com.jalsavio.liboa.vo.PersonVO
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class PersonSelectActivity2 : AppCompatActivity() {
    private var wvContent: WebView? = null
    private var userName: String? = null
    private var authorization: String? = null
    private var refresh_token: String? = null
    private var nodeName: String? = null
    private var nodeKey: String? = null
    /**
     * Starts as the server's optionalUser list and is replaced by the page's selection in
     * setPeople.
     */
    private var peopleList = ArrayList<PersonVO>()
    /**
     * Kept as the server's original selection so post can tell whether the user changed it.
     */
    private var defaultPeopleList = ArrayList<PersonVO>()
    var progressDialog: ProgressDialog? = null
    private val onClickListener = View.OnClickListener { view: View ->
        when (view.id) {
            R.id.tvPost -> {
                if (peopleList.size > 0) {
                    var people = ""
                    for (vo: PersonVO in peopleList) {
                        people = people + vo.userName + ","
                    }
                    // Drops the trailing comma; the size check guarantees one exists, e.g. users a
                    // and b give "a,b," and then "a,b".
                    people = people.substring(0, people.length - 1)
                    post(people)
                } else {
                    // The selectDept extra only chooses which warning toast is shown: the unit one
                    // or the person one.
                    if (intent.getBooleanExtra("selectDept", false)) {
                        Toast.makeText(this, "请至少选择一个单位", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "请至少选择一名人员", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            R.id.rlClose -> {
                finish()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_chose2)
        findViewById<View>(R.id.rlClose).setOnClickListener(onClickListener)
        nodeName = intent.getStringExtra("nodeName")
        // nodeKey becomes a path segment of the request URL built in initData.
        nodeKey = intent.getStringExtra("nodeKey")
        initData()
    }

    private fun initData() {
        // A horizontal 0 to 100 dialog matches the WebView's progress scale, so onProgressChanged
        // can copy values straight into it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle("加载中...")
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog!!.max = 100
        progressDialog!!.progress = 0
        progressDialog!!.show()
        // Cached in fields for the request headers; the !! in initData(url) requires all three to
        // be non-null.
        userName = CoreDataUtils.getInstance().uniqueUsername
        authorization = CoreDataUtils.getInstance().authorization
        refresh_token = CoreDataUtils.getInstance().refresh_token
        val userId = CoreDataUtils.getInstance().id
        val url = CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/IN_DOC/" + nodeKey + "/" + userId
        // A non-empty modelKey replaces the IN_DOC segment, e.g. modelKey X, nodeKey N, user U
        // give .../getNodeDefaultUserAndSelectUser/X/N/U.
        if (CoreDataUtils.getInstance().modelKey != null && !TextUtils.isEmpty(CoreDataUtils.getInstance().modelKey)) {
            initData(CoreDataUtils.getInstance().oaHostUrl + "/kong/kong-gateway/attendance-center/common/getNodeDefaultUserAndSelectUser/" + CoreDataUtils.getInstance().modelKey + "/" + nodeKey + "/" + userId)
        } else {
            initData(url)
        }
    }

    private fun initData(url: String) {
        // execute() blocks, so the request runs on its own thread and every UI change is posted
        // back with runOnUiThread.
        val thread = Thread {
            try {
                // Connect, read and write each get 180-second timeouts, and failed connections are
                // retried.
                val client = OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .connectTimeout(180, TimeUnit.SECONDS)
                        .readTimeout(180, TimeUnit.SECONDS)
                        .writeTimeout(180, TimeUnit.SECONDS)
                        .build()
                val request: Request = Request.Builder()
                        .addHeader("X-Username", userName!!)
                        .addHeader("Authorization", authorization!!)
                        .addHeader("refresh-token", refresh_token!!)
                        .url(url)
                        .get()
                        .build()
                val response = client.newCall(request).execute()
                // The body is read on the worker thread before switching to the UI thread.
                val responseContent = response.body?.string()
                runOnUiThread {
                    if (response.isSuccessful) {
                        val map: MutableMap<String, Any> = JsonUtil.getMapForJson(responseContent)
                        // The code field is compared as text with "0"; any other value shows the
                        // server's msg, and the activity stays open.
                        if (("0" == map["code"].toString() + "")) {
                            // The raw data JSON text is kept for getDefault to hand to the web
                            // page.
                            defaultPeople = (map["data"].toString() + "")
                            // Every "userId" in the data text is renamed to "id" so it fills
                            // PersonVO.id. Parsing twice gives the two lists separate objects.
                            defaultPeopleList = JsonUtil.listFromJson((JsonUtil.toString((map["data"].toString() + "").replace("userId", "id"), "optionalUser")), PersonVO::class.java)
                            peopleList.addAll(JsonUtil.listFromJson((JsonUtil.toString((map["data"].toString() + "").replace("userId", "id"), "optionalUser")), PersonVO::class.java))
                            initView()
                            // The login user's orgId, read from data.loginUserInfo, is used by
                            // initWebView in its default branch.
                            val orgId = JsonUtil.toString(JsonUtil.toString(map["data"].toString() + "", "loginUserInfo"), "orgId")
                            // Joins the ids with commas, e.g. ids 1 and 2 give "1,2". An empty
                            // list leaves "", which adds no ids parameter.
                            var ids = ""
                            if (peopleList.size > 0) {
                                for (vo in peopleList) {
                                    ids = ids + vo.id + ","
                                }
                                ids = ids.substring(0, ids.length - 1)
                            }
                            initWebView(ids, orgId)
                        } else {
                            Toast.makeText(this@PersonSelectActivity2, map["msg"].toString() + "", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // A non-2xx status closes the dialog and the activity without setting a
                        // result.
                        Toast.makeText(this@PersonSelectActivity2, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show()
                        progressDialog?.dismiss()
                        finish()
                    }
                }
            } catch (e: IOException) {
                // Covers IOException from the call and from reading the body; the user sees the
                // same toast and the activity closes.
                e.printStackTrace()
                runOnUiThread {
                    progressDialog?.dismiss()
                    Toast.makeText(this@PersonSelectActivity2, "当前网络连接不稳定，请稍后重试！", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
        thread.start()
    }

    private fun initWebView(ids: String, orgId: String) {
        wvContent = findViewById(R.id.wvContent)
        val webSettings = wvContent?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true
        webSettings?.setSupportZoom(true) // 支持缩放
        webSettings?.builtInZoomControls = true // 设置内置的缩放控件。包括显示缩放控件和手势缩放
        webSettings?.useWideViewPort = true //将图片调整到适合webView的大小
        // Turns off caching and clears the cache, so each load fetches the chooser page again.
        webSettings?.cacheMode = WebSettings.LOAD_NO_CACHE
        wvContent?.clearCache(true)
        wvContent?.setInitialScale(25)
        // Exposes this activity to page scripts as AndroidFunForJs; only the @JavascriptInterface
        // methods setPeople and getDefault can be called.
        wvContent?.addJavascriptInterface(this, "AndroidFunForJs")
        wvContent?.webChromeClient = object : WebChromeClient() {
            // Mirrors page load progress into the dialog and dismisses it once loading reaches
            // 100.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressDialog?.progress = newProgress
                if (newProgress == 100) progressDialog?.dismiss()
            }
        }
        var webUrl = CoreDataUtils.getInstance().oaHostUrl + "oa-h52/#/org-tree-people-choose?other=true"
        val token = CoreDataUtils.getInstance().access_token
        if (token.isNotEmpty()) {
            webUrl = "$webUrl&access_token=$token"
        }
        // isFF mode asks the page for org selection and adds optional parameters taken from the
        // FFFW extras.
        if (intent.getBooleanExtra("isFF", false)) {
            webUrl = "$webUrl&needSelectOrg=true"
            if (intent.getStringExtra("FFFW_ParentOrgId") != "") {
                webUrl = webUrl + "&orgId=" + intent.getStringExtra("FFFW_ParentOrgId")
            }
            if (intent.getStringExtra("FFFW") != "" && intent.getStringExtra("FFFW") == "3") {
                webUrl = "$webUrl&needOrg=true"
            }
            if (intent.getStringExtra("FFFW_ParentOrgIdOptional") != "" && intent.getStringExtra("FFFW_ParentOrgIdOptional") == "false") {
                webUrl = "$webUrl&parentOrgIdOptional=false"
            }
        } else if (intent.getBooleanExtra("selectDept", false)) {
            // Department mode turns on org selection and processing time and passes a fixed orgId.
            webUrl = "$webUrl&needOrg=true&needSelectOrg=true&processingTimeAble=true&orgId=71CB1FE2B1ED4C75B07F386C32124C15"
        } else {
            // When the stored orgId holds several comma-separated values it is sent as is, e.g.
            // "A,B" gives orgId=A,B; otherwise the orgId from the response is used.
            if (CoreDataUtils.getInstance().orgId.split(',').size>1){
                if (CoreDataUtils.getInstance().orgId.isNotEmpty()){
                    webUrl ="$webUrl&orgId="+CoreDataUtils.getInstance().orgId
                }
            }else{
                webUrl = "$webUrl&orgId=$orgId"
            }
        }
        // The ids value is added last, in loadUrl, right after this "&ids=" key.
        if (ids.isNotEmpty()) {
            webUrl = "$webUrl&ids="
        }

        val finalWebUrl = webUrl
        runOnUiThread { wvContent?.loadUrl(finalWebUrl + ids) }
    }

    /**
     * Null until the gateway response arrives; getDefault returns it to the page.
     */
    private var defaultPeople: String? = null
    private fun initView() {
    }

    @JavascriptInterface
    fun setPeople(string: String) {
        val list: ArrayList<PersonVO> = JsonUtil.listFromJson(string, PersonVO::class.java)
        for (vo1 in list) {
            for (vo2 in peopleList) {
                if (vo1.id == vo2.id) {
                    vo1.name = vo2.name
                    vo1.userName = vo2.userName
                }
            }
        }
        peopleList = list
        if (peopleList.size > 0) {
            var people = ""
            for (vo: PersonVO in peopleList) {
                people = people + vo.userName + ","
            }
            people = people.substring(0, people.length - 1)
            post(people)
        } else {
            if (intent.getBooleanExtra("selectDept", false)) {
                Toast.makeText(this, "请至少选择一个单位", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "请至少选择一名人员", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @JavascriptInterface
    fun getDefault(): String? {
        return defaultPeople
    }

    private fun post(ids: String?) {
        // Mode flags are read before the local intent variable shadows the activity's intent.
        val isSelectDept = intent.getBooleanExtra("selectDept", false)
        val isFF = intent.getBooleanExtra("isFF", false)
        val intent = Intent()
        intent.putExtra("people", ids)
        intent.putExtra("isTran", false)
        if (isSelectDept) {
            // Department mode returns each selected unit as a map of cyOrgCode, cyOrgName and
            // processingTime.
            val list = ArrayList<HashMap<String, Any>>()
            for (vo in peopleList) {
                val map = HashMap<String, Any>()
                map["cyOrgCode"] = vo.orgCode
                map["cyOrgName"] = vo.name
                map["processingTime"] = vo.processingTime
                list.add(map)
            }
            intent.putExtra("orgList", list)
        }
        if (isFF) {
            // isFF mode writes orgList after department mode, so its list wins if both flags are
            // set.
            val list = ArrayList<HashMap<String, Any>>()
            for (vo in peopleList) {
                val map = HashMap<String, Any>()
                map["orgCode"] = vo.orgCode
                map["name"] = vo.name
                map["id"] = vo.id
                map["userName"] = vo.userName
                list.add(map)
            }
            intent.putExtra("orgList", list)
        }
        // isTran is true when the selection differs from the defaults. Defaults [1,2] against
        // selected [1,3] give true because 3 is missing; selected [2,1] gives false.
        if (defaultPeopleList.size != peopleList.size) {
            intent.putExtra("isTran", true)
        } else {
            val id = ArrayList<String?>()
            for (vo in defaultPeopleList) {
                id.add(vo.id)
            }
            for (vo in peopleList) {
                if (!id.contains(vo.id)) {
                    intent.putExtra("isTran", true)
                }
            }
        }
        // isFF callers receive result code 33333; all others receive RESULT_OK.
        if (isFF) {
            setResult(33333, intent)
        } else {
            setResult(RESULT_OK, intent)
        }
        finish()
    }
}
