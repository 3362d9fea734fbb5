/*
 * Shows the company details passed in the launching intent. The send button captures the window as
 * a bitmap and writes it as a PNG under the external DCIM directory, named after the company. The
 * path is returned to the caller in the FILEPATH extra with RESULT_OK. If no path is produced or
 * the write fails, the screen stays open and returns nothing.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.basdk.data.BACompany;
import com.bellelin.imm.R;
import com.bellelin.imm.util.AntiShakeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BACompanyContentActivity extends BABaseChatActivity {
    /**
     * Key of the result extra that carries the saved image path.
     */
    public final static String FILEPATH = "filepath";
    private BACompany company;
    private TextView companyId;
    private TextView companyName;
    private TextView busiNumber;
    private TextView taxCode;
    private LinearLayout parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_company_content);
        initTitleView(findViewById(R.id.view_company_member_title));

        companyId = findViewById(R.id.tv_id);
        companyName = findViewById(R.id.tv_name);
        busiNumber = findViewById(R.id.tv_busimember);
        taxCode = findViewById(R.id.taxCode);

        // The company extra must be present, because its fields are read immediately below.
        company = getIntent().getParcelableExtra("company");
        companyId.setText(String.valueOf(company.getOrgCode()));
        companyName.setText(company.getName());
        busiNumber.setText(String.valueOf(company.getLicenceCode()));
        taxCode.setText(company.getTaxCode());


        // 发送
        titleRightFun1.setText(getString(R.string.im_chat_send_text_btn));
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated rapid taps are dropped so that a single tap produces one capture.
                if (AntiShakeUtils.isInvalidClick(view))
                    return;
                String path = getSavePath();
                Bitmap bitmap = takeScreenShot();
                // Short-circuit: savePic is skipped when the path is null, although the screenshot
                // has already been taken.
                if (path != null && savePic(bitmap, path)) {
                    Intent intent = new Intent();
                    intent.putExtra(FILEPATH, path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private String getSavePath() {
        String path = null;
        // Returns null when there is no files dir or no company, which makes the send button do
        // nothing.
        if (getFilesDir() != null && company != null) {
            String dir;
            // For one device build brand, images go to the camera subfolder; every other brand
            // uses DCIM itself.
            if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else {
                dir = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/";
            }
            // The company name becomes the file name unchanged, so separators or ".." in it could
            // lead outside dir; the check below rejects such paths.
            path = dir + company.getName() + ".png";
            if (!isInsideDir(dir, path)) {
                path = null;
            }

        }
        return path;
    }

    /**
     * Example: dir "/s/DCIM/" with name "a/../../b" resolves to "/s/b.png", which fails the prefix
     * test. The separator appended to base keeps "/s/DCIMX/..." from matching "/s/DCIM". An
     * IOException also returns false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 获取当前Activity的截屏
    private Bitmap takeScreenShot() {
        //View是你需要截图的View
        View view = getWindow().getDecorView();
        // Enabling the drawing cache gives a bitmap of the whole decor view without drawing into a
        // new canvas.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        //获取状态栏高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        //获取屏幕长和高
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        //去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        // Releases the cache once the cropped copy exists.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return b;
    }

    // 保存到sdcard
    private static boolean savePic(Bitmap b, String strFileName) {
        try {
            FileOutputStream fos = new FileOutputStream(strFileName);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void doSendCapture(String filePath) {

        // Only delegates to the base class.
        super.doSendCapture(filePath);
    }
}
