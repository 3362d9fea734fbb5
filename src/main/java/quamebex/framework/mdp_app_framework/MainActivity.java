/*
 * Hosts the Flutter engine and bridges it to native screens. configureFlutterEngine creates and
 * registers the plugins and keeps references for later use. launch starts location, camera or
 * ID-card screens under fixed request codes, and onActivityResult sends their successful results
 * to routerPlugin and everything else to three plugins. onCreate listens for a hot fix event to
 * offer a reload. onResume records in Flutter's preferences whether the launch came from a glzn
 * link. getFlutterShellArgs points the engine at a patched library when one exists.
 */
package quamebex.framework.mdp_app_framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.zallavan.libaiui.FlutterAIUIPlugin;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.taobao.sophix.SophixManager;
import com.ym.ocr.threec.ACamera;
import com.ym.ocr.threec.idcard.OcrIdCardActivity;

import quamebex.framework.im.BAIMPlugin;
import quamebex.framework.oa.OaPlugin;
import quamebex.framework.qzd.QZDPlugin;
import quamebex.framework.utils.FlutterPatch;
import quamebex.framework.utils.PopupUtils;
import quamebex.glzn.RouterPlugin;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;

import net.melvono.base.utils.ActivityUtils;
import net.quamebex.android.locate.BdLocationActivity;

/**
 * Hosts the Flutter UI. It registers the plugins and routes native activity results back to
 * Flutter. A FragmentActivity, because plugins such as RouterPlugin's startTrace use it as one.
 */
