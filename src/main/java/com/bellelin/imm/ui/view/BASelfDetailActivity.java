/*
 * Shows the logged-in user's profile as a list of rows and lets the user edit some of them. Each
 * init method builds one row from a cached user record read through BADataHelper. Each edit is
 * sent to the IM service as a one-entry map from a field name to a value through
 * BAIM.changUserInfos, and the row's text is updated locally at the same time. Changing the photo
 * takes several steps: permission checks, then the camera or the gallery, then an external crop
 * activity that writes to tempUri, then decoding and upload, after which the new picture URL is
 * stored. A broadcast receiver reloads the user and rebuilds every row when the profile is fetched
 * or changed. Which rows can be edited is set by bits of getUserInfoEditAce.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.TaskStackBuilder;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.ui.widget.BAEditTextDialog;
import com.bellelin.imm.ui.widget.BATimeSelector;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.PermissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that a single onClick can dispatch every row tap by its view
 * id.
 */
public class BASelfDetailActivity extends BABaseActivity implements View.OnClickListener {
    /**
     * These request codes let onActivityResult tell apart the activities it started. A camera or
     * gallery result leads to a crop request, and the crop result leads to the upload.
     */
    public static final int ACTION_TAKE_PHOTO = 1;
    public static final int ACTION_SELECT_IMAGE = 2;
    public static final int ACTION_GET_PHOTO_CLIPPING = 3;
    public static final int ACTION_SELECT_DEPARTMENT = 4;

    /**
     * Holds the activity itself, set in onCreate. It is cast to Activity for permission checks and
     * passed to dialogs.
     */
    private Context context;
    /**
     * Cached profile of the logged-in user, read by every row initializer and by the edit dialogs
     * to prefill their input. It is replaced when the receiver gets a broadcast.
     */
    private BAUser user;
    private ImageView selfPhoto;
    private TextView selfSex;
    private TextView selfBirth;
    private TextView selfJob;
    private TextView selfRoomNo;
    private TextView selfMobile;
    private TextView selfTel;
    private TextView selfEmail;

    /**
     * Position of the current department in the user's organization list. onClick sends it to the
     * department picker and the picker's result sets it again.
     */
    private int index = 0;
    /**
     * Kept as a field so that the department result in onActivityResult can change the row text
     * without rebuilding the row.
     */
    private BAItemBaseInfoHolder deptHolder;

