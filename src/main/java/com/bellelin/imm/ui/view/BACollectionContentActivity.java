/*
 * Shows one saved favourite (a BACollect passed in the intent) in detail. onCreate loads the
 * collect's attachments from the database and passes each one to initUI, which builds a view for
 * its type and appends it to ll_content. A run of adjacent text-type attachments (10001 to 10003)
 * is merged by getNextTextContent into one spannable, with clickable @ and # words. Voice, image
 * and video attachments whose file is missing start a download through BAFileDLManager, and their
 * views are updated on the UI thread when the listener reports back. The msg field holds the
 * message handed to SendToActivity when forwarding; it is read from the database using the first
 * attachment's message id, or rebuilt from the collect by createMsg.
 */
package com.bellelin.imm.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BAConfig;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.function.BAVoicePlayer;
import com.bellelin.imm.ui.viewholder.BAChatMsgFileHolder;
import com.bellelin.imm.ui.widget.BACopyPopupList;
import com.bellelin.imm.util.BABitmapUtil;
import com.bellelin.imm.util.BACameraUtil;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BASpeakerMode;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements OnClickListener so that the title forward button, the sender photo and the sender
 * name all share the single onClick handler below.
 */
public class BACollectionContentActivity extends BABaseActivity implements View.OnClickListener {
    // 收藏列表
    public static String COLLECT_LIST = "collects";

