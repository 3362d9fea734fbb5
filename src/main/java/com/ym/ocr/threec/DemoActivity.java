/*
 * Lets the user pick an image with the system picker and shows its recognized text in a text
 * field. The pick result, under request code 101, is turned into a file path and recognized by
 * OcrEngine.doImportOcr on a worker thread. The ResultInfo, or a failure signal, goes to mHandler,
 * which updates the field on the UI thread. filePath carries the path from the result callback to
 * the worker thread.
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
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ym.ocr.engine.threec.OcrEngine;
import com.ym.ocr.engine.threec.ResultInfo;
import com.ym.ocr.sample.threec.R;

import java.io.UnsupportedEncodingException;

public class DemoActivity extends Activity {
	
	private Button bt_start;
	
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);
		bt_start = (Button) findViewById(R.id.bt_start);
		editText = (EditText) findViewById(R.id.et_result);
		bt_start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(Intent.ACTION_PICK);
		        intent.setType("image/*");
		        // onActivityResult matches on code 101 to recognize this pick.
		        startActivityForResult(intent, 101);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			try {
				Uri uri = data.getData();
				// For a content URI the path comes from the MediaStore DATA column, index 1 in the
				// projection; any other URI uses its own path.
				if ("content".equals(uri.getScheme())) {
					Cursor cursor = this.getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.Media.MIME_TYPE, android.provider.MediaStore.Images.Media.DATA }, null, null, null);
					if (null != cursor && cursor.getCount() > 0) {
						cursor.moveToFirst();
						String type = cursor.getString(0);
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
				editText.setText("正在获取中 ...");
				new Thread() {
					@Override
					public void run() {
						super.run();
						OcrEngine ocrEngine = new OcrEngine();
						try {
							ResultInfo ri = ocrEngine.doImportOcr(filePath);
							// what 0 carries the ResultInfo, and what 1 signals that the engine
							// call threw.
							mHandler.sendMessage(Message.obtain(mHandler, 0, ri));
						} catch (Exception e) {
							mHandler.sendEmptyMessage(1);
							Log.d("tag", "-->" + e);
						}
					}

				}.start();
			} catch (Exception e) {
				// A failure while resolving the URI, such as null intent data, shows a toast and
				// starts no recognition.
				e.printStackTrace();
				Toast.makeText(this, "导入图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ResultInfo ri = (ResultInfo) msg.obj;
				// On ret 1 the GBK-decoded charInfo is shown, 100 gets its own message, and any
				// other code is appended to the failure text.
				if (ri.getRet() == 1) {
					try {
						editText.setText(new String(ri.getCharInfo(), "gbk"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else if (ri.getRet() == 100) {
					editText.setText("引擎过期！");
				} else {
					editText.setText("获取结果失败！" + ri.getRet());
				}
			} else {
				editText.setText("获取结果失败！！");
			}
		}
	};
	String filePath = "";

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