public class MainActivity extends FlutterFragmentActivity {
	/**
	 * Request codes shared by launch and onActivityResult; each pairs one started screen with its
	 * result branch.
	 */
	public static final int REQUEST_LOCATION = 1000;
	public static final int REQUEST_OCR_CERTIFICATION=1001;
	public static final int REQUEST_OCR_ID_CARD=1002;
	private static final String TAG = "MainActivity";
	BAIMPlugin baimPlugin;
	FlutterAIUIPlugin flutterAIUIPlugin;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.addZFActivity(this);
		initEventBus();

    }

	private void initEventBus() {
		//更新调用结果
		LiveEventBus.get("loadHotFixSuccess", String.class).observe(this, (result)->{
			PopupUtils.Companion.getInstance().hiddenLoading();
			if(!TextUtils.equals(result,"1")) {
				return;
			}
			//加载成功， 延迟一定时间在提醒
			new Handler(Looper.getMainLooper()).postDelayed(()->{
				PopupUtils.Companion.getInstance().showHotFixAlter(this, new PopupUtils.ClickListener() {
					@Override
					public void onConfirm() {
						//重新加载
						SophixManager.getInstance().killProcessSafely();
					}
					@Override
					public void onCancel() {

					}
				});

			}, 300);

		});
	}

	@Override
	public void setTaskDescription(ActivityManager.TaskDescription taskDescription) {
		Bitmap icon = null;
		ActivityManager.TaskDescription description = null;
		// From Android P the description takes the icon resource id; earlier versions need a
		// decoded bitmap. Either way the label is fixed and the passed-in description is not used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			description = new ActivityManager.TaskDescription("示例应用", R.mipmap.ic_launcher2);
		} else {
			icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher2);
			description = new ActivityManager.TaskDescription("示例应用", icon);
		}
		super.setTaskDescription(description);
	}

	@Override
	public void configureFlutterEngine(FlutterEngine flutterEngine) {
		super.configureFlutterEngine(flutterEngine);
		baimPlugin = new BAIMPlugin();
		oaPlugin = new OaPlugin();
		qzdPlugin = new QZDPlugin();
		// The three plugin fields assigned here are used again in onActivityResult.
		flutterEngine.getPlugins().add(baimPlugin);
		flutterEngine.getPlugins().add(oaPlugin);
		flutterEngine.getPlugins().add(qzdPlugin);

		routerPlugin = new RouterPlugin(this);
		flutterEngine.getPlugins().add(routerPlugin);

		 flutterAIUIPlugin = new FlutterAIUIPlugin();

		flutterEngine.getPlugins().add(flutterAIUIPlugin);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the flag is rewritten from the activity's current intent each
		// time.
		setIsFromScheme();
	}

	/**
	 * 判断是否是scheme跳转的页面
	 *        设置flutter共享参数isFromScheme值  1:是  0:否
	 */
	private void setIsFromScheme() {
		Intent intent = getIntent();
		String action = intent.getScheme();
		Uri uri = intent.getData();
		if(uri != null){
			String host = uri.getHost();
			// Only scheme glzn with host appv1.example sets "1"; any other link, or a launch
			// without data, sets "0". The "flutter." key prefix lets the Dart shared preferences
			// plugin read the value.
			if(action.equals("glzn") && host.equals("appv1.example")){
				ShareUtil.setString(getApplicationContext(),"FlutterSharedPreferences","flutter.isFromScheme","1");
				return;
			}
		}
		ShareUtil.setString(getApplicationContext(),"FlutterSharedPreferences","flutter.isFromScheme","0");
	}


	RouterPlugin routerPlugin;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Special routing needs RESULT_OK and an intent. Each matching branch returns, so the
		// plugins do not also receive that result.
		if (resultCode == Activity.RESULT_OK) {
			if(data != null){
				//高拍仪特殊处理，
				String result = data.getStringExtra("result");
				if (result != null && requestCode == REQUEST_OCR_CERTIFICATION) {
					// Drops text after the last '}', so "{a}xyz" keeps "{a}"; with no brace the
					// string becomes empty. Backslashes are escaped first so that the ones added
					// for newline, carriage return and tab are not doubled.
					result= result.substring(0,result.lastIndexOf('}')+1);
					String cleanJson = result.replace("\\", "\\\\")
							.replace("\n", "\\n")
							.replace("\r", "\\r")
							.replace("\t", "\\t");
					routerPlugin.setResult(cleanJson);
					return; //直接返回
				} else if (data.getSerializableExtra("address") != null && requestCode == REQUEST_LOCATION) {
					routerPlugin.setResult(data.getSerializableExtra("address"));
					return; //直接返回
				}else if (data.getSerializableExtra("data")!=null&&requestCode==REQUEST_OCR_ID_CARD){
					routerPlugin.setResult(data.getStringExtra("data"));
					return;
				}
			}



		}

		// baimPlugin, oaPlugin and qzdPlugin are created in configureFlutterEngine, which must
		// have run first. super has already handed the result to the engine's listeners.
		baimPlugin.onActivityResult(requestCode,resultCode,data);
		oaPlugin.onActivityResult(requestCode, resultCode, data);
		qzdPlugin.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 加上热修复路径配置
	 *
	 * @return
	 */
	@Override
	public FlutterShellArgs getFlutterShellArgs() {
		// Patch arguments are added only outside debug builds and when the patch file exists. The
		// default library name goes first and the patch path second.
		FlutterShellArgs flutterShellArgs = super.getFlutterShellArgs();
		//获取flutter 的库路径
		final String aotSharedLibraryPath =
				FlutterPatch.getFixPatchPath(super.getBaseContext());
		if (FileUtils.isFileExists(aotSharedLibraryPath) && !AppUtils.isAppDebug()) {
			Log.i(TAG, "flutter patch path="+aotSharedLibraryPath);
			flutterShellArgs.add("--aot-shared-library-name=libapp.so");
			flutterShellArgs.add("--aot-shared-library-name=" + aotSharedLibraryPath);
		}
		return flutterShellArgs;
	}
	private OaPlugin oaPlugin;
	private QZDPlugin qzdPlugin;

	/**
	 * Each id starts at most one screen, and an unknown id does nothing. The id is also the
	 * request code that onActivityResult later receives.
	 */
	public void launch(int id){
		if(id==REQUEST_LOCATION) {
			Intent intent = new Intent(getBaseContext(), BdLocationActivity.class); // 定位页面
			startActivityForResult(intent, REQUEST_LOCATION);
		}
		if (id==REQUEST_OCR_CERTIFICATION)
		{
			startActivityForResult(new Intent(getBaseContext(), ACamera.class),REQUEST_OCR_CERTIFICATION);
		}

		if (id==REQUEST_OCR_ID_CARD)
		{
			Intent intent = new Intent(getBaseContext(), OcrIdCardActivity.class);
			// Passes a prompt string to the ID card screen under the paramMsg extra.
			intent.putExtra("paramMsg","请将身份证置于此区域，扫描卡片");
			startActivityForResult(intent,REQUEST_OCR_ID_CARD);
		}


	}
}
