/*
 * Shows a swipeable full-screen gallery of the images listed in the "source_image" extra. It
 * starts at the 1-based "current_page" and keeps an "n/total" counter current as pages change.
 * Each page is a zoomable PhotoView that closes the screen on tap. On long press it opens a bottom
 * dialog to save the picture, if the login config allows it. Saving copies a local file into the
 * DCIM folder, or first downloads a web picture and copies the downloaded file; the copy is then
 * registered with the media store and announced to the media scanner.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BAPhotoViewPager;
import com.bellelin.imm.util.BADownPicUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.ImageLoaderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class BAPhotoViewActivity extends BABaseActivity {

    /**
     * When true, the list holds web URLs that are loaded as given and downloaded before saving;
     * when false, it holds local file paths.
     */
    private Boolean isHttpUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_photo_view);
        ArrayList<String> sourceImage = getIntent().getStringArrayListExtra("source_image");
        // The page number is 1-based: with current_page 3 and five images the counter reads "3/5"
        // and the pager opens at index 2.
        int currentPage = getIntent().getIntExtra("current_page", 1);
        isHttpUrl = getIntent().getBooleanExtra("webUrl", false);
        TextView tvPageCount = (TextView) findViewById(R.ViewIds.tv_page_count);
        tvPageCount.setText(currentPage + "/" + sourceImage.size());
        initViewPager(sourceImage, currentPage, tvPageCount);
    }

    /**
     * The adapter builds one view per position on demand and the pager keeps only nearby ones, so
     * each page's listeners capture that page's own position.
     */
    private void initViewPager(final ArrayList<String> sourceImage, int currentPage, final TextView count) {
        ViewPager mViewPager = (BAPhotoViewPager) findViewById(R.ViewIds.vp_photo);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sourceImage.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final PhotoView photoView = new PhotoView(BAPhotoViewActivity.this);
                if (isHttpUrl) {
                    ImageLoaderUtils.loadNormalImage(photoView, sourceImage.get(position));
                } else {
                    try {
                        ImageLoaderUtils.loadNormalImage(photoView, "file://" + sourceImage.get(position));
                    } catch (Exception e) {
                    }
                }

                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Saving is offered only when the "fileprotect" config is "0"; any other
                        // value shows the file-protection toast instead.
                        if (BAIM.getInstance().getLoginInfo().getConfig("fileprotect").equals("0")) {
                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                            //权限没有授予
                            if (ContextCompat.checkSelfPermission(BAPhotoViewActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // When write permission is missing, this press only asks for it
                                // and opens no dialog; the user has to long-press again after
                                // granting.
                                ActivityCompat.requestPermissions(BAPhotoViewActivity.this, mPermissionList, 1);
                            }else {
                                showBottomDialog(sourceImage.get(position));
                            }
                        }else{
                            BAToastUtils.showShortToast(getString(R.string.fileProtect));
                        }
                        // Returning true consumes the long press, so releasing the finger does not
                        // also fire the click that would close the screen.
                        return true;
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are the PhotoView objects themselves, so removal casts the key back to a
                // view and isViewFromObject compares by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Converts the 1-based page to the pager's 0-based index; onPageSelected converts back by
        // adding one.
        mViewPager.setCurrentItem(currentPage - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                count.setText((i + 1) + "/" + sourceImage.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Copies the file at paths into the external DCIM folder, registers the copy with the media
     * store, asks the media scanner to index it and shows a success toast. Any I/O failure is
     * printed and returns before the broadcast and toast.
     */
    public void saveFile(String paths) {
        Log.i("hhhhhh", "saveFile: " + paths);
        File file = new File(paths);
        String fileName = file.getName();
        // Names without a dot get a ".jpg" extension, so "abc" becomes "abc.jpg" while "abc.png"
        // is kept.
        if (!fileName.contains(".")) {
            fileName = fileName + ".jpg";
        }
        String dirPath;

        // Devices whose brand is exactly "Xiaomi" save into DCIM/Camera; all others save directly
        // into DCIM.
        if (Build.BRAND.equals("Xiaomi")) {
            dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        File file1 = new File(dirPath);
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(file1).getChannel();
            inputChannel = new FileInputStream(new File(paths)).getChannel();
            // transferFrom copies up to size bytes into the new output file starting at offset 0;
            // FileOutputStream has already truncated any existing file of that name.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            outputChannel.close();
            inputChannel.close();
            MediaStore.Images.Media.insertImage(getContentResolver(), file1.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // Closes both channels again in case an exception skipped the explicit closes; closing
            // an already closed channel has no effect, and a channel that never opened is null.
            closeChannel(outputChannel);
            closeChannel(inputChannel);
        }

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dirPath)));

        BAToastUtils.showShortToast(getString(R.string.im_text_save_ok));

    }

    /**
     * Closes without throwing and tolerates null, so one failing close cannot stop the other in
     * the finally block.
     */
    private static void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showBottomDialog(final String path) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);

        View inflate = View.inflate(this, R.layout.dialog_photo_view_action, null);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animations_BottomPush);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        dialog.findViewById(R.ViewIds.tv_save_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web picture is downloaded first, and its downloaded file is saved.
                if (isHttpUrl) {
                    BADownPicUtil.downPic(path, file -> {
                        if (file != null) {
                            // A null file means nothing is saved; otherwise saveFile is posted to
                            // the UI thread, whichever thread the callback arrives on.
                            runOnUiThread(() -> saveFile(file));
                        }
                    });
                } else {
                    saveFile(path);
                }
                // The dialog closes at once, without waiting for a download to finish.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.ViewIds.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
