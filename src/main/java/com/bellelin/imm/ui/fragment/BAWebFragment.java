/*
 * Hosts a WebView page and connects it to the native app. Pages call one JavaScript bridge method
 * with a JSON command. The command can open native screens, pickers, location or downloads, and
 * the page's callback name is kept so the result can be sent back later as a JavaScript URL.
 * Activity results, location updates and popup menus all come back through onActivityResult,
 * onLocationChanged and the doCallBack overloads, which run the stored callback on the UI thread.
 * Shared state (callbackFun, webID, the two upload callbacks, startLocate) holds one request at a
 * time, so a newer bridge call replaces whatever an older one left pending.
 */
package com.bellelin.imm.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAAppData;
import com.bellelin.imm.data.BAAppItemData;
import com.bellelin.imm.data.BAOfficialArticleMsg;
import com.bellelin.imm.ui.view.BAAttachDetailActivity;
import com.bellelin.imm.ui.view.BAChatToPersonActivity;
import com.bellelin.imm.ui.view.BAContactOrgListActivity;
import com.bellelin.imm.ui.view.BACreateGroupActivity;
import com.bellelin.imm.ui.view.BAFriendInviteActivity;
import com.bellelin.imm.ui.view.BAMainActivity;
import com.bellelin.imm.ui.view.BAMeetingListActivity;
import com.bellelin.imm.ui.view.BAOfficialDetailActivity;
import com.bellelin.imm.ui.view.BAOfficialListActivity;
import com.bellelin.imm.ui.view.BAPhotoViewActivity;
import com.bellelin.imm.ui.view.BAWebActivity;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.ui.widget.BATimeSelector;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BADownPicUtil;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.Glide4Engine;
import com.bellelin.imm.util.PermissionUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BAWebFragment extends BABaseFragment implements DownloadListener, AMapLocationListener {
    /**
     * Intent extra keys: HomeUrl carries the page address into a new web window, and CloseParams
     * is the extra that resultOpenNewWindow reads back from a child window that returns RESULT_OK.
     */
    public static final String INTENT_KEY_URL       = "HomeUrl";
    public static final String INTENT_KEY_TITLE     = "Title";
    public static final String INTENT_KEY_CLOSE_PARAMS    = "CloseParams";

    /**
     * Request codes for startActivityForResult, sorted out in onActivityResult. CODE_PHOTO is a
     * permission request code passed to PermissionUtil, not an activity request code.
     */
    public static final int ACTION_SELECT_CONTACT   = 1;
    private static final int CODE_PHOTO = 11;
    public static final int ACTION_SELECT_ORG   = 7;
    public static final int ACTION_START_NEW_WINDOW = 2;
    public static final int ACTION_TAKE_PHOTO   = 3;
    public static final int ACTION_SELECT_IMAGE = 4;
    public static final int ACTION_SELECT_FILE  = 5;
    public static final int ACTION_SELECT_MULTI_IMAGE  = 6;
    /**
     * Values written under the emptype key of each selection entry, so the page can tell users (1)
     * from organizations (2).
     */
    public static final int SELECT_RESULT_TYPE_ORG      = 2;
    public static final int SELECT_RESULT_TYPE_GROUP    = 4;
    public static final int SELECT_RESULT_TYPE_USER     = 1;

    /**
     * JSON keys of each entry in the selection arrays that resultSelectContacts and
     * resultSelectOrg send to the page.
     */
    public static final String SELECT_RESULT_ITEM_ID    = "empid";
    public static final String SELECT_RESULT_ITEM_TYPE  = "emptype";
    public static final String SELECT_RESULT_ITEM_NAME  = "empname";

    private static final String TEST_PATH = "bigant5_web_js.html";
    /**
     * Local error pages, loaded from the asset folder when there is no network at start or a load
     * fails. isZh picks the Chinese or the English one.
     */
    private static final String LOCAL_FAILED_HTML_FILE = "bigant_error.html";
    private static final String LOCAL_ASSETS_PATH = "file:///android_asset/";
    private static final String LOCAL_FAILED_HTML_FILE_EN = "bigant_error_en.html"; //英文错误界面

    /**用于展示网页的控件*/
    private WebView webView;
    private ProgressBar progressBar;
    /**主页地址*/
    private String homePageUrl = "";
    /**返回参数*/
    private String closeParams;
    private BABottomPushPopupWindow selectPopupWindow;
    private BABottomPushPopupWindow addContactPopupWindow;
    /**
     * Pending file-chooser replies from the WebView: a single-Uri callback for the openFileChooser
     * hooks, an array callback for onShowFileChooser. Every result handler answers the array one
     * first and then clears the one it used, so one answer is never delivered twice.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    /**
     * Stays true until a right-menu popup lists an item whose callback is panFileUpload. While
     * false, onShowFileChooser also shows the "select file" option.
     */
    private boolean isHideFileUpload = true;
    /**拍照路径*/
    private String capturePath;
    /**app是否加载失败*/
    private String failedUrl;
    /**
     * Name of the page's JavaScript function to call with the next result. Each bridge call
     * overwrites it, and doCallBack(String) clears it after one use.
     */
    private String callbackFun;
    /**原始标题*/
    private String originalTitleName;
    private boolean isHideBackBtn;
    /**
     * Starts true and changes only through onHiddenChanged. onPageStarted shows the spinner only
     * while this is false.
     */
    private boolean isHide = true;
    private LayoutInflater inflater;
    /**
     * Request id sent by the page. It is echoed back as "id" in the JSON replies for user info,
     * location, date and contact selection.
     */
    private String webID;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption;
    /**
     * Guarded by the fragment's monitor in onLocationChanged, so each getLocation request gets at
     * most one reply.
     */
    private boolean startLocate;
    private View titleView;
    private OnArticleMenuClickListener menuClickListener;//判断是否是页面上方分享
    String TAG = "WebFragment";

    public BAWebFragment() {
    }

    public String getCloseParams() {
        return closeParams;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_START_NEW_WINDOW:
                resultOpenNewWindow(resultCode, data);
                break;
            case ACTION_TAKE_PHOTO:
                resultUploadPhoto(resultCode);
                break;
            case ACTION_SELECT_IMAGE:
                resultUploadFile(resultCode, data);
                break;
            case ACTION_SELECT_FILE:
                resultUploadFile(resultCode, data);
                break;
            case ACTION_SELECT_MULTI_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Matisse returns a Uri list, which is turned into the array that
                    // resultUploadFile(int, Uri[]) passes on unchanged to onShowFileChooser
                    // callbacks.
                    resultUploadFile(resultCode, Matisse.obtainResult(data).toArray(new Uri[Matisse.obtainResult(data).size()]));
                } else {
                    resultUploadFile(resultCode, (Uri[]) null);
                }
                break;
            case ACTION_SELECT_CONTACT:
                resultSelectContacts(resultCode, data);
                break;
            case ACTION_SELECT_ORG:
                resultSelectOrg(resultCode, data);
                break;
        }
    }
    /**
     * Camera result. On cancel, the pending chooser gets null. On success, the file at capturePath
     * is turned into a content Uri with BAUtil.getUri and delivered: as a one-element array for
     * the array callback, or bare for the single callback.
     */
    private void resultUploadPhoto (int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            return;
        }
        String path = capturePath;
        capturePath = null;
        // If the path is missing or the camera wrote nothing, it returns with the callback still
        // pending.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (uploadCallbackArray != null) {
            Uri[] uris = new Uri[]{BAUtil.getUri(getContext(), file)};
            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(BAUtil.getUri(getContext(), file));
            uploadCallback = null;
        }
    }
    /**
     * Single-pick result, delivering data.getData(). After a non-OK result both callbacks are
     * already null, so the later delivery branch does nothing even if data is present.
     */
    private void resultUploadFile (int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
        if (data == null) return;
        if (uploadCallbackArray != null) {
            Uri[] uris = new Uri[]{data.getData()};
            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(data.getData());
            uploadCallback = null;
        }
    }
    /**
     * Multi-pick result. The array callback gets every Uri. The single callback gets only the
     * first, so with three picked images it receives uris[0].
     */
    private void resultUploadFile (int resultCode, Uri[] uris) {
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
        if (uris == null || uris.length == 0) {
            return;
        }
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uris[0]);
            uploadCallback = null;
        }
    }
    /**
     * Runs when a child web window opened by doWebInNewWindow finishes with RESULT_OK. Its
     * CloseParams extra becomes the argument of the stored JavaScript callback. On any other
     * result the callback stays pending.
     */
    private void resultOpenNewWindow (int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {return;}
        doCallBack(data.getStringExtra(INTENT_KEY_CLOSE_PARAMS));
    }

    /**
     * Builds the reply for contact selection. The selectResult and selectOrgResult extras are
     * comma-separated IDs, and each is resolved through BADataHelper, skipping IDs that do not
     * resolve. For example, "u1,u2" plus "o9" gives
     * [{emptype:1,empid:u1,empname:…},{emptype:1,…},{emptype:2,empid:o9,…},{id:webID}].
     */
    private void resultSelectContacts (int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        String contacts = intent.getStringExtra("selectResult");
        JSONObject jsonItem;
        if (contacts != null) {
            String[] userIDArry = contacts.split(",");
            for (String userID : userIDArry) {
                BAUser user;
                try {
                    user = BADataHelper.getUserByID(getActivity(), userID);
                    if (user == null) {
                        continue;
                    }
                    jsonItem = new JSONObject();
                    jsonItem.put(SELECT_RESULT_ITEM_TYPE, SELECT_RESULT_TYPE_USER);
                    jsonItem.put(SELECT_RESULT_ITEM_ID, userID);
                    jsonItem.put(SELECT_RESULT_ITEM_NAME, user.getName());
                    jsonArray.put(jsonItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        String orgs = intent.getStringExtra("selectOrgResult");
        if (orgs != null) {
            String[] orgArry = orgs.split(",");
            for (String orgID : orgArry) {
                BAOrganize organize = null;
                try {
                    organize = BADataHelper.getOrgByOrgID(getActivity(), orgID);
                    if (organize == null) continue;

                    jsonItem = new JSONObject();
                    jsonItem.put(SELECT_RESULT_ITEM_TYPE, SELECT_RESULT_TYPE_ORG);
                    jsonItem.put(SELECT_RESULT_ITEM_ID, orgID);
                    jsonItem.put(SELECT_RESULT_ITEM_NAME, organize.getName());
                    jsonArray.put(jsonItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The last array element always carries the request id. If webID is null the object stays
        // empty, because org.json's put with a null value removes the key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", webID);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doCallBack(jsonArray.toString());
    }

    /**
     * Single-organization variant. selectResult holds one org ID, and the reply is
     * [{emptype:2,empid,empname},{id:webID}]. If the ID is absent or unknown, nothing is sent and
     * the callback stays pending.
     */
    private void resultSelectOrg (int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String contacts = intent.getStringExtra("selectResult");
        if (contacts == null) {
            return;
        }
        BAOrganize organize = BADataHelper.getOrgByOrgID(getContext(), contacts);
        if (organize == null) {
            return;
        }
        Log.i("jjjjjj", "resultSelectOrg: "+organize.getName());

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emptype",SELECT_RESULT_TYPE_ORG);
            jsonObject.put("empid", organize.getID());
            jsonObject.put("empname", organize.getName());
            jsonArray.put(jsonObject);
            jsonObject = new JSONObject();
            jsonObject.put("id", webID);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        doCallBack(jsonArray.toString());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fregment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.wv_webview);
        progressBar = view.findViewById(R.id.myProgressBar);
        titleView = initTitleView(view.findViewById(R.id.view_webview_title));
        titleBackBtn.setVisibility(View.GONE);
        titleBackBtn.setText("返回");
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(getResources().getDrawable(R.drawable.im_arrow_left)), null, null, null);

        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });

        // Must run after webView is assigned, because initWebView returns at once while webView is
        // null.
        initWeb();
    }

    /**
     * 加载web地址
     */
    public void initWeb(){
        if (!TextUtils.isEmpty(homePageUrl)){
            if (homePageUrl.contains("[token]")){
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        String token = BAUtil.getTokenFormServer();
                        if (!TextUtils.isEmpty(token)) {
                            homePageUrl = homePageUrl.replace("[token]", token);
                        }
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        initWebView();
                    }
                }.execute();
            } else {
                initWebView();
            }
        } else {
            initWebView();
        }
    }

    /**
     * Configures the WebView: JavaScript, DOM storage, file access, geolocation and no caching. It
     * registers the IMClient bridge, loads the home page or, when offline, a local error page, and
     * then wires the download, chrome, long-press and navigation handlers.
     */
    private void initWebView () {
        if (webView == null) {return;}
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);    //跨域问题

        // 开启地址定位
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Geolocation data is stored in the app-private "database" directory that getDir creates
        // if needed.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        //透明webview背景(避免首次加载页面白屏)
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);

        //对webview增加自定义userAgent
        String ua = webView.getSettings().getUserAgentString();
        ua += " dealImgByMobile";
        webView.getSettings().setUserAgentString(ua);

        // Pages reach the native side as window.IMClient.function(jsonString); only methods marked
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsObject(),"IMClient");
        if (com.bellelin.basdk.utilites.BAUtil.isNetworkAvailable(getContext())) {
            webView.loadUrl(homePageUrl);
        } else {
            if (isZh(getContext())) {
                webView.loadUrl(BAWebFragment.LOCAL_ASSETS_PATH+ BAWebFragment.LOCAL_FAILED_HTML_FILE);
            } else {
                webView.loadUrl(BAWebFragment.LOCAL_ASSETS_PATH+ BAWebFragment.LOCAL_FAILED_HTML_FILE_EN);
            }
        }

        webView.setDownloadListener(this);
        webView.setWebChromeClient(new WebClient(getContext()));
        // Long-press on an image hit offers the save dialog for the image URL in getExtra().
        // Returning true always consumes the long press, so the WebView's default handling never
        // runs.
        webView.setOnLongClickListener(view -> {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 获取长按的图片路径
                String picPath = hitTestResult.getExtra();
                showBottomDialog(picPath);
            }
            return true;
        });

        webView.setWebViewClient(new WebViewClient () {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i(TAG, "onPageStarted: "+url);
                if (!isHide) { //在可见状态才显示转圈动画
                    if (BAIM.getInstance().isOnline()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i(TAG, "onPageStarted: "+url);
                if (url.startsWith("wtai://wp/mc;")) //拨打电话
                {
                    url = url.replace("wtai://wp/mc;", "tel:");

                    Uri uri = Uri.parse(url);
                    Intent dial = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(dial);
                    return true;
                }
                if (url.startsWith("sms:")) { //发送短信
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    Uri data = Uri.parse(url.replace("sms", "smsto"));
                    intent.setData(data);
                    startActivity(intent);
                   return true;
                }
                if (url.startsWith("mailto:")) { //发邮件
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    Uri data = Uri.parse(url);
                    intent.setData(data);
                    startActivity(intent);
                    return true;
                }

                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);//最小化进度条

                // 非主页且未加载失败时显示返回键
                if (!url.equals(homePageUrl) && TextUtils.isEmpty(failedUrl)) {
                    titleBackBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failedUrl = failingUrl;
                if (isZh(getContext())) {
                    webView.loadUrl(BAWebFragment.LOCAL_ASSETS_PATH+ BAWebFragment.LOCAL_FAILED_HTML_FILE);
                } else {
                    webView.loadUrl(BAWebFragment.LOCAL_ASSETS_PATH+ BAWebFragment.LOCAL_FAILED_HTML_FILE_EN);
                }
                titleBackBtn.setVisibility(View.GONE);
                titleName.setText(getResources().getString(R.string.im_navigation_application));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }

    /**
     * 是否隐藏左上角后退按钮
     * @param isHideBackBtn
     */
    public void hideBackBtn(boolean isHideBackBtn){
        // Only stores the flag; nothing shown here reads it.
        this.isHideBackBtn = isHideBackBtn;
    }

    /**
     * 设置主页地址
     * @param homePageUrl
     */
    public void setHomePage(String homePageUrl){
        // Must be called before onViewCreated runs initWeb, because the address is read then.
        // Later changes only affect refreshWebview and the home-page check in onPageFinished.
        this.homePageUrl = homePageUrl;
    }
    public void setOriginalTitleName(String originalTitleName){
        this.originalTitleName = originalTitleName;
    }

    /**
     * Calls the stored JavaScript callback with params as one single-quoted string argument. For
     * example, params {"id":"w1"} with callback onLoc loads javascript:onLoc('{"id":"w1"}'). Empty
     * params give onLoc(). It does nothing if no callback is stored or the fragment is detached.
     */
    public void doCallBack (final String params) {
        if (getActivity() == null) { return;}
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String fun = TextUtils.isEmpty(params) ? "" : "'" + params + "'";
                if (!TextUtils.isEmpty(callbackFun)) {
                    webView.loadUrl("javascript:" + callbackFun + "(" + fun + ")");
                    // Clearing it means each bridge request is answered at most once. A later
                    // result with no new request is dropped.
                    callbackFun = null;
                }
            }
        });

    }

    /**
     * 回调函数
     * @param data
     */
    public void doCallBack(final BAAppItemData data) {
        if (getActivity() == null) { return;}

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> dataList = data.getCallbackdata();
                StringBuffer buffer = new StringBuffer();
                int length = dataList.size();
                for (int i = 0; i < length; i++) {
                    buffer.append(dataList.get(i));
                    if (i != length - 1) {
                        buffer.append(",");
                    }
                }

                webView.loadUrl("javascript:" + data.getCallback() + "(" + buffer.toString() + ")");
                // A callback named closeWindow also finishes the activity after 500 ms, which
                // gives the page script time to run first. The activity is null-checked because
                // the fragment may have detached by then.
                if ("closeWindow".equals(data.getCallback())){
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            if(getActivity()!=null){
                                //关闭当前activity
                                getActivity().finish();
                            }
                        }
                    }, 500);
                }
            }
        });

    }

    /**
     * Opens the Matisse picker for any media type, numbering picks and allowing up to 3 with no
     * in-picker camera. Results arrive under ACTION_SELECT_MULTI_IMAGE.
     */
    private void pickImage() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(3)
                .capture(false)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(ACTION_SELECT_MULTI_IMAGE);
    }

    /**
     * JavaScript bridge object exposed as IMClient. Each FUN_ value is a command name a page may
     * send, and the JSON_KEY_ values name the fields of requests and replies.
     */
    private class JsObject {
        private static final String FUN_GET_USER_INFO = "getUserInfo";
        private static final String FUN_CLOSE_WINDOW = "closeWindow";
        private static final String FUN_OPEN_IN_NEW_WINDOW = "openInNewWindow";
        private static final String FUN_SELECT_CONTACTS = "selectContacts";
        private static final String FUN_REFRESH_WEB = "refreshWebview";
        private static final String FUN_GET_LOCATION = "getLocation";
        private static final String FUN_SELECT_DATE = "selectDate";

        private static final String FUN_DOWNLOAD_FILE = "downloadFile";
        private static final String FUN_OPEN_MEETING = "startAVMeeting";
        private static final String FUN_OPEN_VIDEO = "liveBroadcast";
        private static final String FUN_VIEW_IMAGE = "dealImgByMobile";
        private static final String FUN_START_HEALTH_CENTER = "startHealthCenter";
        private static final String FUN_SET_NAVIGATION_BAR = "setNavigationBar";
        private static final String FUN_OPEN_GZH = "startGzh";
        private static final String FUN_GZH_RIGHT = "startShareMenu";
        private static final String FUN_GET_WALK_VALUE = "getWalkValue";

        private static final String FUN_TO_ROOT = "popToRootWindow";
        private static final String FUN_TO_OFFICIAL_DETAIL = "showServiceAccDetail";

        private static final String JSON_KEY_CALLBACK = "callback";
        private static final String JSON_KEY_FUN = "fun";
        private static final String JSON_KEY_PARAMS = "params";

        private static final String JSON_KEY_ACCOUNT = "account";
        private static final String JSON_KEY_SSID = "ssid";
        private static final String JSON_KEY_PASSWORD = "password";
        private static final String JSON_KEY_LATITUDE = "latitude";
        private static final String JSON_KEY_LONGITUDE = "longitude";
        private static final String JSON_KEY_ADDRESS = "address";
        private static final String JSON_KEY_ACCURACY = "accuracy";
        private static final String JSON_KEY_TIMESTAMP = "timestamp";
        private static final String JSON_KEY_ID = "id";

        /**
         * JS调用的方法
         * @param jsFunStr
         */
        @JavascriptInterface
        public void function (String jsFunStr) {
            Log.i(TAG, "JavascriptInterface function: "+jsFunStr);
            JSONObject jsonObject;
            try {
                jsonObject = (JSONObject) new JSONTokener(jsFunStr).nextValue();
                String func = jsonObject.getString(JSON_KEY_FUN);
                JSONArray params = jsonObject.getJSONArray(JSON_KEY_PARAMS);
                // Stored before dispatch, so every handler's reply targets this request's
                // function. This also overwrites the callback of any reply still pending.
                callbackFun = jsonObject.getString(JSON_KEY_CALLBACK);
                //根据不同方法做不同的响应
                switch (func) {
                    case FUN_GET_USER_INFO:
                        getUserInfo (params);
                        break;
                    case FUN_CLOSE_WINDOW:
                        closeWindow(params);
                        break;
                    case FUN_OPEN_IN_NEW_WINDOW:
                        doWebInNewWindow(params);
                        break;
                    case FUN_SELECT_CONTACTS:
                        selectNoticeTo(params);
                        break;
                    case FUN_REFRESH_WEB:
                        refreshWebview();
                        break;
                    case FUN_GET_LOCATION:
                        getLocation(params);
                        break;
                    case FUN_SELECT_DATE:
                        selectDate(params);
                        break;
                    case FUN_DOWNLOAD_FILE:
                        downloadFile(params);
                        break;
                    case FUN_OPEN_MEETING:
                        Intent intent = new Intent(getActivity(), BAMeetingListActivity.class);
                        intent.putExtra("isMeeting",true);
                        startActivity(intent);
                        break;
                    case FUN_OPEN_VIDEO:
                        Intent intent2 = new Intent(getActivity(), BAMeetingListActivity.class);
                        intent2.putExtra("isMeeting",false);
                        startActivity(intent2);
                        break;
                    case FUN_VIEW_IMAGE:
                        Intent intent1 = new Intent(getActivity(), BAPhotoViewActivity.class);
                        intent1.putExtra("webUrl",true);
                        //当前的页码
                        int position = params.getInt(1);
                        intent1.putExtra("current_page",position+1);
                        //取出完整的图片源（有可能只有一张）

                        List<String> listImagsrc = new ArrayList<>();
                        JSONArray imgIds = params.getJSONArray(0);
                        for (int i = 0; i < imgIds.length(); i++) {
                            listImagsrc.add(imgIds.getString(i));
                        }

                        intent1.putStringArrayListExtra("source_image",(ArrayList<String>) listImagsrc);
                        startActivity(intent1);
                        break;
                    case FUN_START_HEALTH_CENTER:
                        // Replies at once with the string 1, so the page receives cb('1').
                        doCallBack ("1");
                        break;
                    case FUN_SET_NAVIGATION_BAR:
                        setTitleBar(params);
                        break;
                    case FUN_OPEN_GZH:
                        Intent intent3 = new Intent(getActivity(), BAOfficialListActivity.class);
                        startActivity(intent3);
                        break;
                    case FUN_GZH_RIGHT:
                        if (menuClickListener != null) {
                            JSONObject articleMenuJson = params.getJSONObject(0);
                            String sharedUrl = articleMenuJson.getString("shared_url");
                            menuClickListener.onMenuClick(sharedUrl);
                        }
                        break;
                    case FUN_GET_WALK_VALUE:
                        // Replies with the stored sendtemp count and a 1, such as cb('0,1') when
                        // nothing is stored.
                        SharedPreferences sharedPreferences = getContext()
                                .getSharedPreferences("com.bellelin.imm", Context.MODE_PRIVATE);
                        int sendtemp = sharedPreferences.getInt("sendtemp", 0);
                        doCallBack(sendtemp+","+1);
                        break;
                    case FUN_TO_ROOT:
                        Intent intent4 = new Intent(getContext(), BAMainActivity.class);
                        intent4.putExtra("isFirstLogin", false);
                        startActivity(intent4);
                        break;
                    case FUN_TO_OFFICIAL_DETAIL:
                        // params[0] is a JSON string mapped by Gson onto BAOfficialArticleMsg. The
                        // app passed to the detail screen uses "gzh:" plus the account id as both
                        // code and id.
                        Gson _gson = new Gson();
                        BAOfficialArticleMsg msg = _gson.fromJson(params.getString(0),BAOfficialArticleMsg.class);
                        Intent _intent = new Intent(getContext(),BAOfficialDetailActivity.class);
                        _intent.putExtra("deptName",msg.getDept_name());
                        _intent.putExtra("account_id",msg.getAccount_id());
                        BAApp _app = new BAApp();
                        _app.setCode("gzh:"+msg.getAccount_id());
                        _app.setId("gzh:"+msg.getAccount_id());
                        _app.setDesc(msg.getAccount_intro());
                        _app.setIcon(msg.getAccount_icon());
                        _app.setName(msg.getAccount_name());
                        _intent.putExtra("BAApp",_app);
                        getContext().startActivity(_intent);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects [url, name-or-mimetype, length as string]. A non-numeric length throws
         * NumberFormatException, which is not a JSONException and so is caught by function's
         * catch-all instead.
         */
        private void downloadFile(JSONArray params) {
            try {
                String url = params.getString(0);
                String mimetype = params.getString(1);
                String length = params.getString(2);
                long contentLength = Long.valueOf(length);
                onDownloadStart(url,"","",mimetype,contentLength);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects [mode, id]. The id is read in its own try, so a missing id does not stop the
         * picker. Mode "0" picks a time, "1" a date, and anything else both. The chosen text is
         * parsed back with the same format pattern into a timestamp and sent with the id. The
         * selectable range is 1900-01-01 00:00 to 2099-12-31 23:59.
         */
        private void selectDate (JSONArray params) {
            try {
                webID = params.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BATimeSelector.FORMAT format;
            try {
                String selectModel = params.getString(0);
                if (selectModel.equalsIgnoreCase("0")) {
                    format = BATimeSelector.FORMAT.TIME;
                } else if (selectModel.equalsIgnoreCase("1")) {
                    format = BATimeSelector.FORMAT.DATE;
                } else {
                    format = BATimeSelector.FORMAT.DATE_TIME;
                }
                BATimeSelector timeSelector = new BATimeSelector(getActivity(), format, new BATimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        long timeDate = BADateUtil.strDateToLong (time, format.value);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(JSON_KEY_TIMESTAMP, timeDate);
                            jsonObject.put(JSON_KEY_ID, webID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        doCallBack(jsonObject.toString());
                    }
                }, BATimeSelector.StringToDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.value),
                        BATimeSelector.StringToDate("2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.value));
                timeSelector.show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects [id]. The flag is raised before the fix starts so that onLocationChanged will
         * reply once.
         */
        private void getLocation (JSONArray jsonArray) {
            try {
                webID = jsonArray.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startLocate = true;
            startLocate();
        }

        /**
         * 获取用户信息，调用回调函数传递给web端
         */
        private void getUserInfo (JSONArray jsonArray) {
            try {
                webID = jsonArray.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put(JSON_KEY_ACCOUNT, BALoginInfos.getInstance().getAccount());
                jsonObject.put(JSON_KEY_SSID, BALoginInfos.getInstance().getSsid());
                jsonObject.put(JSON_KEY_PASSWORD,
                        BAAES256.encryptPwd(BALoginInfos.getInstance().getPassword()));
                jsonObject.put(JSON_KEY_ID, webID);
                doCallBack(jsonObject.toString());
                webID = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * 刷新当前的web前台界面
         */
        private void refreshWebview () {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(homePageUrl);
                }
            });
        }

        /**
         * @param params
         */
        private void closeWindow (JSONArray params) {
            try {
                closeParams = params.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            getActivity().finish();
        }

        /**
         * 打开新的窗口
         */
        private void doWebInNewWindow (JSONArray jsonArray) {
            try {
                String url = jsonArray.getString(0);
                Intent intent = new Intent(getActivity(), BAWebActivity.class);
                intent.putExtra(INTENT_KEY_URL, url);
                startActivityForResult(intent, ACTION_START_NEW_WINDOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                webID = jsonArray.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        /**
         * 选择通知对象
         */
        private void selectNoticeTo (JSONArray jsonArray) {

            Intent intent = new Intent(getActivity(), BAContactOrgListActivity.class);
            intent.putExtra("contactID", "");
            intent.putExtra("contactType", 2);
            intent.putExtra("selectMode", 3);
            startActivityForResult(intent, ACTION_SELECT_CONTACT);
        }

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try{
            BAAttach attach = new BAAttach();
            attach.setName(mimetype);
            attach.setId("ID_APP");
            attach.setSize(contentLength);
            String fileId = mimetype;
            String path = BAStaticPath.DOWNLOAD_FOLDER + fileId ;
            attach.setPath(BAStaticPath.DOWNLOAD_FOLDER + mimetype);
            File file = new File(path);
            if(file.exists()){
                attach.setStatus(1);
            }else{
                attach.setStatus(0);
            }
            attach.setExtraData(url);
            Intent intent = new Intent(getContext(),BAAttachDetailActivity.class);
            intent.putExtra("attach",attach);
            startActivity(intent);


        }catch(Exception e){
            BAToastUtils.showShortToast(R.string.im_text_download_failed);
            e.printStackTrace();
        }
    }
    //设置web界面的标题
    private void setTitleBar(final JSONArray array) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson _gson = new Gson();
                try {
                    BAAppData appData = _gson.fromJson(array.getString(0), BAAppData.class);
                    if(appData.isHidden()){
                        titleView.setVisibility(View.GONE);
                    }else{
                        titleView.setVisibility(View.VISIBLE);
                    }
                    titleName.setText(appData.getTitle());

                    setLeftMenu(appData);
                    setRightMenu(appData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no left items the back button is hidden. The first item replaces the back button's
     * action with its callback, and a second item adds a close button that uses only its name.
     */
    private void setLeftMenu(BAAppData appData){
        List<BAAppItemData> leftData = appData.getLeftMenu();
        if (leftData == null || leftData.size() == 0) {
            titleBackBtn.setVisibility(View.GONE);
        } else {
            setBackBtn(leftData.get(0));
            if(leftData.size() > 1){
                setCloseBtn(leftData.get(1).getName());
            }
        }
    }

    /**
     * With no right items the button is hidden. With one item it becomes a direct button showing
     * the item's name when no icon is given, or a built-in drawable picked by icon file name. With
     * two or more items it opens a popup menu.
     */
    private void setRightMenu(BAAppData appData) {
        List<BAAppItemData> dataList = appData.getRightMenu();
        if (dataList == null || dataList.size() == 0) {
            titleRightFun1.setVisibility(View.GONE);
        } else {
            if (dataList.size() == 1) {

                titleRightFun1.setVisibility(View.VISIBLE);
                String icon = dataList.get(0).getIcon();
                if (TextUtils.isEmpty(icon)) {
                    titleRightFun1.setText(dataList.get(0).getName());
                } else if (icon.equalsIgnoreCase("more_nav.png")) {

                    titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(getActivity(), R.drawable.im_official_menu), null, null, null);
                } else if (icon.equalsIgnoreCase("add_nav.png")) {

                    titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(getActivity(), R.drawable.im_recent_menu_add_no), null, null, null);
                } else {

                    titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(getActivity(), R.drawable.im_chat_title_user_info), null, null, null);
                }

                titleRightFun1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isInvalidClick filters rapid repeat taps so the page's callback does not
                        // fire twice.
                        if (AntiShakeUtils.isInvalidClick(view))
                            return;
                        doCallBack(dataList.get(0));
                    }
                });
            } else {
                setRightMoreMenu(dataList);
            }
        }
    }

    /**
     * Replaces the default history-back listener set in onViewCreated. From then on the button
     * only calls the page's callback and no longer navigates.
     */
    private void setBackBtn(final BAAppItemData data) {
        titleBackBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setText(data.getName());
        titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(getResources().getDrawable(R.drawable.im_arrow_left)), null, null, null);

        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCallBack(data);
            }
        });
    }

    /**
     * Returns the left-arrow drawable wrapped by DrawableCompat and tinted white for every state.
     */
    private Drawable setIconColor() {
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.im_arrow_left);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#ffffff")));
        return drawable;
    }

    /**
     * Resets isHideFileUpload before finishing, so the file option is hidden again unless a later
     * menu turns it back on.
     */
    private void setCloseBtn(String name) {
        titleLeftFun.setVisibility(View.VISIBLE);
        titleLeftFun.setText(name);
        titleLeftFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHideFileUpload = true;
                getActivity().finish();
            }
        });
    }

    /**
     * 设置右上的菜单的地方，也可以设置多个
     */
    private void setRightMoreMenu(final List<BAAppItemData> dataList){
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setCompoundDrawables(BAUtil.getBoundedDrawable(getActivity(), R.drawable.im_official_menu), null, null, null);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShakeUtils.isInvalidClick(view))
                    return;
                showAppItemsPopupWindow(view, dataList);
            }
        });
    }

    /**
     * Two-row popup whose rows call the first and second item's callbacks, so the list needs at
     * least two entries. The activity window is dimmed to 0.8 alpha while it shows and restored on
     * dismiss.
     */
    private void showPopupWindow(View view, final List<BAAppItemData> dataList) {

        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.im_popup_menu_app_add, null);
        LinearLayout layoutDir = (LinearLayout) contentView.findViewById(R.id.lin_popup_new_dir);
        LinearLayout layoutFile = (LinearLayout) contentView.findViewById(R.id.lin_popup_upload_file);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        layoutDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCallBack(dataList.get(0));
                window.dismiss();
            }
        });
        layoutFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCallBack(dataList.get(1));
                window.dismiss();
            }
        });

        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // PopupWindow needs a non-null background drawable for taps outside to dismiss it on older
        // platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(view);
        backgroundAlpha(0.8f);
    }

    /**
     * Builds one row per menu item, each calling that item's callback and closing the popup. Every
     * item must have a non-null callback, since equals is called on it. An item named
     * panFileUpload enables the file option for later file choosers.
     */
    private void showAppItemsPopupWindow(View view, final List<BAAppItemData> dataList) {

        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.im_popup_menu_app_add_free, null);
        LinearLayout layoutRoot = (LinearLayout) contentView.findViewById(R.id.rootView);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (BAAppItemData _data : dataList) {
            if (_data.getCallback().equals("panFileUpload")) {
                isHideFileUpload = false;
            }
            View item = LayoutInflater.from(getContext()).inflate(R.layout.im_popup_menu_app_add_free_item, null);
            TextView tvItem = item.findViewById(R.id.tv_item);
            tvItem.setText(_data.getName());
            layoutRoot.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doCallBack(_data);
                    window.dismiss();
                }
            });
        }

        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(view);
        backgroundAlpha(0.8f);
    }

    /**
     * Popup with chat-related shortcuts. The add-friend row is shown only when the 0x400 bit of
     * the login client flag is set.
     */
    private void showPopupWindow(View view) {

        View contentView = inflater.inflate(
                R.layout.im_popup_menu_recent_add, null);
        LinearLayout layoutDiscuss = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_discuss);
        LinearLayout layoutGroup = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_add_group);
        LinearLayout layoutMyPc = (LinearLayout) contentView.findViewById(R.id.lin_popup_recent_my_pc);
        LinearLayout layoutScan = (LinearLayout) contentView.findViewById(R.id.lin_popup_scan);
        LinearLayout layoutAddFriend = (LinearLayout) contentView.findViewById(R.id.lin_add_friend);
        int clientFlag = BALoginInfos.getInstance().getClientFlag();
        //是否有加好友权限
        if ((clientFlag & 0x400) != 0) {
            layoutAddFriend.setVisibility(View.VISIBLE);
        } else {
            layoutAddFriend.setVisibility(View.GONE);
        }

        final PopupWindow window = new PopupWindow(
                contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        layoutDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BAContactOrgListActivity.class);
                intent.putExtra("selectMode", 2);
                startActivityForResult(intent, ACTION_SELECT_CONTACT);
                window.dismiss();
            }
        });
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BACreateGroupActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });

        layoutMyPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BAChatToPersonActivity.class);
                intent.putExtra("contactID", BALoginInfos.getInstance().getUserID());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                window.dismiss();
            }
        });

        layoutScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        layoutAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BAFriendInviteActivity.class);
                startActivity(intent);
                window.dismiss();
            }
        });
        // 设置允许在外点击消失
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAsDropDown(view);
        backgroundAlpha(0.8f);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Returns the text after the last slash: "a/b/c.png" gives "c.png", and a string with no slash
     * is returned whole because lastIndexOf gives -1 and substring starts at 0.
     */
    private String getFileNameFromUrl (String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Runs initLoc on an AsyncTask worker thread. Results arrive through onLocationChanged.
     */
    private void startLocate (){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                // 开启定位
                initLoc();
                return null;
            }
        }.execute();
    }

    /**
     * Creates the AMap client and its one-shot, high-accuracy option on the first call only. The
     * listener is registered on every call, because onLocationChanged unregisters it after
     * delivering a reply.
     */
    private void initLoc(){
        //初始化client
        if (locationClient == null) {
            try {
                // If this constructor throws, locationClient stays null.
                locationClient = new AMapLocationClient(getActivity());
            } catch (Exception e){
                //防止某些获取不到getActivity的情况
            }
        }
        if (locationClientOption == null){
            locationClientOption = new AMapLocationClientOption();
//设置为高精度定位模式
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

//设置定位参数

//设置是否返回地址信息（默认返回地址信息）
            locationClientOption.setNeedAddress(true);

//设置是否只定位一次,默认为false
            locationClientOption.setOnceLocation(true);

//获取最近的定位结果
            locationClientOption.setOnceLocationLatest(true);

//设置是否强制刷新WIFI，默认为强制刷新
            locationClientOption.setWifiActiveScan(true);

//设置是否允许模拟位置,默认为false，不允许模拟位置
            locationClientOption.setMockEnable(false);

//设置定位间隔,单位毫秒,默认为2000ms
            locationClientOption.setInterval(2000);

//给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationClientOption);
        }
//设置定位监听
        locationClient.setLocationListener(this);

//启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null == location) {
            return;
        } else {
//        可在其中解析amapLocation获取相应内容。
            JSONObject jsonObject = new JSONObject();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            float accuracy = location.getAccuracy();
            String address = location.getAddress();
            try {
                jsonObject.put(JsObject.JSON_KEY_ID, webID);
                if (location.getErrorCode() == 0) {

                    jsonObject.put(JsObject.JSON_KEY_LATITUDE, latitude);
                    jsonObject.put(JsObject.JSON_KEY_LONGITUDE, longitude);
                    jsonObject.put(JsObject.JSON_KEY_ADDRESS, address);
                    jsonObject.put(JsObject.JSON_KEY_ACCURACY, accuracy);
                } else {
                    jsonObject.put(JsObject.JSON_KEY_LATITUDE, 0);
                    jsonObject.put(JsObject.JSON_KEY_LONGITUDE, 0);
                    jsonObject.put(JsObject.JSON_KEY_ADDRESS, "");
                    jsonObject.put(JsObject.JSON_KEY_ACCURACY, -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The check and reset of startLocate under one lock mean that if several fixes arrive
            // for one request, only the first is sent to the page.
            synchronized (BAWebFragment.this) {
                if (startLocate) {
                    //运行结束后停止定位
                    locationClient.unRegisterLocationListener(this);
                    doCallBack(jsonObject.toString());
                }
                startLocate = false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
    }

    @Override
    public void onStop() {
        if (selectPopupWindow != null)
            selectPopupWindow.dismiss();
        if (addContactPopupWindow != null)
            addContactPopupWindow.dismiss();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Chrome client that routes file-chooser requests through one bottom popup (camera, gallery,
     * file, cancel) and tracks load progress. It also grants geolocation and suppresses JavaScript
     * alert and confirm dialogs.
     */
    private class WebClient extends WebChromeClient {
        private TextView photo;
        private TextView photoSelect;
        private TextView fileSelect;
        private TextView cancel;
        /**
         * True means the next dismiss of the popup was a user cancel, so the pending chooser gets
         * null. Option handlers set it false just before dismissing so the callback stays pending
         * for onActivityResult.
         */
        private boolean isUserCancel = true;

        public WebClient(final Context context) {
            // Creating this client also replaces the fragment's selectPopupWindow, which onStop
            // dismisses.
            selectPopupWindow = new BABottomPushPopupWindow(context);
            View item = selectPopupWindow.initView(R.layout.im_popup_menu_three_select_item);
            photo = (TextView) item.findViewById(R.id.tv_item_1);
            photoSelect = (TextView) item.findViewById(R.id.tv_item_2);
            fileSelect = (TextView) item.findViewById(R.id.tv_operation_item3);
            cancel = (TextView) item.findViewById(R.id.tv_cancel_item);
            photo.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            photoSelect.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            fileSelect.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            cancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
            fileSelect.setVisibility(View.VISIBLE);
            item.findViewById(R.id.iv_divider_3).setVisibility(View.VISIBLE);
            photo.setText(R.string.im_text_take_photo);
            photo.setTextSize(16);
            photoSelect.setText(R.string.im_text_select_image);
            cancel.setText(R.string.im_text_cancel);
            fileSelect.setText(R.string.im_text_select_file);
            // Visible a moment earlier, the file option ends up invisible. onShowFileChooser shows
            // it only when isHideFileUpload is false.
            fileSelect.setVisibility(View.INVISIBLE);

            selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The WebView expects every chooser request to be answered. Null here means
                    // nothing was chosen and lets the page open the chooser again.
                    if (isUserCancel) {
                        if (uploadCallbackArray != null) {
                            uploadCallbackArray.onReceiveValue(null);
                            uploadCallbackArray = null;
                        } else if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                    }
                    isUserCancel = true;
                }
            });
            //拍照
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //先申请CAMERA权限
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        } else {

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File temp = BAUtil.createCaptureFile();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, BAUtil.getUri(getContext(), temp));
                                startActivityForResult(intent, ACTION_TAKE_PHOTO);
                                // Set after launching, which still precedes the result because
                                // onActivityResult arrives later on the same thread.
                                capturePath = temp.getAbsolutePath();
                                isUserCancel = false;
                                selectPopupWindow.dismiss();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            //从相册选择图片
            photoSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens only after the storage permission check passes. The popup
                    // is dismissed either way, so a denied permission leaves the chooser callback
                    // pending.
                    PermissionUtil.checkPermission(getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE,"读取文件",
                            CODE_PHOTO,new PermissionUtil.Done() {
                                @Override
                                public void done() {
                                    pickImage();
                                }
                            });

                    isUserCancel = false;
                    selectPopupWindow.dismiss();
                }
            });
            //选择文件
            fileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any openable content type through the system chooser. If no app can handle
                    // it, a toast is shown.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(
                                Intent.createChooser(intent, getString(R.string.im_text_select_file)),
                                ACTION_SELECT_FILE);
                    } catch (android.content.ActivityNotFoundException ex) {
                        BAToastUtils.showShortToast(R.string.im_can_not_find_file_manager);
                    }
                    isUserCancel = false;
                    selectPopupWindow.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPopupWindow.dismiss();
                }
            });
        }

        //开启地理位置服务
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants every origin geolocation access for this request without retaining it (third
            // argument false).
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                Intent intent = new Intent("com.bellelin.imm.loadingPageOK");
                getActivity().sendBroadcast(intent);
            } else
                progressBar.setProgress(newProgress);
        }

        /**
         * Single-Uri file-chooser hooks matched by name on older WebView versions. Each stores the
         * callback and shows the same popup.
         */
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            uploadCallback = uploadFile;
            selectPopupWindow.show(getActivity());
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            uploadCallback = uploadFile;
            selectPopupWindow.show(getActivity());
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            uploadCallback = uploadFile;
            selectPopupWindow.show(getActivity());
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadCallbackArray = filePathCallback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (fileChooserParams.isCaptureEnabled()) {
                    photoSelect.setVisibility(View.GONE);
                    selectPopupWindow.show(getActivity());
                } else {
                    photoSelect.setVisibility(View.VISIBLE);
                    if (!isHideFileUpload){
                        fileSelect.setVisibility(View.VISIBLE);
                    }
                    selectPopupWindow.show(getActivity());
                }
            }
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return true;
        }

    }

    /**
     * Implemented by the host to receive the shared_url from the startShareMenu command. Without a
     * listener that command does nothing.
     */
    public interface OnArticleMenuClickListener{
        void onMenuClick(String menuUrl);
    }
    public void setMenuClickListener(OnArticleMenuClickListener listener){
        menuClickListener = listener;
    }
    // 判断语言
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = (String) msg.obj;
            String picName = obj.split("/")[obj.split("/").length-1];
            getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + obj )));
            BAToastUtils.showShortToast(getString(R.string.im_text_save_ok));
        }
    };

    /**
     * 弹出底部框
     */
    private void showBottomDialog(String picPath) {
        // Bottom sheet for a long-pressed image. "Save" downloads picPath through BADownPicUtil,
        // whose result path is posted to handler, and "Cancel" just dismisses it.
        final Dialog bottomDialog = new Dialog(getContext(), R.style.MyDialogStyle);
        View contentView = View.inflate(getContext(), R.layout.dialog_photo_view_action, null);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.Animations_BottomPush);  //添加动画
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();//显示对话框

        contentView.findViewById(R.id.tv_save_photo).setOnClickListener(v -> {
            // 长按保存图片
            BADownPicUtil.downPic(picPath, obj -> {
                Message message = Message.obtain();
                message.obj = obj;
                handler.sendMessage(message);
            });
            bottomDialog.dismiss();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }
}