    ImageView selfPhoto;
    TextView userName;
    TextView collection_time;
    LinearLayout ll_content;
    /**
     * Attachments of the collect in the order the database returns them; index 0 supplies the
     * message id and type used by createMsg and initUserInfo, and initUI uses positions in this
     * list to find where a text run begins.
     */
    List<BAAttach> attachs;
    BACollect collect;// 收藏消息
    /**
     * Stays null when the collect has no attachments, and forwardMsg then does nothing.
     */
    private BAMessage msg;// 转换后的消息Msg

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_activity_collection_contant);
        initTitleView(findViewById(R.id.view_collectionContent_title));
        collection_time = findViewById(R.id.tv_collection_time);
        ll_content = findViewById(R.id.ll_content);
        Intent mIntent = this.getIntent();
        collect = mIntent.getParcelableExtra(COLLECT_LIST);
        // The creation date is stored as a string of milliseconds and is divided by 1000 before
        // formatting, e.g. "12345000" becomes 12345 seconds.
        collection_time.setText(BADateUtil.showLongTimeToString(Long.parseLong(collect.getCreateDate()) / 1000));
        attachs = BADataHelper.getAttachs(this, collect.getId());
        // Must run before setListener, because it is where selfPhoto and userName are looked up;
        // it also decides whether the forward button is shown.
        initUserInfo();
        if (attachs.size() != 0) {
            // Only the first attachment's message id is used to find the stored message.
            msg = BADataHelper.getNormalMsgByID(this, attachs.get(0).getMsgID());
            if (msg == null) {
                // With no stored message, a message is rebuilt from the collect so that forwarding
                // still has something to send.
                createMsg();
            }
            for (BAAttach attach : attachs) {
                // Called in list order, so views appear in the same order as the attachments; text
                // attachments that do not open a run add nothing.
                initUI(attach);
            }
        }
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so a sender photo that changed in the database
        // is shown again.
        updateSelfInfo();
    }

    private void setListener() {
        // titleRightFun1 is the title's right-hand button; its click reaches onClick, which
        // forwards msg.
        titleRightFun1.setOnClickListener(this);
        selfPhoto.setOnClickListener(this);
        userName.setOnClickListener(this);
    }

    // 由收藏内容创建BAMessage
    private void createMsg() {
        // Body, id, sender and content type are copied from the collect, and the subject becomes a
        // short preview chosen by the first attachment's type; type 5 and any type not listed
        // leave the subject unset.
        msg = new BAMessage();
        msg.setBody(collect.getContent());
        msg.setId(attachs.get(0).getMsgID());
        msg.setFromID(collect.getSendID());
        msg.setContentType(collect.getContentType());
        msg.setFromName(collect.getSendName());
        switch (attachs.get(0).getType()) {
            case 0:
                msg.setSubject(getString(R.string.im_text_file));
                break;
            case 1:
                msg.setSubject(getString(R.string.im_text_folder));
                break;
            case 2:
                msg.setSubject(getString(R.string.im_text_image));
                break;
            case 3:
                msg.setSubject(getString(R.string.im_text_voice));
                break;
            case 4:
                msg.setSubject(getString(R.string.im_text_tiny_video));
                break;
            case 7:
                msg.setSubject("[Custom]");
                break;
            case 10002:
            case 10003:
            case 10001:
                // For text types the subject is the merged run starting at index 0, passed through
                // strToSmiley and turned into a plain string that drops the spans, e.g. [10003
                // "hi", 10001 "id1;name1"] gives "hi @name1 ".
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                getNextTextContent(attachs, 0, ssb);
                try {
                    CharSequence content = BAChatSmiley.getInstance().strToSmiley(ssb);
                    msg.setSubject(content.toString());
                } catch (NullPointerException e) {
                    CharSequence content = BAChatSmiley.getInstance().strToSmiley(ssb);
                    msg.setSubject(content.toString());
                }
                break;
        }
    }

    private void initUserInfo() {
        // Forward starts hidden and can only be shown when the collect holds exactly one
        // attachment.
        selfPhoto = findViewById(R.id.iv_collection_photo);
        userName = findViewById(R.id.tv_collection_user_name);
        titleRightFun1.setText(getString(R.string.im_msg_forward));
        titleRightFun1.setVisibility(View.GONE);
        // Stays 0 when there are several attachments, but it is only read inside the
        // single-attachment branch.
        int type = 0;
        if (attachs.size() == 1) {
            type = attachs.get(0).getType();
            // With bit 0 of getMsgAce set, forward is shown only for types 10003 and 5; otherwise
            // for every type except 3. E.g. msgAce 3 with type 0 keeps it hidden, while msgAce 2
            // with type 0 shows it.
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                if (!isFile(type)) {
                    titleRightFun1.setVisibility(View.VISIBLE);
                }
            } else {
                if (type != 3) {
                    titleRightFun1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateSelfInfo() {
        // 填充用户名称和头像
        BAUser user = BADataHelper.getUserByID(BACollectionContentActivity.this, collect.getSendID());
        BAImageUtil.getInstance().setMemberItemPhoto(BACollectionContentActivity.this, user, selfPhoto);
        userName.setText(collect.getSource());
    }

    private void initUI(BAAttach attach) {
        // Dispatches on the attachment type; types not tested here, such as 7, 10001 and 10002,
        // add no view.
        if (attach.getType() == 10003) {
            TextView textView = createTextView();
            // LinkMovementMethod is what makes the ClickableSpans built by getNextTextContent
            // respond to taps; the auto-link mask is set before setText so links are detected when
            // the text is set.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setAutoLinkMask(Linkify.ALL);
            textView.setTextColor(getResources().getColor(R.color.colorTextFocused));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The text is rebuilt from the start of this attachment's run, not from this
            // attachment, so mentions at the start of the run are included. Only the first text
            // attachment of a run gets a view. Types 10001 and 10002 get no view of their own
            // in initUI.
            int start = attachs.indexOf(attach);
            // Example: for [10001, 10003, 10003], the attachment at index 1 walks back to start 0
            // and builds the whole run, while the one at index 2 meets the 10003 at index 1 and
            // returns without adding a view.
            while (start > 0 && attachs.get(start - 1).getType() >= 10001 && attachs.get(start - 1).getType() <= 10003) {
                start--;
                if (attachs.get(start).getType() == 10003) {
                    return;
                }
            }
            // The return value is not needed here; the call appends every text attachment from
            // start up to the first non-text one or the end of the list.
            getNextTextContent(attachs, start, ssb);
            try {
                CharSequence content = BAChatSmiley.getInstance().strToSmiley(ssb);
                textView.setText(content);
            } catch (NullPointerException e) {
                CharSequence content = BAChatSmiley.getInstance().strToSmiley(ssb);
                textView.setText(content);
            }
            ll_content.addView(textView);
        } else if (attach.getType() == 3) {
            // Inflated with no parent, so its layout params are set by updateVoiceView from the
            // clip's length.
            final View finalView = LayoutInflater.from(this).inflate(R.layout.im_chat_record_view_left, null);
            // Once a voice clip is present, the whole content container gets the left bubble
            // background.
            ll_content.setBackgroundResource(R.drawable.im_chat_collection_item_content_left_normal);
            final TextView lengthView = finalView.findViewById(R.id.tv_record_length);
            final ImageView imageView = finalView.findViewById(R.id.iv_record_image);
            updateVoiceView(attach, finalView, lengthView, imageView);
            // When the file is missing, the length text is hidden and a spinner animation is shown
            // in the icon's place until the download completes.
            if (!attach.isFileExist()) {
                lengthView.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
                // The cast relies on the progress drawable resource being an animation list.
                AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
                if (drawable != null) {
                    drawable.start();
                }
                // The download target is written into the attach before queueing, so the later
                // updateVoiceView call reads the duration from that path and the click handler
                // plays it.
                attach.setPath(BAStaticPath.RECORDER_FOLDER + getLocalFileName(attach));
                BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {

                    @Override
                    public void onDownloading(BAAttach attach, int progress) {

                    }

                    @Override
                    public void onDownloadFailed(BAAttach attach, int result) {

                    }

                    @Override
                    public void onDownloadOk(BAAttach attach) {
                        // Inside this callback, attach is the listener's parameter, not the outer
                        // one; the views are only touched inside the runnable posted with
                        // runOnUiThread.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                updateVoiceView(attach, finalView, lengthView, imageView);
                            }
                        };
                        runOnUiThread(runnable);
                    }
                });
            }
            ll_content.addView(finalView);
        } else if (attach.getType() == 4) {
            View videoView = createVideoFileView(attach);
            ll_content.addView(videoView);
        } else if (attach.getType() == 0 || attach.getType() == 1) {// 显示普通文件
            View fileView = createNormalFileView(attach);
            ll_content.addView(fileView);
        } else if (attach.getType() == 5) {// 显示位置信息
            View locationView = createLocationView(attach);
            ll_content.addView(locationView);
        } else if (attach.getType() == 2) {// 截图文件
            View screenView = createScreenShotView(attach);
            ll_content.addView(screenView);
        }
    }

    public TextView createTextView() {
        // Fills the parent's width and height; text size is given in sp, the default unit of
        // setTextSize(float).
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        int chatSize = BAConfig.getInstance().getChatTextSize();
        // chatSize 1 gives 14, 2 gives 18, and any other value, e.g. 0, keeps 16.
        int size = 16;
        switch (chatSize) {
            case 1:
                size = 14;
                break;
            case 2:
                size = 18;
                break;
        }
        textView.setTextSize(size);
        return textView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title forward button has an action; the other branches do nothing.
        if (id == R.id.tv_title_right_fun1) {
            forwardMsg();
        } else if (id == R.id.tv_user_name) {
        } else if (id == R.id.iv_user_photo) {
        }
    }

    // 转发收藏
    private void forwardMsg() {
        if (msg == null) {
            // msg is null only when the collect had no attachments.
            return;
        }
        Intent intent = new Intent(this, SendToActivity.class);
        // SendToActivity receives the message as the "forwardMsg" extra.
        intent.putExtra("forwardMsg", msg);
        startActivity(intent);
    }

    private View createLocationView(BAAttach attach) {
        View view = LayoutInflater.from(this).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(0xFFFFFFFF);
        TextView tvLoc = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView tvTitle = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        ImageView ivLoc = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        ivLoc.setImageResource(R.drawable.im_msg_loc_icon);
        // The name is split on ';' as latitude;longitude;address with an optional fourth title
        // part, e.g. "31.2;121.4;Some Road;Cafe"; at least three parts are needed for the reads
        // below.
        String[] bodys = attach.getName().split(";");
        tvLoc.setText(bodys[2]); // 显示具体地址
        // Copied into a final array so that the click listener can use it; the title slot stays ""
        // when there is no fourth part.
        final String[] loc = new String[]{bodys[0], bodys[1], bodys[2], ""};
        if (bodys.length > 3) {
            tvTitle.setText(bodys[3]); // 显示地址标题
            loc[3] = bodys[3]; // 封装位置消息的标题
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are parsed only when the view is tapped; the PoiItem gets an
                // empty id, loc[3] as its title and loc[2] as its snippet.
                LatLonPoint point = new LatLonPoint(Double.valueOf(loc[0]), Double.valueOf(loc[1]));
                PoiItem poiItem = new PoiItem("", point, loc[3], loc[2]);
                Intent intent = new Intent(BACollectionContentActivity.this, BALocationInfoActivity.class);
                intent.putExtra("Location", poiItem);
                startActivity(intent);
            }
        });
        // The location view is not a TextView, so the popup gets no copy item and the null builder
        // is never reached.
        setMsgPopup(view, null);
        return view;
    }

    private void updateVoiceView(final BAAttach attach, View view, TextView lengthView, final ImageView imageView) {
        int sec = 0;
        String extraData = attach.getExtraData();
        if (!TextUtils.isEmpty(extraData)) {
            // extraData, when present, holds the duration in seconds; otherwise the duration is
            // read from the recording at attach.getPath().
            sec = Integer.valueOf(extraData);
        } else {
            sec = BAUtil.getRecordFileDuration(attach.getPath());
        }
        if (sec > 90) {
            sec = 90;
        }
        // Width is 2 dp per second plus 60 dp, with the duration capped at 90, e.g. 10 s gives 80
        // dp and 90 s or more gives 240 dp.
        int viewLength = ((sec * 2) + 60);
        viewLength = BAUtil.dp2px(this, viewLength);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewLength, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // Shown again because initUI hides it while downloading; this method runs once at build
        // time and again after a download.
        lengthView.setVisibility(View.VISIBLE);
        // While the file is missing, the icon and text are left alone so that the spinner stays
        // visible.
        if (attach.isFileExist()) {
            lengthView.setGravity(Gravity.START);
            lengthView.setTextColor(getResources().getColor(R.color.colorTextFocused));
            // Setting this background replaces the spinner animation with the voice icon.
            imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            lengthView.setText(String.valueOf(sec) + "\"");
        }
        // Each call sets a new listener that replaces the previous one; a tap chooses earpiece or
        // speaker from the IM earphone setting, then plays from the current path.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BASpeakerMode mode = new BASpeakerMode(BACollectionContentActivity.this);
                if (BAIM.getInstance().getEarphoneConfig()) {
                    mode.setToReceiver();
                } else {
                    mode.setToSpeaker();
                }
                // The player is re-initialised before every playback request.
                BAVoicePlayer.getInstance().init();
                BAVoicePlayer.getInstance().startOrStopPlay(imageView, attach.getPath(), 0);
            }
        });
    }

    public void setMsgPopup(View view, final SpannableStringBuilder sb) {
        // 初始化一个popup包含的项目对象集合
        final List<Object> popupMenuItemList = new ArrayList<>();
        // 根据消息的类型初始化不同的内容
        if (view instanceof TextView) {
            // Copy is the only item this method ever adds, and only when the view is a TextView;
            // sb is the text it copies.
            popupMenuItemList.add(getString(R.string.im_msg_copy));
        }
        // 初始化copy list
        BACopyPopupList copyPopupList = new BACopyPopupList();
        copyPopupList.init(this, view, popupMenuItemList, new BACopyPopupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {

                // Forward and more never match, because neither label is ever added to the list
                // here.
                if (getString(R.string.im_msg_copy).equals(popupMenuItemList.get(position))) {// 复制
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clip label is empty and the clip text is the builder passed in.
                    ClipData mClipData = ClipData.newPlainText("", sb);
                    clipboardManager.setPrimaryClip(mClipData);
                    BAToastUtils.showShortToast(getString(R.string.im_toast_msg_copyremind));
                } else if (getString(R.string.im_msg_forward).equals(popupMenuItemList.get(position))) {

                } else if (getString(R.string.im_msg_more).equals(popupMenuItemList.get(position))) {


                }
            }
        });
        // 设置指示图标的图
        int width = copyPopupList.dp2px(16);
        // The indicator arrow is 16 by 8 dp and dark gray.
        int height = copyPopupList.dp2px(8);
        copyPopupList.setIndicatorView(copyPopupList.getDefaultIndicatorView(width, height, Color.DKGRAY));
    }

    private View createScreenShotView(BAAttach attach) {
        // A GifImageView, so both animated GIFs and ordinary bitmaps can be shown; the default
        // image stays until loadImage runs.
        final GifImageView iv = new GifImageView(this);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageResource(R.drawable.im_image_default);
        if (attach.isFileExist()) {
            // This runs on the UI thread during onCreate, so runOnUiThread executes loadImage at
            // once instead of queueing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadImage(iv, attach);
                }
            });
        } else {
            // Downloads into the attachments folder under a file name reduced by getLocalFileName.
            attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + getLocalFileName(attach));
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {

                @Override
                public void onDownloading(BAAttach attach, int progress) {

                }

                @Override
                public void onDownloadFailed(BAAttach attach, int result) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    runOnUiThread(runnable);
                }

                @Override
                public void onDownloadOk(final BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            loadImage(iv, attach);
                        }
                    };
                    runOnUiThread(runnable);
                }
            });
        }
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Existence is checked at tap time, so the image opens once a download has
                // finished.
                if (attach.isFileExist()) {
                    BAFileUtil.openImageFileByOtherAPP(attach.getPath(), BACollectionContentActivity.this);
                } else {
                    BAToastUtils.showShortToast(R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return iv;
    }

    private View createVideoFileView(final BAAttach attach) {
        View view = LayoutInflater.from(this).inflate(R.layout.im_chat_video_view, null);
        final ImageView videoImg = (ImageView) view.findViewById(R.id.img_chat_item_video);
        final ImageView videoStartImg = (ImageView) view.findViewById(R.id.img_video_start);
        if (attach.isFileExist()) {
            // The thumbnail is made on the calling thread before the runnable is posted.
            final Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(attach.getPath());
                    try {
                        FileInputStream fis = new FileInputStream(file);
                        // The file counts as usable only if available() reports bytes and the
                        // thumbnail is not empty; a failure to open the file is only printed and
                        // leaves the layout's default image.
                        int ava = fis.available();
                        fis.close();
                        if (ava > 0 && !BAImageUtil.isEmptyBitmap(videoBm)) {
                            videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(BACollectionContentActivity.this, videoBm));
                            videoStartImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            videoImg.setImageResource(R.drawable.im_image_default);
            attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + getLocalFileName(attach));
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {

                @Override
                public void onDownloading(BAAttach attach, int progress) {
                    // The outer post reaches the UI thread, where the inner runOnUiThread then
                    // runs its runnable at once.
                    BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    videoImg.setImageResource(R.drawable.im_image_default);
                                }
                            };
                            runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onDownloadFailed(BAAttach attach, int result) {
                    BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    videoImg.setImageResource(R.drawable.im_image_load_failed);
                                }
                            };
                            runOnUiThread(runnable);
                        }
                    });
                }

                @Override
                public void onDownloadOk(BAAttach attach) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The play icon is shown on success even when no thumbnail could be
                            // made; the thumbnail is built here on the UI thread.
                            videoStartImg.setVisibility(View.VISIBLE);
                            Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
                            if (!BAImageUtil.isEmptyBitmap(videoBm)) {
                                videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(BACollectionContentActivity.this, videoBm));
                            }
                        }
                    };
                    runOnUiThread(runnable);
                }
            });
        }
        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the file path as the "PLAY_SWITCH_MOVIE" extra; a missing
                // file only shows a toast.
                if (attach.isFileExist()) {
                    Intent intent = new Intent(BACollectionContentActivity.this, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    startActivity(intent);
                } else {
                    BAToastUtils.showShortToast(R.string.im_file_not_download_or_not_exist);
                }
            }
        });
        return view;
    }

    // 设置普通文件内容
    private View createNormalFileView(final BAAttach attach) {
        View view = LayoutInflater.from(this).inflate(R.layout.im_chat_msg_content_file, null);
        final BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(view);
        // Type 1 gets the folder icon; any other type gets an icon chosen from the file name.
        if (attach.getType() != 1) {// 文件是文件或图片
            int fileIcon = BAFileUtil.getFileIconByName(this, attach.getName());
            holder.fileIcon.setImageResource(fileIcon);
        } else {// 文件夹
            holder.fileIcon.setImageResource(R.drawable.im_file_folder);
        }
        holder.fileName.setText(attach.getName());
        // Long names are limited to 120 dp of width.
        holder.fileName.setMaxWidth(BAUtil.dp2px(BACollectionContentActivity.this, 120));
        final String size = String.valueOf(attach.getSize());
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(size));
        holder.fileProgress.setVisibility(View.GONE);
        holder.fileProgress.setMax(100);
        // Registered with the upload manager only for statuses 3 and 5; every progress report
        // shows the bar and writes the percentage, e.g. 42 gives "42%".
        final BIFileULDListener upListener = new BIFileULDListener() {

            @Override
            public void onUploading(BAAttach attach, final int progress) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String tmpProgress = progress + "%";
                        holder.fileStatus.setText(tmpProgress);
                        holder.fileProgress.setProgress(progress);
                    }
                });
            }

            @Override
            public void onUploadFailed(BAAttach attach, int errorType) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                    }
                });
            }

            @Override
            public void onUploadOk(BAAttach attach) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };
        // Registered with the download manager only for status 2 and for statuses outside 1 to 5;
        // each callback changes views only inside runOnUiThread.
        final BIFileDldListener dldlistener = new BIFileDldListener() {

            @Override
            public void onDownloading(BAAttach attach, final int progress) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        String tmpProgress = progress + "%";
                        holder.fileStatus.setText(tmpProgress);
                        holder.fileProgress.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(BAAttach attach, int result) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onDownloadOk(BAAttach attach) {
                BACollectionContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                    }
                });
            }
        };
        // The default label is used for any status outside 1 to 5, e.g. 0; statuses 1 and 4
        // register no listener, so their label never changes here.
        int stringRes = R.string.im_text_not_downloaded;
        if (attach.getStatus() == 2) { // 下载失败
            stringRes = R.string.im_text_download_failed;
            // Listeners are keyed by the attachment id, so progress for this attachment in the
            // manager singletons reaches this view.
            BAFileDLManager.getInstance().addListener(attach.getId(), dldlistener);
        } else if (attach.getStatus() == 1) { // 已下载
            stringRes = R.string.im_text_downloaded;
        } else if (attach.getStatus() == 4) { // 已上传成功
            stringRes = R.string.im_text_sent;
        } else if (attach.getStatus() == 5) { // 上传失败
            stringRes = R.string.im_text_sent_failed;
            BAFileULManager.getInstance().addListener(attach.getId(), upListener);
        } else if (attach.getStatus() == 3) {// 上传未成功
            stringRes = R.string.im_text_not_sent;
            BAFileULManager.getInstance().addListener(attach.getId(), upListener);
        } else { // 未下载
            BAFileDLManager.getInstance().addListener(attach.getId(), dldlistener);
        }
        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        holder.fileStatus.setText(stringRes);
        holder.fileDivider.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the detail screen with the attach as the "attach" extra, whatever
                // its status.
                Intent intent = new Intent(BACollectionContentActivity.this, BAAttachDetailActivity.class);
                intent.putExtra("attach", attach);
                startActivity(intent);
            }
        });
        return view;
    }

    private void loadImage(GifImageView view, BAAttach attach) {
        String path = attach.getPath();
        // Paths of four characters or fewer load nothing and keep the placeholder.
        if (path.length() > 4) {
            String sp = path.substring(path.length() - 3);
            // Only the exact lower-case or upper-case last three letters count, e.g. "a.gif" loads
            // through a URI so it can animate, while "x.png" or "x.Gif" is decoded as a bitmap
            // with the arguments 200 and 150.
            if (!"gif".equals(sp) && !"GIF".equals(sp)) {
                Bitmap bm = BABitmapUtil.getBitmap(attach.getPath(), 200, 150);
                view.setImageBitmap(bm);
            } else {
                view.setImageURI(BAUtil.getUri(this, new File(attach.getPath())));
            }
        }
    }

    private int getNextTextContent(List<BAAttach> attaches, int index, SpannableStringBuilder ssb) {
        // Appends recursively from index until a non-text type or the end of the list, one call
        // per attachment; e.g. [10003, 10001, 2] from 0 returns 1, and [10003] from 0 returns 1,
        // the list size.
        if (attaches != null && attaches.size() > index && index >= 0) {
            BAAttach attach = attaches.get(index);
            if (attach.getType() == 10003) {
                // Plain text is appended as it is, with no separator.
                ssb.append(attach.getName());
                return getNextTextContent(attaches, index + 1, ssb);
            } else if (attach.getType() == 10001 || attach.getType() == 10002) {
                String info = attach.getName();
                // Each @ or # word is wrapped in single spaces, one before and one after.
                ssb.append(" ");
                if (attach.getType() == 10001) {// 人名
                    // info has the form "id;name": the word shown is "@" plus everything after the
                    // first ';', and the id before it is passed to the user detail screen, e.g.
                    // "id1;name1" shows "@name1" and opens id1.
                    String mWord = "@" + info.substring(info.indexOf(";") + 1);
                    ssb.append(mWord);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(BACollectionContentActivity.this, BAUserDetailActivity.class);
                            intent.putExtra("contactID", info.substring(0, info.indexOf(";")));
                            startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {// 重写父类方法
                            super.updateDrawState(ds);
                            // Mentions are drawn blue without an underline.
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(false);
                        }
                    };
                    // The span start is found by counting back from the end after the append; with
                    // EXCLUSIVE_EXCLUSIVE, the trailing space appended next does not join the
                    // span.
                    ssb.setSpan(clickableSpan, ssb.length() - mWord.length(), ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {// 群名
                    String mWord = "#" + info.substring(info.indexOf(";") + 1);
                    ssb.append(mWord);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Group words get their own colour and an underline, but their onClick
                            // is empty, so tapping them does nothing.
                            ds.setColor(0xFF05A4CB);
                            ds.setUnderlineText(true);// 设置超链接下划线
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    ssb.setSpan(clickableSpan, ssb.length() - mWord.length(), ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ssb.append(" ");
                return getNextTextContent(attaches, index + 1, ssb);
            } else {
                // Returns the index of the last text attachment of the run.
                return index - 1;
            }
        } else {
            return index;
        }
    }

    private boolean isFile(int type) {
        // True for every type except 10003 and 5; only initUserInfo uses it, to decide whether
        // forward is shown.
        return type != 10003 && type != 5;
    }

    private static String getLocalFileName(BAAttach attach) {
        // File.getName keeps only the part after the last separator, e.g. "a/b/c.txt" gives
        // "c.txt"; String.valueOf turns a null name into "null".
        String name = new File(String.valueOf(attach.getName())).getName();
        if (name.equals("..") || name.equals(".")) {
            // "." and ".." are replaced so that the download path does not name the folder itself
            // or its parent.
            name = "_";
        }
        return name;
    }
}
