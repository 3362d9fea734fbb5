/*
 * Robolectric tests of the OA library's screens and of the Flutter method-channel calls that open
 * them, run against a local OA server that starts once for the class and is seeded with doc-1.
 * Tests that go through Dart first start MainActivity and wrap its engine's oa_channel in a Dart
 * helper. They build the activity the host started from its next intent, drive it, and feed its
 * result back with receiveResult. Other tests build a screen directly from an explicit intent or
 * load the document into the CoreDataUtils singleton first. waitFor lets background work finish by
 * idling the main looper between short sleeps.
 */
package com.jalsavio.liboa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalsavio.liboa.utils.CoreDataUtils;
import com.jalsavio.liboa.utils.JsonUtil;
import com.jalsavio.liboa.utils.MyJavascriptInterface;
import com.mivabex.uiextensions.UIFragmentCommon;

import net.quamebex.mdpznapp.Dart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.reader.ui.settings.ProgressDialogHelper;
import app.ui.fragment.LicenseCallback;
import oaserver.OaServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import quamebex.framework.mdp_app_framework.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OA jobs against the OA server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class OaJobsTest {
    /**
     * Shared by every test in the class, so documents added by one test remain for later ones;
     * each test that adds a document uses a fresh id.
     */
    private static OaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OaServer().start();
        // doc-1, held by the logged-in user, is the document several tests read through
        // documentJson.
        server.receive("doc-1", "关于开展检查的通知", "%PDF-1.4 test".getBytes("UTF-8"), "zhangsan");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Idles the main looper, then sleeps 20 ms, up to 3000 times (about 60 s); a final idle runs
     * work posted after the last check. It returns quietly on timeout, so the next assertion
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A started MainActivity and Dart on its engine's oa_channel. */
    private static MainActivity host;
    private static Dart dart;

    private static void startHost() {
        // Each call replaces the static host and dart, so a test calls it before using either.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart(host.getFlutterEngine(), "oa_channel");
    }

    /** C5 / B13: Dart's JumpSelectPerson opens the picker; the people chosen go back to Dart as refreshPerson. */
    @Test
    public void personSelectReturnsThePeopleChosen() throws Exception {
        // The document JSON the server gives the logged-in user, extended with the node this
        // selection is for.
        JSONObject json = JSON.parseObject(server.documentJson("doc-1", "zhangsan"));
        json.put("nodeKey", "IN_DOC_NB");
        json.put("nodeName", "拟办");
        startHost();
        dart.call("JumpSelectPerson", Map.of("json", json.toJSONString()));
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        // The picker is expected under request code 30000; receiveResult below returns its result
        // with the same intent.
        assertEquals(30000, next.requestCode);
        PersonSelectSendActivity2 activity = (PersonSelectSendActivity2) Robolectric.buildActivity(
                PersonSelectSendActivity2.class, next.intent).setup().get();
        WebView web = activity.findViewById(R.id.wvContent);
        // The web view's URL is loaded asynchronously, so this waits until a URL has been loaded.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        // The expected URL keeps the double slash after the server URL and passes the node's
        // current handler u2 as ids.
        assertEquals(server.url() + "//#/org-tree-people-choose?other=true&access_token=" + json.getString("access_token")
                + "&orgId=org-1&ids=u2", shadowOf(web).getLastLoadedUrl());
        // The page returns two people, the first by id only and the second with name and login
        // name; Dart must receive both login names comma-separated, so the id-only entry has to be
        // resolved to a login name.
        activity.setPeople("[{\"id\":\"u2\"},{\"id\":\"u3\",\"name\":\"王五\",\"userName\":\"wangwu\"}]");
        assertTrue(activity.isFinishing());

        // Hands the picker's result code and intent back to the host, which forwards refreshPerson
        // to Dart.
        shadowOf(host).receiveResult(next.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("refreshPerson lisi,wangwu"), dart.received);
    }

    /** C6: the node-handler picker of the document screens; a changed choice is flagged isTran. */
    @Test
    public void nodeHandlerPickerReturnsPeopleAndWhetherTheyChanged() throws Exception {
        // The picker reads the document from the CoreDataUtils singleton; its intent carries only
        // the node's name and key.
        CoreDataUtils.getInstance().parseData(server.documentJson("doc-1", "zhangsan"));
        Intent intent = new Intent().putExtra("nodeName", "批示").putExtra("nodeKey", "IN_DOC_PS");
        // Explicit component under the app's package name, as the screen would be started inside
        // the app.
        intent.setClassName("net.quamebex.mdpznapp", PersonSelectActivity2.class.getName());
        PersonSelectActivity2 activity = Robolectric.buildActivity(PersonSelectActivity2.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.wvContent);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        // This picker uses the /oa-h52 path and preselects both current handlers, u2 and u3.
        assertEquals(server.url() + "/oa-h52/#/org-tree-people-choose?other=true&access_token="
                + CoreDataUtils.getInstance().access_token + "&orgId=org-1&ids=u2,u3", shadowOf(web).getLastLoadedUrl());
        // Choosing only u3 differs from the current u2,u3, so the result flags isTran true and
        // people holds u3's login name.
        activity.setPeople("[{\"id\":\"u3\"}]");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("wangwu", result.getStringExtra("people"));
        assertTrue(result.getBooleanExtra("isTran", false));
    }

    /** C8: the voice opinion records and sends the recording; the service's refusal comes back. */
    @Test
    public void voiceOpinionSendsTheRecordingAndReportsTheAnswer() throws Exception {
        CoreDataUtils.getInstance().parseData(server.documentJson("doc-1", "zhangsan"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The recording permission is granted before the dialog starts recording.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // a microphone: a read blocks until the samples of 16 kHz mono 16-bit have come in
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // 16 kHz mono 16-bit is 32000 bytes a second, or 32 per ms, so a 3200-byte
                    // read sleeps 100 ms; the minimum is 1 ms.
                    Thread.sleep(Math.max(1, sizeInBytes / 32));
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes.
                    return 0;
                }
                return sizeInBytes;
            }
        });
        List<String> answers = new ArrayList<>();
        // The callback receives the service's text and a success flag.
        RecordMp3Dialog dialog = new RecordMp3Dialog(host, (text, ok) -> answers.add(text + ":" + ok));
        dialog.show();
        // Stop is pressed right after show, so the recording is very short.
        dialog.findViewById(R.id.mp3_stop).performClick();
        waitFor(() -> !answers.isEmpty());

        // The server refuses recognition, so the callback gets the refusal text with false.
        assertEquals(List.of("语音识别服务不可用:false"), answers);
        // The recording must have been posted to the recognition endpoint.
        assertTrue(server.calls.contains("POST /kong/kong-gateway/audio-interact-service/iat-api/v2/iat"));
        assertTrue(new File(host.getFilesDir(), "record2text2.mp3").exists());
        // Removes the microphone source so that later tests do not use it; this is skipped if an
        // assertion above fails.
        ShadowAudioRecord.clearSource();
    }

    /** C7 / B15: Dart's showLogDialog shows the process record page in a dialog. */
    @Test
    public void recordDialogShowsTheProcessPage() {
        startHost();
        Map<String, Object> args = new HashMap<>();
        args.put("oaHostUrl", server.url());
        args.put("name", "ReceiveDocument");
        args.put("id", "doc-1");
        args.put("jbmpExeId", "exe-1");
        args.put("token", "t1");
        // The dialog's web view must load the process page built from these arguments; this page
        // uses the /oa-h5 path and the query keys moudle and jbpmExeid.
        dart.call("showLogDialog", args);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(server.url() + "/oa-h5/#/process?moudle=ReceiveDocument&businessId=doc-1&jbpmExeid=exe-1&token=t1",
                shadowOf((WebView) dialog.findViewById(R.id.wv_record)).getLastLoadedUrl());
    }

    /** C1 / B14: Dart's OpenWPSWord hands the Word file to the office app by an explicit intent; read-only sends no user. */
    @Test
    public void openWordHandsTheFileToTheOfficeApp() throws Exception {
        startHost();
        // A one-byte file gives the call a path that exists.
        File doc = new File(host.getFilesDir(), "公文.docx");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write(1);
        }
        Map<String, Object> args = new HashMap<>();
        // A path that does not exist only shows a toast.
        args.put("filePath", doc.getPath() + ".missing");
        args.put("username", "zhangsan");
        args.put("isRead", "true");
        dart.call("OpenWPSWord", args);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        args.put("filePath", doc.getPath());
        // With the file present but the office package not installed, a different toast shows and
        // no activity starts.
        dart.call("OpenWPSWord", args);
        assertEquals("请先安装WPS！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        PackageInfo wps = new PackageInfo();
        wps.packageName = "cn.wps.moffice_eng";
        // Registering the package with the shadow package manager makes the app see it as
        // installed.
        shadowOf(host.getPackageManager()).installPackage(wps);
        dart.call("OpenWPSWord", args);

        // The explicit component targets the office app's start activity; isRead "true" gives
        // OpenMode ReadOnly and leaves out UserName.
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("cn.wps.moffice_eng", sent.getComponent().getPackageName());
        assertEquals("cn.wps.moffice.documentmanager.PreStartActivity2", sent.getComponent().getClassName());
        assertEquals("ReadOnly", sent.getStringExtra("OpenMode"));
        assertFalse(sent.hasExtra("UserName"));
        // The file goes as a content URI with read permission granted, since another app cannot
        // open a plain file URI from this app.
        assertEquals("content", sent.getData().getScheme());
        assertEquals("application/msword", sent.getType());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The channel call must answer success once the intent has been started.
        assertEquals("success", dart.outcome);
    }

    /** C2 / B16: Dart turns screenshot blocking of MainActivity's window on and off. */
    @Test
    public void screenshotForbidSetsAndClearsSecureFlag() {
        startHost();
        dart.call("openScreenshotForbid", null);
        // The mask isolates FLAG_SECURE from the window's other flags: set after open, cleared
        // after close.
        assertTrue((host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        dart.call("closeScreenshotForbid", null);
        assertEquals(0, host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** C9: an H5 page with the JsBridge; the page closing itself hands RESULT_OK back. */
    @Test
    public void webPageLoadsAndClosesThroughTheBridge() {
        String url = server.url() + "/oa-h52/#/sign-page";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "签名模板");
        intent.setClassName("net.quamebex.mdpznapp", WebviewActivity.class.getName());
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        WebviewActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.webView1);
        // The screen loads the URL from its intent and shows the title in its top bar.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("签名模板", ((TextView) activity.findViewById(R.id.tv_top_bar)).getText().toString());

        ((MyJavascriptInterface) shadowOf(web).getJavascriptInterface("JsBridge")).closePage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** A link on the H5 page to another site opens in the browser; a link to another page of the OA server stays in the screen. */
    @Test
    public void linkToAnotherSiteOpensInTheBrowser() {
        String url = server.url() + "/oa-h52/#/sign-page";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "签名模板");
        intent.setClassName("net.quamebex.mdpznapp", WebviewActivity.class.getName());
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView1);

        // true means the web view does not load the link: the URL stays on the sign page, and a
        // VIEW intent for the link is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/help"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/help", browser.getDataString());

        String appendix = server.url() + "/oa-h52/#/appendix-demo";
        // A page on the OA server also returns true, but the screen loads it in the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, appendix));
        assertEquals(appendix, shadowOf(web).getLastLoadedUrl());
    }

    private static String send(Request.Builder request, String authorization) throws Exception {
        // Adds the Authorization header and returns the body; try-with-resources closes the
        // response.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.addHeader("Authorization", authorization).build()).execute()) {
            return response.body().string();
        }
    }

    /** C3 send back: the nodes passed come from the server, each with who handled it there. */
    @Test
    public void sendBackDialogOffersThePassedNodesAndTheirHandlers() throws Exception {
        // doc-2 is passed by its first handler to IN_DOC_NB with that handler's own authorization,
        // so the next handler has a passed node to send back to.
        server.receive("doc-2", "关于报送材料的函", "%PDF-1.4 b".getBytes("UTF-8"), "zhangsan");
        JSONObject first = JSON.parseObject(server.documentJson("doc-2", "zhangsan"));
        JSONObject pass = new JSONObject();
        pass.put("indocId", "doc-2");
        pass.put("taskId", first.getString("taskId"));
        pass.put("nextNode", "IN_DOC_NB");
        send(new Request.Builder().url(first.getString("oaReceivePass"))
                .post(RequestBody.create(MediaType.parse("application/json"), pass.toJSONString())), first.getString("authorization"));

        // As the next handler, loads doc-2 into CoreDataUtils and asks the server for the nodes
        // the task has passed.
        JSONObject json = JSON.parseObject(server.documentJson("doc-2", "lisi"));
        CoreDataUtils.getInstance().parseData(json.toJSONString());
        Map<String, Object> nodes = JsonUtil.getMapForJson(send(new Request.Builder()
                .url(json.getString("oaGetBackNode") + "?currentTaskId=" + json.getString("taskId")), json.getString("authorization")));
        List<String> chosen = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback receives the chosen node's key and the opinion typed.
        new MyDialog(host, (node, opinion) -> chosen.add(node + ":" + opinion),
                JsonUtil.getlistForJson(nodes.get("data").toString())).show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Confirming with no opinion only shows a toast and does not call back.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入办理意见！", ShadowToast.getTextOfLatestToast());
        RadioButton node = (RadioButton) ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(0);
        assertEquals("登记", node.getText().toString());
        node.performClick();
        TextView handlers = dialog.findViewById(R.id.tv_take_back_per);
        // Choosing a node fills the handler label in the background, so this waits until the label
        // has text.
        waitFor(() -> handlers.getText().length() > 0);
        assertEquals("退回办理人：张三", handlers.getText().toString());
        ((EditText) dialog.findViewById(R.id.et_inpput)).setText("请补充材料");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The node shown by its name is returned as its key, IN_DOC_DJ, together with the opinion.
        assertEquals(List.of("IN_DOC_DJ:请补充材料"), chosen);
    }

    /** A document of n pages, as the OA service holds it. */
    private static byte[] pages(int n) {
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < n; i++) {
            // One Page object per page, numbered from 3; for n = 2 this writes objects 3 and 4.
            sb.append(i + 3).append(" 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n");
        }
        // ISO-8859-1 keeps each character as one byte.
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The screen Dart opened last, and its request. */
    private static ShadowActivity.IntentForResult opened;

    /**
     * Dart opens an OA document screen through oa_channel; the screen fetches the document and
     * shows it in the reader with the serial number Dart stored (past the reader's licence check,
     * as a valid serial number passes it).
     */
    private static UIFragmentCommon openThroughDart(String method, String json, Class<? extends Activity> screen, int requestCode) throws Exception {
        startHost();
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Keys written by Flutter's shared_preferences plugin carry the flutter. prefix, so Dart's
        // stored serial number is placed where the screen expects it.
        host.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.MIVABEX_SN", "SN-OA-1").commit();
        dart.call(method, Map.of("json", json));
        // Kept so the test can later return the screen's result with the same intent.
        opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(requestCode, opened.requestCode);

        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(screen, opened.intent).setup().get();
        // The reader fragment is attached asynchronously, so this waits until it exists.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.ofdviewer) != null);
        UIFragmentCommon reader = (UIFragmentCommon) activity.getSupportFragmentManager().findFragmentById(R.id.ofdviewer);
        // The reader must be given the serial number that was stored.
        assertEquals("SN-OA-1", reader.params.getSn());
        // Calls the licence callback's success directly, so the reader can open the document.
        new LicenseCallback(reader, ProgressDialogHelper.showProgressDialog(activity)).success();
        // Opening is asynchronous; the page assertions need an opened document.
        waitFor(() -> reader.getOfdViewCtrl().isDocumentOpened());
        return reader;
    }

    /** C3 + C10: the receive screen shows the document; a finished action (hang up) tells Dart to refresh. */
    @Test
    public void receiveScreenShowsTheDocumentInTheReader() throws Exception {
        server.receive("doc-3", "来文", pages(3), "zhangsan");
        UIFragmentCommon reader = openThroughDart("OpenReceiveDetail", server.documentJson("doc-3", "zhangsan"),
                OaReceivePdfActivity.class, 20000);

        // pages(3) gives three Page objects, so the reader reports 3 pages and shows the first.
        assertEquals(3, reader.getOfdViewCtrl().getPageCount());
        assertTrue(reader.getOfdViewCtrl().isPageVisible(0));

        Activity screen = reader.getActivity();
        // Clicking ll_pdf12 hangs the document up; the server's answer makes the screen set result
        // code 20000, the same as its request code.
        screen.findViewById(R.id.ll_pdf12).performClick();
        // the screen is already finishing (the licence stand-in refused); the hang-up's answer sets the result
        waitFor(() -> shadowOf(screen).getResultCode() == 20000);
        assertEquals("hungUp", server.document("doc-3").state);
        // Handing that result to the host makes Dart receive refresh with a null argument.
        shadowOf(host).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("refresh null"), dart.received);
    }

    /** C4: the send screen shows the document. */
    @Test
    public void sendScreenShowsTheDocumentInTheReader() throws Exception {
        server.receive("doc-4", "发文", pages(2), "zhangsan");
        // The send screen is expected under request code 40000, and the reader shows the 2 pages
        // of doc-4.
        UIFragmentCommon reader = openThroughDart("OpenSendPdf", server.documentJson("doc-4", "zhangsan"),
                OaSendPdfActivity.class, 40000);

        assertEquals(2, reader.getOfdViewCtrl().getPageCount());
        assertTrue(reader.getOfdViewCtrl().isPageVisible(0));
    }
}
