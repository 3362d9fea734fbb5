/*
 * Bridges the Flutter method channel "oa_channel" to native office screens. Activity lifecycle
 * callbacks keep mActivity pointing at the current activity and null it on every detach.
 * onMethodCall dispatches on the method name and reads its arguments from a HashMap of strings.
 * Depending on the name, it opens a document, toggles FLAG_SECURE on the window, starts an
 * activity with request code 20000, 30000 or 40000, or shows a RecordDialog built from a URL.
 * Every recognised call is answered with success(null) and anything else with notImplemented.
 * onActivityResult is a plain public method that must be called from outside. It sends "refresh"
 * or "refreshPerson" back to Dart over the same channel.
 */
package quamebex.framework.oa;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jalsavio.liboa.OaReceivePdfActivity;
import com.jalsavio.liboa.OaSendPdfActivity;
import com.jalsavio.liboa.OpenWordUtil;
import com.jalsavio.liboa.PersonSelectSendActivity2;
import com.jalsavio.liboa.RecordDialog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class OaPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    String CHANNEL_NAME = "oa_channel";

    String VIEW_TYPE_ID = "plugins.flutter.io/oa_receive_detail";

    /**
     * Every handler branch dereferences this, so calls work only while an activity is attached.
     */
    Activity mActivity = null;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The channel name must match the one the Dart side uses.
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler stops further Dart calls from reaching this instance after the
        // engine goes away.
        channel.setMethodCallHandler(null);
        mActivity = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The reattach callback supplies the recreated activity once the configuration change
        // finishes.
        mActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("OpenWPSWord".equals(call.method)) {
            // The arguments must be a map whose values are strings, and isRead counts as true only
            // for the exact string "true".
            HashMap arg = (HashMap) call.arguments();
            OpenWordUtil.openDoc(mActivity, (String) arg.get("filePath"), (String) arg.get("username"), "true".equals(arg.get("isRead")));
        } else if ("openScreenshotForbid".equals(call.method)) {
            // This affects only the current activity's window until closeScreenshotForbid clears
            // the same flag.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);   //禁止截屏
        } else if ("closeScreenshotForbid".equals(call.method)) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else if ("OpenReceiveDetail".equals(call.method)) {
            HashMap arg = (HashMap) call.arguments();
            // The request codes 20000, 30000 and 40000 tell the three launched screens apart.
            Intent intent = new Intent(mActivity, OaReceivePdfActivity.class);
            intent.putExtra("json", (String) arg.get("json"));
            mActivity.startActivityForResult(intent, 20000);


        } else if ("JumpSelectPerson".equals(call.method)) {
            HashMap arg = (HashMap) call.arguments();
            Intent intent = new Intent(mActivity, PersonSelectSendActivity2.class);
            intent.putExtra("json", (String) arg.get("json"));
            mActivity.startActivityForResult(intent, 30000);

        } else if ("showLogDialog".equals(call.method)) {
            HashMap arg = (HashMap) call.arguments();
            // The URL is plain concatenation with no encoding, so a missing key becomes the text
            // "null". For example, name "a" and id "7" give
            // "...process?moudle=a&businessId=7&jbpmExeid=...".
            RecordDialog dialog = new RecordDialog(this.mActivity, (String) arg.get("oaHostUrl") + "/oa-h5/#/process?moudle=" + (String) arg.get("name") + "&businessId=" + (String) arg.get("id") + "&jbpmExeid=" + (String) arg.get("jbmpExeId") + "&token=" + (String) arg.get("token"));
            dialog.show();
        } else if ("OpenSendPdf".equals(call.method)) {
            HashMap arg = (HashMap) call.arguments();
            Intent intent = new Intent(mActivity, OaSendPdfActivity.class);
            intent.putExtra("json", (String) arg.get("json"));
            mActivity.startActivityForResult(intent, 40000);

        } else {
            // Returning here skips the success call, so each call gets exactly one reply.
            result.notImplemented();
            return;
        }
        // The reply is sent as soon as the screen is launched; any data coming back arrives later
        // through onActivityResult.
        result.success(null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branches on resultCode, matching 20000 or 30000; any other value sends nothing to
        // Dart.
        if (resultCode == 20000) {
            channel.invokeMethod("refresh", null);
        } else if (resultCode == 30000) {
            // The "people" extra is forwarded unchanged as the argument of refreshPerson.
            String person = data.getStringExtra("people");
            channel.invokeMethod("refreshPerson", person);
        }
    }
}