    /**
     * Destination of the crop output. startPhotoZoom sets it and the ACTION_GET_PHOTO_CLIPPING
     * branch reads it back.
     */
    private Uri tempUri;
    /**
     * Absolute path of the file the camera writes to. It is set after the capture intent starts
     * and cleared once that result is used.
     */
    private String photoPath;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK ends here, so a cancelled camera, gallery, crop or
        // department pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == ACTION_SELECT_IMAGE) {
            // Turns the gallery's content URI into a file path. Cropping starts only when that
            // file exists.
            String convertFilePath = BAFileUtil.getConvertFilePath(this, data.getData());
            if (BAFileUtil.isFileExist(convertFilePath)) {
                try {
                    startPhotoZoom(Uri.fromFile(new File(convertFilePath)));
                } catch (Exception e) {
                    startPhotoZoom(BAUtil.getUri(context, new File(convertFilePath)));
                }
            }
        } else if (requestCode == ACTION_TAKE_PHOTO) {
            if (BAFileUtil.isFileExist(photoPath)) {
                // The path is copied and the field cleared before cropping, so a later result
                // cannot reuse the same capture file.
                String path = photoPath;
                photoPath = null;
                try {
                    startPhotoZoom(Uri.fromFile(new File(path)));
                } catch (Exception e) {
                    startPhotoZoom(BAUtil.getUri(context, new File(path)));
                }
            }
        } else if (requestCode == ACTION_GET_PHOTO_CLIPPING) {
            // The cropped image is read from tempUri, the EXTRA_OUTPUT target set in
            // startPhotoZoom, not from the returned intent. The decoded bitmap is handed to the
            // upload.
            try (InputStream in = getContentResolver().openInputStream(tempUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                doUploadPhoto(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == ACTION_SELECT_DEPARTMENT) {
            // The department picker returns the chosen organization under "org" and its position
            // under "index".
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                BAOrganize org = bundle.getParcelable("org");
                index = bundle.getInt("index");
                // The row shows the new name at once, and only the organization id is sent as
                // DEPTID.
                deptHolder.itemInfo.setText(org.getName());
                Map<String, String> map = new HashMap<>(1);
                map.put("DEPTID", org.getID());
                BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map);
            }
        }
    }

    /**
     * Registration flag that makes registerBC a no-op when the receiver is already registered.
     */
    private boolean isReg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_self_infos);

        // initTitleView comes from the base activity and sets up titleName, which is used on the
        // next line.
        initTitleView(findViewById(R.id.view_user_infos_title));
        titleName.setText(R.string.im_self_detail_infos);

        // The user must be loaded before initUI because every row initializer reads it.
        user = BADataHelper.getUserByID(this, BALoginInfos.getInstance().getUserID());
        context = this;
        registerBC();
        initUI();

        // The date picker allows dates from 1900-01-01 up to the current time. When the user picks
        // a date, the text is shown, turned into a long by strBirthdayToLong using the DATE
        // format, and sent as BIRTHDAY.
        selector = new BATimeSelector(this, BATimeSelector.FORMAT.DATE, new BATimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                selfBirth.setText(time);
                Map<String, String> map = new HashMap<>(1);
                long l = BADateUtil.strBirthdayToLong(time, BATimeSelector.FORMAT.DATE.value);
                map.put("BIRTHDAY", String.valueOf(l));
                BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map);
            }
        }, BATimeSelector.StringToDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.value), new Date());
        // The stored birthday is divided by 1000 before formatting, the same as in initBirth, so
        // the picker opens on the date the row shows. For example, 946684800000 becomes 946684800
        // before formatting.
        selector.setData(BADateUtil.longToString(user.getBirthday() / 1000, "yyyy-MM-dd"));
    }

    /**
     * Starts the system crop activity on the given image with a square 160 by 160 output. A null
     * URI does nothing.
     */
    public void startPhotoZoom(Uri uri) {
        if (uri == null) {
            return;
        }

        // The crop always writes to the same small.jpg in the external storage root, so each crop
        // overwrites the previous one.
        tempUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // On API 24 and later the crop app is granted read and write access to the passed URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output size of 160 by 160 matches the 1:1 crop ratio above.
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        // Both return-data and EXTRA_OUTPUT are set, but onActivityResult reads only the file at
        // tempUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intent, ACTION_GET_PHOTO_CLIPPING);

    }

    private void showSexPop() {
        // Position 0 of im_sex_array is sent as SEX "1" and position 1 as "2". initSex reverses
        // this, showing sexArr[1] only for "2" and sexArr[0] for any other non-empty value.
        final String[] sex = getResources().getStringArray(R.array.im_sex_array);

        new BABottomMenuDialog(context)
                .addItem(sex[0], R.color.colorPopupItemEnable)
                .addItem(sex[1], R.color.colorPopupItemEnable)
                .setItemOnclickListener(position -> {
                    switch (position) {
                        case 0:
                            selfSex.setText(sex[0]);
                            Map<String, String> map = new HashMap<>(1);
                            map.put("SEX", "1");
                            BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map);
                            break;
                        case 1:
                            selfSex.setText(sex[1]);
                            Map<String, String> map2 = new HashMap<>(1);
                            map2.put("SEX", "2");
                            BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map2);
                            break;
                    }
                }).show();
    }

    private void showAvatarPop() {

        // The two permission checks are nested: storage first (request 1002), then camera (request
        // 1000). The photo menu opens only from the inner done callback, so both checks must pass.
        PermissionUtil.checkPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写", 1002, new PermissionUtil.Done() {
            @Override
            public void done() {
                PermissionUtil.checkPermission((Activity) context, Manifest.permission.CAMERA, "照相机", 1000, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        new BABottomMenuDialog(context)
                                .addItem(getString(R.string.im_text_take_photo), R.color.colorPopupItemEnable)
                                .addItem(getString(R.string.im_text_select_image), R.color.colorPopupItemEnable)
                                .setItemOnclickListener(position -> {
                                    switch (position) {
                                        case 0:
                                            try {
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // If creating the capture file throws IOException,
                                                // the camera is not launched and photoPath keeps its
                                                // old value.
                                                File file = BAUtil.createCaptureFile();
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, BAUtil.getUri(context, file));
                                                startActivityForResult(intent, ACTION_TAKE_PHOTO);
                                                // Setting photoPath after the launch is enough,
                                                // because the result arrives later on the main
                                                // thread through onActivityResult.
                                                photoPath = file.getAbsolutePath();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 1:
                                            // Gallery pick from external images. Its result comes
                                            // back as a content URI under ACTION_SELECT_IMAGE.
                                            Intent intent = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intent, ACTION_SELECT_IMAGE);
                                            break;
                                    }
                                }).show();
                    }
                });
            }
        });

    }

    /**
     * Listens for the two profile actions. isReg stops a second registration of the same receiver.
     */
    private void registerBC() {
        if (isReg) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.fetchUserInfos");
        filter.addAction("com.bellelin.imm.onUserInfosChanged");
        registerReceiver(receiver, filter);
        isReg = true;
    }

    /**
     * Unregisters only if registerBC ran, which onDestroy depends on.
     */
    private void unRegisterBC() {
        if (!isReg) {
            return;
        }
        unregisterReceiver(receiver);
    }

    /**
     * Reacts to both the fetch and the change broadcast by reloading the user and rebuilding the
     * whole screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.fetchUserInfos".equals(intent.getAction())
                    || "com.bellelin.imm.onUserInfosChanged".equals(intent.getAction())) {
                // The temporary cached entry is removed first so that the following getUserByID
                // reads the updated record.
                BADataHelper.removeDbUserTmp(BALoginInfos.getInstance().getUserID());
                user = BADataHelper.getUserByID(context, BALoginInfos.getInstance().getUserID());
                initUI();
            }
        }
    };

    /**
     * Rebuilds every row from the current user. It runs in onCreate and again on each broadcast,
     * making new holders and setting the click listeners again each time.
     */
    private void initUI() {
        initPhoto();
        initName();
        initSex();
        initBirth();
        initScanCode();
        initDept();
        initJob();
        initMobile();
        initPhone();
        initEmail();
        // Exactly one of the room-number row and the job-number row stays visible. An empty job
        // number shows the editable room row and hides the job-number row; otherwise the read-only
        // job-number row is shown and the room row is hidden.
        if (TextUtils.isEmpty(user.getJobNum())) {
            initRootNo();
            findViewById(R.id.view_user_job_num).setVisibility(View.GONE);
        } else {
            initJobNum();
            findViewById(R.id.view_user_room_no).setVisibility(View.GONE);
        }
    }

    /**
     * The email row can be edited only when bit 1 of the edit mask is set. For example, a mask of
     * 3 (bits 1 and 2) makes the email, room, tel, mobile and job rows editable.
     */
    private void initEmail() {
        BAItemBaseInfoHolder emailHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_email_item));
        selfEmail = emailHolder.itemInfo;
        emailHolder.itemName.setText(R.string.im_text_email);
        if (user != null) {
            selfEmail.setText(user.getEmail());
        }
        // Without the bit, the row gets no icon and no listener, so tapping it does nothing.
        if ((BALoginInfos.getInstance().getUserInfoEditAce() & 1) != 0) {
            emailHolder.itemIcon.setVisibility(View.VISIBLE);
            emailHolder.parent.setOnClickListener(this);
        }
    }

    /**
     * Room-number row, shown only when the user has no job number. Like the other contact rows, it
     * is editable under bit 1.
     */
    private void initRootNo() {
        BAItemBaseInfoHolder roomHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_room_no));
        selfRoomNo = roomHolder.itemInfo;
        roomHolder.itemName.setText(R.string.im_text_room_no);
        if (user != null) {
            selfRoomNo.setText(user.getRoomNum());
        }
        if ((BALoginInfos.getInstance().getUserInfoEditAce() & 1) != 0) {
            roomHolder.itemIcon.setVisibility(View.VISIBLE);
            roomHolder.parent.setOnClickListener(this);
        }
    }

    /**
     * The job-number row is read-only: it has no icon and no listener.
     */
    private void initJobNum() {
        BAItemBaseInfoHolder jobNoHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_job_num));
        jobNoHolder.itemName.setText(R.string.im_text_job_num);
        if (user != null) {
            jobNoHolder.itemInfo.setText(user.getJobNum());
        }
    }

    /**
     * Office phone row, filled from getOPhone and editable under bit 1.
     */
    private void initPhone() {
        BAItemBaseInfoHolder phoneHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_tel_item));
        selfTel = phoneHolder.itemInfo;
        phoneHolder.itemName.setText(R.string.im_text_tel);
        if (user != null) {
            selfTel.setText(user.getOPhone());
        }
        if ((BALoginInfos.getInstance().getUserInfoEditAce() & 1) != 0) {
            phoneHolder.itemIcon.setVisibility(View.VISIBLE);
            phoneHolder.parent.setOnClickListener(this);
        }
    }

    /**
     * Mobile row, editable under bit 1. onClick checks the number format before sending it.
     */
    private void initMobile() {
        BAItemBaseInfoHolder mobileHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_mobile_item));
        selfMobile = mobileHolder.itemInfo;
        mobileHolder.itemName.setText(R.string.im_text_mobile);
        if (user != null) {
            selfMobile.setText(user.getMobile());
        }
        if ((BALoginInfos.getInstance().getUserInfoEditAce() & 1) != 0) {
            mobileHolder.itemIcon.setVisibility(View.VISIBLE);
            mobileHolder.parent.setOnClickListener(this);
        }
    }

    /**
     * The job row uses bit 2 of the edit mask instead of bit 1, so a mask of 1 leaves it
     * read-only.
     */
    private void initJob() {
        BAItemBaseInfoHolder jobHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_job_item));
        selfJob = jobHolder.itemInfo;
        jobHolder.itemName.setText(R.string.im_text_job);
        if (user != null) {
            selfJob.setText(user.getJob());
        }
        if ((BALoginInfos.getInstance().getUserInfoEditAce() & 2) != 0) {
            jobHolder.itemIcon.setVisibility(View.VISIBLE);
            jobHolder.parent.setOnClickListener(this);
        }
    }

    /**
     * The department row is always clickable. Its text is the organization matching the user's
     * department id, or, when that id is null or empty, the first organization linked to the user.
     */
    private void initDept() {
        deptHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_dept_item));
        deptHolder.itemName.setText(R.string.im_text_dept);
        if (user != null) {
            if (user.getDepartment() == null || user.getDepartment().equals("")) {
                List<BAOrganize> list = BADataHelper.getOrgsByUserID(this, user.getID());
                // If the user has no linked organizations, the row text is left unchanged.
                if (list != null && list.size() != 0) {
                    deptHolder.itemInfo.setText(list.get(0).getName());
                }
            } else {
                BAOrganize org = BADataHelper.getOrgByOrgID(this, user.getDepartment());
                if (org != null) {
                    deptHolder.itemInfo.setText(BADataHelper.getOrgByOrgID(this, user.getDepartment()).getName());
                }
            }
        }
        deptHolder.itemIcon.setVisibility(View.VISIBLE);
        deptHolder.parent.setOnClickListener(this);
    }

    /**
     * The birthday row is always editable through the date picker made in onCreate.
     */
    private void initBirth() {
        BAItemBaseInfoHolder birthHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_birth_item));
        birthHolder.itemName.setText(R.string.im_text_birth);
        selfBirth = birthHolder.itemInfo;
        if (user != null) {

            // Same millisecond-to-second scaling as the picker's preselected date.
            selfBirth.setText(BADateUtil.longToString(user.getBirthday() / 1000, "yyyy-MM-dd"));
        }
        birthHolder.itemIcon.setVisibility(View.VISIBLE);
        birthHolder.parent.setOnClickListener(this);
    }

    /**
     * QR code entry, always shown. Tapping it opens BAQRCodeActivity with the user.
     */
    private void initScanCode() {
        LinearLayout qrccodeItem = findViewById(R.id.ll_qrcode);
        qrccodeItem.setVisibility(View.VISIBLE);
        TextView name = findViewById(R.id.qrcode_name);
        ImageView qrcode_icon = findViewById(R.id.qrcode_icon);
        name.setText(R.string.im_text_scan_code);
        qrcode_icon.setBackgroundResource(R.drawable.im_icon_qrcode);
        findViewById(R.id.ll_qrcode).setOnClickListener(this);
    }

    /**
     * Sex row, always clickable. An empty sex value leaves the text unchanged.
     */
    private void initSex() {
        BAItemBaseInfoHolder sexHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_sex_item));
        selfSex = sexHolder.itemInfo;
        sexHolder.itemName.setText(R.string.im_text_sex);
        if (user != null) {
            String[] sexArr = getResources().getStringArray(R.array.im_sex_array);
            String sex = user.getSex();
            if (!TextUtils.isEmpty(sex)) {
                selfSex.setText(sex.equals("2") ? sexArr[1] : sexArr[0]);
            }
        }
        sexHolder.itemIcon.setVisibility(View.VISIBLE);
        sexHolder.parent.setOnClickListener(this);
    }

    /**
     * The name row has an invisible icon, and its click branch in onClick is empty, so it is
     * display-only.
     */
    private void initName() {
        BAItemBaseInfoHolder nameHolder = new BAItemBaseInfoHolder(findViewById(R.id.view_user_name_item));
        nameHolder.itemName.setText(R.string.im_text_name);
        if (user != null) {
            nameHolder.itemInfo.setText(user.getName());
        }
        nameHolder.itemIcon.setVisibility(View.INVISIBLE);
        nameHolder.parent.setOnClickListener(this);
    }

    /**
     * Photo row. The avatar is loaded by BAImageUtil from the user record, and the edit checks run
     * in onClick rather than here.
     */
    private void initPhoto() {
        View photoView = findViewById(R.id.ll_self_photo);
        TextView photoName = photoView.findViewById(R.id.tv_item_name);
        selfPhoto = photoView.findViewById(R.id.iv_user_photo_item);
        photoName.setText(R.string.im_text_picture);
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, selfPhoto);
        ImageView photoIcon = photoView.findViewById(R.id.iv_item_icon);
        photoIcon.setVisibility(View.VISIBLE);
        photoView.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the receiver that onCreate registered, so no broadcast reaches this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBC();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onCreateSupportNavigateUpTaskStack(builder);
    }

    /**
     * Created in onCreate and shown by the birthday row. Its handler sends the BIRTHDAY change.
     */
    private BATimeSelector selector;

    /**
     * Dispatches by the id of the tapped view. Only rows whose initializer set this listener can
     * reach their branch.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ll_self_photo) {
            // Changing the photo needs an online session and bit 8 of the edit mask. For example,
            // a mask of 3 gives 3 & 8 = 0, so a toast appears and no menu opens.
            if (!BAIM.getInstance().isOnline()) {
                BAToastUtils.showShortToast(R.string.im_user_not_login);
                return;
            }
            if ((BALoginInfos.getInstance().getUserInfoEditAce() & 8) == 0) {
                BAToastUtils.showShortToast(R.string.im_forbid_modify_pic);
                return;
            }
            showAvatarPop();
        } else if (id == R.id.view_user_name_item) {
            // the name cannot be edited here
        } else if (id == R.id.view_user_sex_item) {
            showSexPop();
        } else if (id == R.id.view_user_birth_item) {
            selector.show();
        } else if (id == R.id.view_user_dept_item) {
            Intent intent = new Intent(this, BADepartmentSelectActivity.class);
            // Matches the displayed department name against the user's organizations to preselect
            // it. When names repeat, the last match wins, and with no match index keeps its
            // previous value, which starts at 0.
            ArrayList<BAOrganize> list = (ArrayList<BAOrganize>) BADataHelper.getOrgsByUserID(this, user.getID());
            String orgName = deptHolder.itemInfo.getText().toString();
            for (int i = 0; i < list.size(); i++) {
                if (orgName.equals(list.get(i).getName())) {
                    index = i;
                }
            }
            intent.putParcelableArrayListExtra("orgs", list);
            intent.putExtra("index", index);
            startActivityForResult(intent, ACTION_SELECT_DEPARTMENT);
        } else if (id == R.id.view_user_job_item) {
            // Each edit dialog prefills from the cached user. On confirm it sends the field
            // through updateUserInfo and sets the row text, without waiting for the refresh
            // broadcast.
            String hint = getString(R.string.im_enter_your_something) + getString(R.string.im_text_job);
            new BAEditTextDialog(this, true, true, true)
                    .setTitle(getString(R.string.im_text_job))
                    .setEditInputType(InputType.TYPE_CLASS_TEXT)
                    .setInputContent(user.getJob())
                    .setHint(hint)
                    .setConfirmClickListener(content -> {
                        updateUserInfo("JOB", content);
                        selfJob.setText(content);
                    }).show();
        } else if (id == R.id.view_user_mobile_item) {
            String hint = getString(R.string.im_enter_your_something) + getString(R.string.im_text_mobile);
            new BAEditTextDialog(this, true, true, true)
                    .setTitle(getString(R.string.im_text_mobile))
                    .setEditInputType(InputType.TYPE_CLASS_NUMBER)
                    .setInputContent(user.getMobile())
                    .setEditInputMaxLine(11)
                    .setHint(hint)
                    .setConfirmClickListener(content -> {
                        // A mobile number that fails checkPhone only shows a toast, and nothing is
                        // sent or shown.
                        if (!BAUtil.checkPhone(content)) {
                            BAToastUtils.showShortToast(R.string.im_text_error_phone);
                            return;
                        }
                        updateUserInfo("MOBILE", content);
                        selfMobile.setText(content);
                    }).show();

        } else if (id == R.id.view_user_tel_item) {
            String hint = getString(R.string.im_enter_your_something) + getString(R.string.im_text_tel);
            new BAEditTextDialog(this, true, true, true)
                    .setTitle(getString(R.string.im_text_tel))
                    .setEditInputType(InputType.TYPE_CLASS_PHONE)
                    .setInputContent(user.getOPhone())
                    .setEditInputMaxLine(11)
                    .setHint(hint)
                    .setConfirmClickListener(content -> {
                        // Office phone input is sent without a format check, unlike mobile and
                        // email.
                        updateUserInfo("OPHONE", content);
                        selfTel.setText(content);
                    }).show();

        } else if (id == R.id.view_user_email_item) {
            String hint = getString(R.string.im_enter_your_something) + getString(R.string.im_text_email);
            new BAEditTextDialog(this, true, true, true)
                    .setTitle(getString(R.string.im_text_email))
                    .setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    .setInputContent(user.getEmail())
                    .setHint(hint)
                    .setConfirmClickListener(content -> {
                        // An email that fails checkEmail only shows a toast, and nothing is sent
                        // or shown.
                        if (!BAUtil.checkEmail(content)) {
                            BAToastUtils.showShortToast(R.string.im_text_error_email);
                            return;
                        }
                        updateUserInfo("EMAIL", content);
                        selfEmail.setText(content);
                    }).show();
        } else if (id == R.id.ll_qrcode) {
            Intent qrCodeIntent = new Intent(this, BAQRCodeActivity.class);
            // Passes the whole cached user record to the QR code screen as an intent extra.
            qrCodeIntent.putExtra("user", user);
            startActivity(qrCodeIntent);
        } else if (id == R.id.view_user_room_no) {
            String hint = getString(R.string.im_enter_your_something) + getString(R.string.im_text_room_no);
            new BAEditTextDialog(this, true, true, true)
                    .setTitle(getString(R.string.im_text_room_no))
                    .setEditInputType(InputType.TYPE_CLASS_TEXT)
                    .setInputContent(user.getRoomNum())
                    .setHint(hint)
                    .setConfirmClickListener(content -> {
                        // The room number is sent under ROOMNUM with no format check.
                        updateUserInfo("ROOMNUM", content);
                        selfRoomNo.setText(content);
                    }).show();
        }
    }

    /**
     * Sends one field change for the logged-in user as a single-entry map, for example {"JOB":
     * "Engineer"}.
     */
    private void updateUserInfo(String key, String value) {
        Map<String, String> map = new HashMap<>(1);
        map.put(key, value);
        BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map);
    }

    private void showEditViewDialog(String title, int inputType, String tag, TextView textView) {
        final BAClearEditText et = new BAClearEditText(this);
        et.setInputType(inputType);
        et.setText(textView.getText());
        et.setSingleLine();
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(et)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String data = et.getText().toString();
                        if (data.trim().equals("")) {
                            BAToastUtils.showShortToast(getString(R.string.im_name_cannot_be_empty));
                            return;
                        }

                        if ("EMAIL".equals(tag)) {
                            if (!BAUtil.checkEmail(data)) {
                                BAToastUtils.showShortToast(R.string.im_text_error_email);
                                dialog.dismiss();
                                return;
                            }
                        } else if ("MOBILE".equals(tag)) {
                            // phone numbers are not checked here
                        } else if ("OPHONE".equals(tag)) {
                            // phone numbers are not checked here
                        }
                        textView.setText(data);
                        Map<String, String> map = new HashMap<>(1);
                        map.put(tag, et.getText().toString());
                        BAIM.getInstance().changUserInfos(BALoginInfos.getInstance().getUserID(), map);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.im_text_cancel, null)
                .show();
    }

    /**
     * Saves the cropped bitmap to a file and uploads it. On success the local user gets the
     * returned URL, the database row is updated, PIC is sent to the server and the avatar is
     * redrawn. On failure a toast is shown.
     */
    private void doUploadPhoto(final Bitmap bitmap) {
        try {
            BAImageUtil.uploadPic(BAImageUtil.saveImage(bitmap), new BAImageUtil.PicUploadListener() {
                @Override
                public void onPicUploadOK(String picUrl) {
                    // With no cached user, a successful upload changes nothing locally or on the
                    // server.
                    if (user != null) {
                        user.setPic(picUrl);
                        BADataHelper.updateUserInfo(BASelfDetailActivity.this, user);
                        Map<String, String> map = new HashMap<>(1);
                        map.put("PIC", picUrl);
                        // Uses the cached user's id, unlike the other updates, which use the login
                        // id.
                        BAIM.getInstance().changUserInfos(user.getID(), map);
                        BAImageUtil.getInstance().setMemberItemPhoto(BASelfDetailActivity.this, user, selfPhoto);
                    }
                }

                @Override
                public void onPicUploadFailed() {
                    BAToastUtils.showShortToast(R.string.im_photo_upload_failed);
                }
            });
        } catch (Exception e1) {
            // Exceptions thrown while saving or starting the upload are only logged, and no toast
            // is shown.
            e1.printStackTrace();
        }
    }

}
