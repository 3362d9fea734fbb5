/*
 * Hosts a ZXing camera fragment and acts on each decoded text. When launched with type 3 it hands
 * the raw text back to the caller. Otherwise parseXml reads an XML payload and opens a contact's
 * detail page or a PC login screen, or opens the text as a web page when it isn't XML. The analyze
 * callback is attached to the fragment in onCreate, and nearly every branch after a successful
 * decode calls finish(), so each launch handles one scan.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAScanCodeZxingActivity extends BABaseActivity {

    /**
     * Intent extra keys: callers put TYPE on the launching intent, and RESULT carries the raw
     * decoded text back in login-setting mode.
     */
    public static final String RESULT = "result";
    public static final String TYPE = "type";
    public static final int TYPE_LOGIN_SETTING = 3;                     // 扫码结果处理类型 - 登录设置
    private static final int TYPE_ADD_FRIEND = 1;                       // 扫码结果处理类型 - 扫描添加好友
    private static final int TYPE_PC_LOGIN = 2;                         // 扫码结果处理类型 - PC端登录
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_scan_code_zxing);
        frameLayout = findViewById(R.id.view_scan_fragment);
        initTitleView(findViewById(R.id.view_scan_code_title));
        titleName.setText("扫码");

        //初始化扫码布局
        CaptureFragment captureFragment = new CaptureFragment();
        // The custom camera layout is attached as fragment arguments before the transaction
        // commits, because a fragment's arguments are read when it is created.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.view_scan_fragment, captureFragment).commit();

        isAddWatermark = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("kkkkkkkk","onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 二维码触发振动效果
     */
    private void vibrate() {
        // A 200 ms vibration confirms the read; it runs on every successful decode before the
        // result is routed.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 扫码解析回调
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            vibrate();
            // A launch without the TYPE extra reads 0 and falls through to XML parsing; only type
            // 3 returns the text unparsed.
            if (getIntent().getIntExtra(TYPE, 0) == TYPE_LOGIN_SETTING) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT, result));
                finish();
            } else {
                parseXml(result);
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode only shows a toast; the activity stays open.
            BAToastUtils.showShortToast("解析失败");
        }
    };

    /**
     * Picks four values out of the payload by element name, at any depth, then routes on them;
     * repeated elements keep the last value. Example: <q><app>2</app><guid>abc</guid></q> gives
     * type 2 and an empty userId, so the PC login screen starts with guid abc.
     */
    private void parseXml(String xml) {
        int type = 0;
        String userId = "";
        String ssid = "";
        String guid = "";
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (nodeName.equals("app")) {
                            // nextText() consumes the element's text and leaves the parser on its
                            // end tag. A non-integer value throws NumberFormatException, which is
                            // handled below; tags not named here are skipped.
                            type = Integer.valueOf(xmlPullParser.nextText());
                        } else if (nodeName.equals("ssid")) {
                            ssid = xmlPullParser.nextText();
                        } else if (nodeName.equals("userid")) {
                            userId = xmlPullParser.nextText();
                        } else if (nodeName.equals("guid")) {
                            guid = xmlPullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }

            // 有用户ID和ssid时按类型打开用户详情，否则判断是否为PC端登录二维码
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ssid)) {
                // With both userid and ssid present, only type 1 is accepted and any other type,
                // including 2, is an error, so the PC login branch runs only when one of the two
                // is missing.
                if (type == TYPE_ADD_FRIEND) {
                    Intent intent = new Intent(this, BAUserDetailActivity.class);
                    intent.putExtra("contactID", userId);
                    startActivity(intent);
                    finish();
                } else {
                    BAToastUtils.showShortToast("扫码出错");
                    finish();
                }
            } else if (type == TYPE_PC_LOGIN) {
                //跳转pc
                String scanName = BALoginInfos.getInstance().getDomain();
                // The stored password goes through BAAES256.encryptPwd before it joins the domain
                // and guid in the extras.
                String scanPwd = BAAES256.encryptPwd(BALoginInfos.getInstance().getPassword());

                Intent intent = new Intent(this, BAScanCodeLoginActivity.class);
                intent.putExtra("guid", guid);
                intent.putExtra("scname", scanName);
                intent.putExtra("password", scanPwd);
                startActivity(intent);
                finish();
            } else {
                BAToastUtils.showShortToast("扫码出错");
                finish();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            BAToastUtils.showShortToast(xml);

            // 内容不是XML时，按网址打开
            openWebActivity(xml);
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            BAToastUtils.showShortToast("扫码出错");
            finish();
        } catch (IOException e) {
            // An I/O failure is only logged, with no toast and no finish(), so the scanner stays
            // on screen.
            e.printStackTrace();
        }
    }

    private void openWebActivity(String url) {
        Intent intent = new Intent(this, BAWebActivity.class);
        intent.putExtra("HomeUrl", url);
        intent.putExtra("Title", url);
        startActivity(intent);
    }
}
