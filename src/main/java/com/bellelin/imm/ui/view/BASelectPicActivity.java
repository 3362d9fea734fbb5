/*
 * Lets the user choose a group picture: one of seven built-in drawables, or a photo taken with the
 * camera or picked from the gallery and then cropped. The first tile opens the photo menu, tiles
 * two to eight hold the drawables, and ivSelectedPic previews the choice. The pair
 * currentSelected/currentKey holds the choice, either a highlighted tile with a drawable name or
 * no tile with the path of a saved crop. The caller's previous choice arrives in the same extras
 * that confirming sends back.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAR;
import com.bellelin.imm.util.BAUtil;

import java.io.File;
import java.io.IOException;

public class BASelectPicActivity extends BABaseActivity {

    /**
     * Shared by the incoming and outgoing intent: the chosen key, and whether it names a drawable
     * rather than a file path.
     */
    public static final String INTENT_EXTRA_KEY_RESULT = "selectResult";
    public static final String INTENT_EXTRA_KEY_RESULT_IS_RES = "isRes";
    public static final String RES_IMAGE_VIEW_HEAD = "im_group_pic_default_";

    public static final int ACTION_TAKE_PHOTO = 1;
    public static final int ACTION_SELECT_IMAGE = 2;
    public static final int ACTION_GET_PHOTO_CLIPPING = 3;

    private static final int COLOR_SELECTED_BOUND = 0xff4dd3ff;
    /**
     * Same RGB as the selected frame with a zero alpha byte, so unselected tiles get an invisible
     * frame.
     */
    private static final int COLOR_UNSELECTED_BOUND = 0x4dd3ff;

    @BindView(R.id.iv_default_pic_1)
    ImageView ivDefaultPic1;
    @BindView(R.id.iv_default_pic_2)
    ImageView ivDefaultPic2;
    @BindView(R.id.iv_default_pic_3)
    ImageView ivDefaultPic3;
    @BindView(R.id.iv_default_pic_4)
    ImageView ivDefaultPic4;
    @BindView(R.id.iv_default_pic_5)
    ImageView ivDefaultPic5;
    @BindView(R.id.iv_default_pic_6)
    ImageView ivDefaultPic6;
    @BindView(R.id.iv_default_pic_7)
    ImageView ivDefaultPic7;
    @BindView(R.id.iv_default_pic_8)
    ImageView ivDefaultPic8;
    @BindView(R.id.iv_selected_pic)
    ImageView ivSelectedPic;

    /**
     * The highlighted built-in tile, or null when the selection is a cropped photo; the confirm
     * button derives the isRes flag from this.
     */
    private ImageView currentSelected;
    /**
     * A drawable name such as im_group_pic_default_3, or an image file path; it doubles as the
     * bitmap cache key.
     */
    private String currentKey;
    /**
     * Camera output path, set when the camera is launched and cleared once its result is used.
     */
    private String tmpPath;

    /**
     * Keyed like currentKey; it holds rounded, scaled bitmaps without a frame, so redrawing a tile
     * in another frame colour needs no new decode.
     */
    private LruCache<String, Bitmap> bmpCache;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // A cancelled camera, gallery or crop leaves the selection unchanged.
            return;
        }
        if (requestCode == ACTION_SELECT_IMAGE) {
            String filePath = BAFileUtil.getConvertFilePath(this, data.getData());
            if (BAFileUtil.isFileExist(filePath)) {
                // The gallery URI is resolved to a file path, checked, and wrapped again through
                // BAUtil.getUri before cropping.
                startPhotoZoom(BAUtil.getUri(this, new File(filePath)));
            }
        } else if (requestCode == ACTION_TAKE_PHOTO) {
            if (BAFileUtil.isFileExist(tmpPath)) {
                String filePath = tmpPath;
                tmpPath = null;
                startPhotoZoom(BAUtil.getUri(this, new File(filePath)));
            }
        } else if (requestCode == ACTION_GET_PHOTO_CLIPPING) {
            try {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    if (currentSelected != null) {
                        // The old tile is redrawn unselected while currentKey still holds its
                        // drawable name; after the next line the key is a file path.
                        initImageView(currentSelected, currentKey, true, COLOR_UNSELECTED_BOUND);
                    }
                    currentKey = BAImageUtil.saveImage(photo);
                    initImageView(ivSelectedPic, currentKey, false, COLOR_SELECTED_BOUND);
                    currentSelected = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_select_pic);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.id.view_select_pic_title));
        titleName.setText(R.string.im_edit_group_info);

        // Max heap in KiB, with one twelfth of it as the cache's max size; a 256 MiB limit gives
        // 262144 / 12 = 21845.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        bmpCache = new LruCache<>(cacheSize / 12);

        // 第一个imageView是拍照、选择照片，非res
        ivDefaultPic1.setImageResource(R.drawable.im_take_photo_icon);
        // The preview starts as im_recent_group_icon and is replaced below by the caller's key
        // when that is a file path or a resource key that maps to a tile.
        initImageView(ivSelectedPic, "im_recent_group_icon", true, COLOR_SELECTED_BOUND);
        // Indices 1 to 7 map to tiles 2 to 8, all drawn unselected.
        initImageView(1, COLOR_UNSELECTED_BOUND);
        initImageView(2, COLOR_UNSELECTED_BOUND);
        initImageView(3, COLOR_UNSELECTED_BOUND);
        initImageView(4, COLOR_UNSELECTED_BOUND);
        initImageView(5, COLOR_UNSELECTED_BOUND);
        initImageView(6, COLOR_UNSELECTED_BOUND);
        initImageView(7, COLOR_UNSELECTED_BOUND);
        String selectKey = getIntent().getStringExtra(INTENT_EXTRA_KEY_RESULT);
        boolean selectIsRes = getIntent().getBooleanExtra(INTENT_EXTRA_KEY_RESULT_IS_RES, false);
        currentKey = selectKey;
        if (selectIsRes) {
            // The key's last character picks the tile: im_group_pic_default_4 gives 4, so
            // ivDefaultPic5 is highlighted. A key not ending in a digit highlights nothing and
            // keeps the default preview, though currentKey still holds it.
            String index = selectKey.substring(selectKey.length() - 1);
            if (TextUtils.isDigitsOnly(index)) {
                currentSelected = initImageView(Integer.valueOf(index), COLOR_SELECTED_BOUND);
                initImageView(ivSelectedPic, currentKey, true, COLOR_SELECTED_BOUND);
            }
        } else {
            initImageView(ivSelectedPic, selectKey, false, COLOR_SELECTED_BOUND);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Draws default tile num in the given frame colour and returns its view so onCreate can store
     * it as currentSelected. Out-of-range values fall back to 1, e.g. 9 draws ivDefaultPic2.
     */
    private ImageView initImageView(int num, int color) {
        if (num < 1 || num > 7) {
            num = 1;
        }
        ImageView view = null;
        String key = "im_group_pic_default_" + num;
        switch (num) {
            case 1:
                view = ivDefaultPic2;
                initImageView(view, key, true, color);
                break;
            case 2:
                view = ivDefaultPic3;
                initImageView(view, key, true, color);
                break;
            case 3:
                view = ivDefaultPic4;
                initImageView(view, key, true, color);
                break;
            case 4:
                view = ivDefaultPic5;
                initImageView(view, key, true, color);
                break;
            case 5:
                view = ivDefaultPic6;
                initImageView(view, key, true, color);
                break;
            case 6:
                view = ivDefaultPic7;
                initImageView(view, key, true, color);
                break;
            case 7:
                view = ivDefaultPic8;
                initImageView(view, key, true, color);
                break;

        }
        return view;
    }

    /**
     * On a cache miss, decodes the drawable named by key (via BAR.getDrawableRes) or the file at
     * key, rounds its corners, scales it to a 79 dp square and caches it. The 3 dp frame in the
     * given colour is added on every call, outside the cache. Returns the cached bitmap without
     * its frame.
     */
    private Bitmap initImageView(ImageView view, String key, boolean isRes, int color) {
        Bitmap bitmap = bmpCache.get(key);
        if (bitmap == null) {
            Bitmap bmp = null;
            if (isRes) {
                bmp = BitmapFactory.decodeResource(getResources(), BAR.getDrawableRes(this, key));
            } else {
                bmp = BitmapFactory.decodeFile(key);
            }
            int fixSize = BAUtil.dp2px(this, 79);
            Bitmap circularImage = BAImageUtil.makeRoundCorner(bmp);
            bitmap = Bitmap.createScaledBitmap(circularImage, fixSize, fixSize, true);
            bmpCache.put(key, bitmap);
        }
        view.setImageBitmap(BAImageUtil.addCircularFrame(bitmap, BAUtil.dp2px(this, 3), color, false));
        return bitmap;
    }

    /**
     * Menu item 0 launches the camera and item 1 the gallery picker; both results come back
     * through onActivityResult.
     */
    private void showPhotoPopup() {
        new BABottomMenuDialog(this)
                .addItem(getString(R.string.im_text_take_photo), R.color.colorPopupItemEnable)
                .addItem(getString(R.string.im_text_select_image), R.color.colorPopupItemEnable)
                .setItemOnclickListener(index -> {
                    switch (index) {
                        case 0:
                            try {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File tmpFile = BAUtil.createCaptureFile();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, BAUtil.getUri(this, tmpFile));
                                startActivityForResult(intent, ACTION_TAKE_PHOTO);
                                // Recorded so onActivityResult can find the file the camera was
                                // told to write through EXTRA_OUTPUT; if creating the file throws,
                                // nothing is launched.
                                tmpPath = tmpFile.getAbsolutePath();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ACTION_SELECT_IMAGE);
                            break;
                    }
                })
                .show();
    }


    @OnClick({R.id.iv_default_pic_1, R.id.iv_default_pic_2, R.id.iv_default_pic_3, R.id.iv_default_pic_4,
            R.id.iv_default_pic_5, R.id.iv_default_pic_6, R.id.iv_default_pic_7, R.id.iv_default_pic_8, R.id.btn_ensure_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_default_pic_1) {
            showPhotoPopup();
        } else if (id == R.id.iv_default_pic_2) {
            changeSelected(ivDefaultPic2, RES_IMAGE_VIEW_HEAD + 1);
        } else if (id == R.id.iv_default_pic_3) {
            changeSelected(ivDefaultPic3, RES_IMAGE_VIEW_HEAD + 2);
        } else if (id == R.id.iv_default_pic_4) {
            changeSelected(ivDefaultPic4, RES_IMAGE_VIEW_HEAD + 3);
        } else if (id == R.id.iv_default_pic_5) {
            changeSelected(ivDefaultPic5, RES_IMAGE_VIEW_HEAD + 4);
        } else if (id == R.id.iv_default_pic_6) {
            changeSelected(ivDefaultPic6, RES_IMAGE_VIEW_HEAD + 5);
        } else if (id == R.id.iv_default_pic_7) {
            changeSelected(ivDefaultPic7, RES_IMAGE_VIEW_HEAD + 6);
        } else if (id == R.id.iv_default_pic_8) {
            changeSelected(ivDefaultPic8, RES_IMAGE_VIEW_HEAD + 7);
        } else if (id == R.id.btn_ensure_btn) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_EXTRA_KEY_RESULT, currentKey);
            // isRes is true only while a built-in tile is highlighted; after a crop it is false
            // and currentKey is a path.
            intent.putExtra(INTENT_EXTRA_KEY_RESULT_IS_RES, currentSelected != null);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void changeSelected(ImageView view, String key) {
        // Clicking the tile that is already selected changes nothing.
        if (view.equals(currentSelected)) {
            return;
        }
        if (currentSelected != null) {
            // This must run before currentKey is replaced, because the old key is what redraws the
            // old tile.
            initImageView(currentSelected, currentKey, true, COLOR_UNSELECTED_BOUND);
        }
        currentSelected = view;
        currentKey = key;
        initImageView(currentSelected, currentKey, true, COLOR_SELECTED_BOUND);
        // The tile and the preview reuse one cached bitmap, each framed in the selected colour.
        initImageView(ivSelectedPic, currentKey, true, COLOR_SELECTED_BOUND);
    }

    /**
     * The reply is handled by the ACTION_GET_PHOTO_CLIPPING branch, which reads the bitmap from
     * the data extra.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // apectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        // 设置为返回剪裁后的图片数据
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ACTION_GET_PHOTO_CLIPPING);
    }

}
