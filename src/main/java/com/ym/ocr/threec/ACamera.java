/*
 * Runs a camera screen that captures a photo for OCR, and also recognizes an image file returned
 * to it under request code 101. A shutter press asks CameraManager to capture, and CameraManager
 * reports back through mHandler with the picture bytes. Those bytes are recognized by
 * OcrEngine.doOcr on a worker thread and the result is posted back to the UI thread. Imported
 * files instead go through doImportOcr on a worker thread and then mFileHandler. On success both
 * paths return the text in the "result" extra with RESULT_OK and finish the activity.
 */
package com.ym.ocr.threec;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ym.ocr.engine.threec.CameraManager;
import com.ym.ocr.engine.threec.OcrEngine;
import com.ym.ocr.engine.threec.ResultInfo;
import com.ym.ocr.sample.threec.R;

import java.io.UnsupportedEncodingException;

public class ACamera extends Activity implements SurfaceHolder.Callback {
	
	private CameraManager mCameraManager;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;

	private Button camera_shutter_a, bt_import;

	/**
	 * Holds the bytes of the latest capture; it is set on the UI thread in mHandler and read by
	 * the worker thread started right after.
	 */
	private byte[] idcardA = null;

	private EditText et;

	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera);
		mCameraManager = new CameraManager(this, mHandler);
		initViews();
	}

	@Override
	protected void onResume() {

		// Clears any bytes from an earlier capture each time the activity returns to the
		// foreground.
		idcardA = null;

		super.onResume();
	}

	// 导入图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			showDialog();
			try {
				Uri uri = data.getData();
				// A content URI is resolved through MediaStore: the projection puts the MIME type
				// at column 0 and the file path at column 1. With a null or empty cursor, filePath
				// keeps its previous value.
				if ("content".equals(uri.getScheme())) {
					Cursor cursor = this.getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.Media.MIME_TYPE, android.provider.MediaStore.Images.Media.DATA }, null, null, null);
					if (null != cursor && cursor.getCount() > 0) {
						cursor.moveToFirst();
						filePath = cursor.getString(1);
					}
					if (null != cursor) {
						cursor.close();
					}
				} else {
					filePath = uri.getPath();
					String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
					String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				}
				et.setText("正在获取中 ...");
				// Recognition runs off the UI thread, and its result or failure is handed to
				// mFileHandler to be handled on that handler's thread.
				new Thread() {
					@Override
					public void run() {
						super.run();
						OcrEngine ocrEngine = new OcrEngine();
						try {
							ResultInfo ri = ocrEngine.doImportOcr(filePath);
							mFileHandler.sendMessage(Message.obtain(mFileHandler, 0, ri));
						} catch (Exception e) {
							mFileHandler.sendEmptyMessage(1);
							Log.d("tag", "-->" + e);
						}
					}

				}.start();
			} catch (Exception e) {
				e.printStackTrace();
				hideProgress();
				Toast.makeText(this, "导入图片失败", Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every activity result, whatever the request code, and re-initializes the
		// preview display.
		mCameraManager.initDisplay();
	}

	private void initViews() {
		
		camera_shutter_a = (Button) findViewById(R.id.camera_shutter_a);
		et = (EditText) findViewById(R.id.camera_et);
		camera_shutter_a.setOnClickListener(mLsnClick);
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Creates a dialog only when none exists, so repeated calls do not stack dialogs. hideProgress
	 * nulls the field so the next call builds a fresh dialog.
	 */
	private void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, "加载中...");
			loadingDialog.show();
		}
	}

	public void hideProgress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	/**
	 * Receives capture outcomes from CameraManager: what 1 carries picture bytes under the Bundle
	 * key "picData", and any other value is treated as a capture failure. In both cases the
	 * shutter is re-enabled and the preview re-initialized right away, before the OCR thread
	 * finishes.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				idcardA = msg.getData().getByteArray("picData");
				et.setText("开始识别....");

				new Thread() {
					public void run() {
						super.run();
						OcrEngine ocrEngine = new OcrEngine();
						try {
							final ResultInfo ri = ocrEngine.doOcr(idcardA);
							ACamera.this.runOnUiThread(new Runnable() {
								public void run() {
									// ret 1 means success and 100 gets its own message. Any other
									// code is appended to the failure text; for example, ret 5
									// shows the failure text followed by 5.
									if (ri.getRet() == 1) {
										Toast.makeText(ACamera.this, "识别成功！", Toast.LENGTH_LONG).show();
										hideProgress();
										et.setText(ri.getText());
										Intent intent = new Intent();
										intent.putExtra("result", ri.getText());
										setResult(Activity.RESULT_OK, intent);
										finish();
									} else if (ri.getRet() == 100) {
										hideProgress();
										et.setText("引擎过期！");
									} else {
										hideProgress();
										et.setText("识别失败！" + ri.getRet());
									}
								}
							});
						} catch (Exception e) {
							Log.d("tag", "-->" + e.toString());
							ACamera.this.runOnUiThread(new Runnable() {
								public void run() {
									hideProgress();
									et.setText("识别失败！");
								}
							});
						}
					};
				}.start();

			} else {
				hideProgress();
				Toast.makeText(ACamera.this, "拍摄失败", Toast.LENGTH_SHORT).show();
			}
			camera_shutter_a.setEnabled(true);
			mCameraManager.initDisplay();
		}
	};
	/**
	 * Written on the UI thread in onActivityResult before the worker thread starts, then read by
	 * that thread.
	 */
	String filePath = "";

	private Handler mFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first for every message, whether it reports success or
			// failure.
			hideProgress();
			if (msg.what == 0) {
				ResultInfo ri = (ResultInfo) msg.obj;
				if (ri.getRet() == 1) {
					try {
						hideProgress();
						Toast.makeText(ACamera.this, "识别成功！", Toast.LENGTH_LONG).show();
						// charInfo is decoded as GBK; an UnsupportedEncodingException is only
						// printed, and the activity then stays open.
						et.setText(new String(ri.getCharInfo(), "gbk"));
						Intent intent = new Intent();
						intent.putExtra("result", new String(ri.getCharInfo(), "gbk"));
						setResult(Activity.RESULT_OK, intent);
						finish();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (ri.getRet() == 100) {
					et.setText("引擎过期！");
				} else {
					et.setText("获取结果失败！" + ri.getRet());
				}
			} else {
				et.setText("获取结果失败！！");
			}
		}
	};

	private View.OnClickListener mLsnClick = new View.OnClickListener() {

		public void onClick(View v) {

			if (v.getId() == R.id.camera_shutter_a) {
				// The button stays disabled until mHandler handles the capture outcome, so a
				// second press cannot start another capture in the meantime.
				camera_shutter_a.setEnabled(false);
				mCameraManager.setTakeIdcardA();
				mCameraManager.requestFocuse();
				showDialog();
			}
		}
	};

	public void surfaceCreated(SurfaceHolder holder) {

		try {
			mCameraManager.openCamera(holder);
		} catch (Exception e) {
			Toast.makeText(this, "相机异常，请重新启动", Toast.LENGTH_SHORT).show();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Passes the larger dimension first, so a portrait surface of 1080x1920 becomes
		// setPreviewSize(1920, 1080).
		if (width > height) {
			mCameraManager.setPreviewSize(width, height);
		} else {
			mCameraManager.setPreviewSize(height, width);
		}
		mCameraManager.initDisplay();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		mCameraManager.closeCamera();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first hides a visible result field and consumes the key. Only a back press with
			// the field already hidden reaches the default handling.
			if (et.getVisibility() == View.VISIBLE) {
				et.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
