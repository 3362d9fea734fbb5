/*
 * Turns one chat message into the Android views that show its content, and wires up each view's
 * taps and long-press menu. The constructor loads the message's attachments from the database.
 * createViews walks them and fills the views list by attachment type: file rows, pictures, voice,
 * video, locations, app cards, call records, quoted originals, and runs of text parts merged into
 * one TextView. bindViews puts that list into a container and picks its background. When direction
 * is 0, messages carrying the 0x20000 or 0x1000000 flag first show a tap-to-open placeholder;
 * opening one saves a new ext type and runs createViews and bindViews again on the remembered
 * container. Download and upload callbacks post their changes through runOnUiThread, so the
 * context must be an Activity.
 */
package com.bellelin.imm.component;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.filetransfer.upload.BIFileULDListener;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BAConfig;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAExtData;
import com.bellelin.imm.function.BAChatSmiley;
import com.bellelin.imm.function.BAVoicePlayer;
import com.bellelin.imm.ui.adapter.BAChatAdapter;
import com.bellelin.imm.ui.view.BAAttachDetailActivity;
import com.bellelin.imm.ui.view.BABaseChatActivity;
import com.bellelin.imm.ui.view.BAContactGroupListActivity;
import com.bellelin.imm.ui.view.BAContactOrgListActivity;
import com.bellelin.imm.ui.view.BALocationInfoActivity;
import com.bellelin.imm.ui.view.BAOfficialWebActivity;
import com.bellelin.imm.ui.view.BAPhotoViewActivity;
import com.bellelin.imm.ui.view.BAPlayVideoActivity;
import com.bellelin.imm.ui.view.BAUserDetailActivity;
import com.bellelin.imm.ui.view.BAWebActivity;
import com.bellelin.imm.ui.view.SendToActivity;
import com.bellelin.imm.ui.viewholder.BAAttachOriginalHolder;
import com.bellelin.imm.ui.viewholder.BAChatMsgFileHolder;
import com.bellelin.imm.ui.viewholder.BAChatMsgLocationHolder;
import com.bellelin.imm.ui.widget.BABottomMenuDialog;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.ui.widget.BAClearEditText;
import com.bellelin.imm.ui.widget.BACopyPopupList;
import com.bellelin.imm.ui.widget.BAGifImageView;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.BACameraUtil;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAFileUtil;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.ImageLoaderUtils;
import com.bellelin.imm.util.MediaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BAChatMsgContentLayout {
    /**
     * Intent extra key that forwardMsg and selectForwardDialog use to pass the message to the
     * chosen target screen.
     */
    public static final String CHAT_FORWARD_MSG = "forwardMsg";
    /**
     * Text sizes used by createTextView. A BAConfig chat size of 2 picks 14, 1 picks 13, and any
     * other value falls back to the normal 13, so only setting 2 changes the size.
     */
    public static final int CHAT_TEXT_SIZE_BIGGER = 14;
    public static final int CHAT_TEXT_SIZE_NORMAL = 13;
    public static final int CHAT_TEXT_SIZE_SMALLER = 13;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2001;
    /**
     * Optional and package-private. When supplied through setCountDownTimer, opening a 0x1000000
     * message starts it and hands the message to adapter.addDelMsg. While it is null, opening does
     * neither.
     */
    CountDownTimer countDownTimer;
    private BAChatAdapter adapter;
    /**
     * Attachments of msg as read in the constructor. Their order sets the order of the built views
     * and decides which text parts getNextTextContent merges into one run.
     */
    private List<BAAttach> attachList;
    private Context context;
    /**
     * 0 selects the left-side layouts, dark text and the sign/burn placeholders. Any other value
     * uses the right-side layouts and white text.
     */
    private int direction;
    private BAMessage msg;
    /**
     * Views built by createViews, in display order, which bindViews adds to the container.
     * createViews only appends, so the open paths rely on createSignView, createBurnView and
     * createBurnImgView clearing this list before a rebuild.
     */
    private List<View> views;

    /**
     * Set by the latest createNormalFileView call. Each call replaces both listeners, so when a
     * message has several file rows only the last row's listeners are kept in these fields.
     */
    private BIFileULDListener uldListener;
    private BIFileDldListener dldListener;

    /**
     * Created on each app-card tap and dismissed in toWebActivity's onPostExecute, which depends
     * on this field having been set before the task was started.
     */
    private BAWaitingDialog waitingDialog;

    /**
     * Remembered by bindViews so the open handlers can rebind the rebuilt views into the same
     * container. It stays null until bindViews is called with a non-null container.
     */
    private LinearLayout container;

    public BAChatMsgContentLayout(Context context, BAMessage msg, int direction, BAChatAdapter adapter) {
        this.context = context;
        this.direction = direction;
        views = new ArrayList<>();
        this.adapter = adapter;
        // A null message is replaced by an empty BAMessage with an empty attachment list, so later
        // code can call msg methods without checking for null.
        if (msg != null) {
            this.msg = msg;
            // Attachments are looked up by message id, so the list reflects what the database
            // holds when this object is constructed.
            attachList = BADataHelper.getAttachs(context, msg.getId());
        } else {
            this.msg = new BAMessage();
            attachList = new ArrayList<>();
        }
    }

    /**
     * Create all sorts of content in IM message item UI components
     */
    public void createViews() {
        // A sign placeholder, when one is returned, is the only view. The method returns here so
        // no attachment content is built until the password has been confirmed.
        TextView signView = createSignView();
        if (signView != null) {
            views.add(signView);
            return;
        }

        // The burn placeholder works the same way. createBurnView returns null when the message
        // has a type 2 attachment, leaving each such image to case 2 below.
        TextView burnView = createBurnView();
        if (burnView != null) {
            views.add(burnView);
            return;
        }

        // i can also be moved forward inside the loop by the text case, which consumes a whole run
        // of neighbouring text parts in one step.
        for (int i = 0; i < attachList.size(); i++) {
            BAAttach attach = attachList.get(i);
            switch (attach.getType()) {
                case 2:
                    // createBurnImgView returns a hidden-image view only for an unopened 0x1000000
                    // message on side 0. Otherwise it returns null, and the ordinary picture view
                    // is built instead.
                    View burnImgView = createBurnImgView(attach);
                    if (burnImgView != null) {
                        views.add(burnImgView);
                    } else {
                        views.add(createScreenShotView(attach));
                    }
                    break;
                case 0:
                case 1:
                    // Types 0 and 1 share the file-row builder, which gives type 1 a folder icon
                    // and hands image-named files to createScreenShotView. The index is passed so
                    // every row after the first gets a divider.
                    views.add(createNormalFileView(attach, i));
                    break;
                case 4:
                    views.add(createVideoFileView(attach));
                    break;
                case 3:
                    views.add(createVoiceView(attach));
                    break;
                case 5:
                    views.add(createLocationView(attach));
                    break;
                case 6:
                    views.add(createAppView(attach));
                    break;
                case 10004:
                case 10005: {
                    // Call records: 10004 takes the audio icon and 10005 the video icon. On side 0
                    // they are black with the focused text colour, otherwise white. The attachment
                    // name becomes the label.
                    View audioView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_audio, null);
                    TextView audioText = audioView.findViewById(R.id.tv_text);
                    ImageView audioImage = audioView.findViewById(R.id.iv_image);
                    audioText.setTextColor(Color.RED);
                    audioText.setText(attach.getName());
                    if (direction == 0) {
                        if (attach.getType() == 10004) {
                            audioImage.setImageResource(R.drawable.im_av_call_audio_black);
                        } else {
                            audioImage.setImageResource(R.drawable.im_av_call_video_black);
                        }
                        audioText.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                    } else {
                        if (attach.getType() == 10004) {
                            audioImage.setImageResource(R.drawable.im_av_call_audio_white);
                        } else {
                            audioImage.setImageResource(R.drawable.im_av_call_video_white);
                        }
                        audioText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }

                    views.add(audioView);
                    break;
                }
                case 7:
                    // Type 7 reuses the location layout as a card filled from XML held in the
                    // attachment name. The "[webserver]" placeholder in the icon URL is replaced
                    // with the logged-in web server address.
                    View locationItemView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
                    locationItemView.setBackgroundColor(Color.WHITE);
                    TextView locationText = locationItemView.findViewById(R.id.tv_chat_location);
                    TextView locationTitle = locationItemView.findViewById(R.id.iv_chat_loc_title);
                    ImageView locationIcon = locationItemView.findViewById(R.id.iv_chat_loc_icon);
                    BAApp app = fromBodyXml(attach.getName());
                    if (app != null) {
                        locationText.setText(app.getDesc());
                        locationTitle.setText(app.getTitle());
                        ImageLoaderUtils.loadMsgImage(context, locationIcon, app.getIcon().replace("[webserver]",
                                        BALoginInfos.getInstance().getWebServer()));
                    } else {
                        // A body that cannot be parsed shows a toast and leaves the card's texts
                        // empty. The tap handler below then returns without doing anything.
                        BAToastUtils.showShortToast("消息格式错误");
                    }
                    locationItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (app == null) {
                                return;
                            }
                            // The dialog is kept in a field because toWebActivity closes it when
                            // its background work completes.
                            waitingDialog = new BAWaitingDialog(context);
                            waitingDialog.show();
                            toWebActivity(app);
                        }
                    });
                    views.add(locationItemView);
                    break;
                case 10001:
                case 10002:
                case 10003:
                    // Types 10001, 10002 and 10003 are text parts, and a run of them becomes one
                    // TextView. Side 0 uses the focused text colour with common-colour links; the
                    // other side makes text and links white.
                    TextView textView = createTextView();
                    if (direction == 0) {
                        textView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                        textView.setLinkTextColor(context.getResources().getColor(R.color.common_color));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        textView.setLinkTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    // getNextTextContent appends the whole run to sb and returns the index of its
                    // last text part, so the loop's i++ resumes at the first non-text attachment.
                    // Example: for types [10003, 10001, 10003, 2] starting at i=0 it returns 2,
                    // and the picture at index 3 is built next.
                    i = getNextTextContent(attachList, i, sb);
                    try {
                        textView.setText(BAChatSmiley.getInstance().strToSmiley(sb));
                    } catch (NullPointerException npe) {
                        textView.setText(BAChatSmiley.getInstance().strToSmiley(sb));
                    }
                    views.add(textView);
                    // sb is passed on so the Copy action puts the composed text, "@name" and
                    // "#name" parts included, on the clipboard.
                    setMsgPopup(textView, sb);
                    break;
                case 10006:
                    // The quoted original is inserted at position 0 so it is shown above the
                    // message content wherever it sits in the attachment list.
                    View originalView = createOriginalView(attach);
                    views.add(0, originalView);
                    setMsgPopup(originalView, null);
                    break;
            }
        }
    }

    private View createOriginalView(final BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_original, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        BAAttachOriginalHolder holder = BAAttachOriginalHolder.init(view);

        // The name holds the quoted message id and a label, separated by ';', so at least two
        // fields are needed. The id is looked up among group messages or normal messages depending
        // on this message's class.
        String[] ss = attach.getName().split(";");
        final BAMessage finalMsg;
        if (msg instanceof BAGroupMsg) {
            finalMsg = BADataHelper.getGMsgByID(context, ss[0]);
        } else {
            finalMsg = BADataHelper.getNormalMsgByID(context, ss[0]);
        }
        // When the quoted message is not stored, the body shows the unknown string and a zeroed
        // time, and a tap does nothing.
        if (finalMsg == null) {
            holder.contentText.setText(R.string.unknown);
            holder.title.setText(ss[1] + " " + "0000/00/00 00:00");
        } else {
            holder.contentText.setText(BAChatSmiley.getInstance().strToSmiley(finalMsg.getSubject()));
            holder.title.setText(ss[1] + " " + BADateUtil.showLongTimeToString(finalMsg.getDate(true)));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalMsg != null) {
                    // A tap passes the quoted message id to the adapter's reference method.
                    adapter.reference(finalMsg.getId());
                }
            }
        });

        return view;
    }

    private View createLocationView(BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        // Tag 5 tells bindViews to drop the bubble background for this view.
        view.setTag(R.id.tag_msg_type, Integer.valueOf(5));
        BAChatMsgLocationHolder holder = BAChatMsgLocationHolder.init(view);
        // The ';'-separated name holds two coordinates (parsed as doubles only on tap), then the
        // detail text, then an optional title. A name with fewer than three fields fails on the
        // index access below.
        String[] ss = attach.getName().split(";");
        //显示位置信息详细信息
        holder.contentText.setText(ss[2]);
        holder.iv_icon.setImageResource(R.drawable.im_msg_loc_icon);
        //创建包含ss[0]，ss[1]，ss[2]数据的新数组，第四项默认为空
        final String[] loc = new String[]{ss[0], ss[1], ss[2], ""};
        //显示位置信息概览
        if (ss.length > 3) {
            holder.title.setText(ss[3]);
            loc[3] = ss[3];
        }
        //开放消息的点击事件，跳转到具体位置
        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按地理坐标转换为LatLonPoint
                LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(loc[0]), Double.valueOf(loc[1]));
                //按地理坐标和位置信息构建PoiItem
                PoiItem poiItem = new PoiItem("", latLonPoint, loc[3], loc[2]);
                // The PoiItem is built with an empty id, loc[3] as its title and loc[2] as its
                // snippet, and goes to the location screen under the extra key "Location".
                Intent intent = new Intent(context, BALocationInfoActivity.class);
                intent.putExtra("Location", poiItem);
                context.startActivity(intent);
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    /**
     * 创建应用消息
     */
    private View createAppView(final BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_location, null);
        view.setBackgroundColor(Color.WHITE);
        // A one-element array lets the background task hand the decoded bitmap to onPostExecute
        // from inside the anonymous class.
        final Bitmap[] bitmap = {null};
        TextView descView = (TextView) view.findViewById(R.id.tv_chat_location);
        TextView titleView = (TextView) view.findViewById(R.id.iv_chat_loc_title);
        final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_chat_loc_icon);
        iv_icon.setImageResource(R.drawable.im_image_default);
        // The extra data holds four ';'-separated fields: title, description, icon URL, and the
        // URI opened on tap. All four must be present, or the indexing below fails.
        final String[] appInfo = attach.getExtraData().split(";");
        titleView.setText(appInfo[0]);
        descView.setText(appInfo[1]);
        final String iconUrl = attach.getExtraData().split(";")[2];
        // The cached icon is named after the URL's last '/' segment; for example, a URL ending in
        // "/img/app.png" is cached as app.png in the image folder. Icons whose URLs end in the
        // same name share one cache file.
        final File f = new File(BAStaticPath.IMAGE_FOLDER, iconUrl.split("/")[iconUrl.split("/").length - 1]);
        // Judge whether the icon file is already cached.
        if (f.exists()) {
            // It exists, load it on the UI thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    iv_icon.setImageURI(BAUtil.getUri(context, f));
                }
            };
            ((Activity) context).runOnUiThread(runnable);
        } else {
            // On a cache miss the icon is fetched and decoded off the UI thread, written as PNG
            // under the cache name for next time, and shown in onPostExecute. If decoding yields
            // nothing, no file is written.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try (InputStream in = new URL(appInfo[2]).openStream()) {
                        bitmap[0] = BitmapFactory.decodeStream(in);
                        if (bitmap[0] == null) {
                            return null;
                        }
                        // save the icon to the image folder
                        File file = new File(BAStaticPath.IMAGE_FOLDER, iconUrl.split("/")[iconUrl.split("/").length -
                                1]);
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            bitmap[0].compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // This also runs after a failed fetch, when the array still holds null.
                    iv_icon.setImageBitmap(bitmap[0]);
                }
            }.execute();
        }

        // Parsed once when the view is built. A tap hands this URI to whichever activity handles
        // ACTION_VIEW for it.
        final Uri uri = Uri.parse(appInfo[3]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

        setMsgPopup(view, null);
        return view;
    }

    private View createNormalFileView(final BAAttach mAttach, int position) {
        // Attachments whose names MediaFile reports as image files are shown as pictures instead
        // of file rows.
        if (MediaFile.isImageFileType(mAttach.getName())) {
            return createScreenShotView(mAttach);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_content_file, null);
        // Tag 0 makes bindViews drop the bubble background for file rows.
        view.setTag(R.id.tag_msg_type, Integer.valueOf(0));
        final BAChatMsgFileHolder holder = BAChatMsgFileHolder.init(view);
        int fileIconId = 0;
        int stringId = 0;
        // Type 1 always gets the folder icon. Every other type gets an icon chosen from its file
        // name.
        if (mAttach.getType() != 1) {
            fileIconId = BAFileUtil.getFileIconByName(context, mAttach.getName());
            holder.fileIcon.setImageResource(fileIconId);
        } else {
            fileIconId = R.drawable.im_file_folder;
            holder.fileIcon.setImageResource(fileIconId);
        }
        holder.fileName.setText(mAttach.getName());
        holder.fileName.setMaxWidth(BAUtil.dp2px((Activity) context, 120));
        String fileSize = String.valueOf(mAttach.getSize());
        holder.fileSize.setText(BAFileUtil.changFileSizeToString(fileSize));
        holder.fileProgress.setVisibility(View.GONE);
        // Progress callbacks report percentages, so the bar runs from 0 to 100. It stays hidden
        // until the first progress callback.
        holder.fileProgress.setMax(100);

        // Each callback posts its UI change through runOnUiThread, so the transfer manager may
        // invoke it from any thread.
        uldListener = new BIFileULDListener() {

            @Override
            public void onUploading(BAAttach attach, final int progress) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        holder.fileStatus.setText(progress + "%");
                        holder.fileProgress.setProgress(progress);
                    }
                });
            }

            @Override
            public void onUploadFailed(BAAttach attach, int resultCode) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_failed);
                        // A failed upload also asks the adapter to redraw the whole list.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadOk(BAAttach attach) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // update status information and refresh the ui display
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_upload_ok);
                    }
                });
            }
        };

        // Create one download listener.
        dldListener = new BIFileDldListener() {

            @Override
            public void onDownloading(BAAttach attach, final int progress) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.VISIBLE);
                        holder.fileStatus.setText(progress + "%");
                        holder.fileProgress.setProgress(progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed(BAAttach attach, int resultCode) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_download_failed);
                    }
                });
            }

            @Override
            public void onDownloadOk(BAAttach attach) {
                // The new status and local path are copied onto this row's attachment before the
                // UI update. A later tap then passes the downloaded file to the detail screen.
                mAttach.setStatus(attach.getStatus());
                mAttach.setPath(attach.getPath());
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        holder.fileProgress.setVisibility(View.GONE);
                        holder.fileStatus.setText(R.string.im_text_downloaded);
                    }
                });
            }
        };

        // Only the listener for the current state is registered. The download listener goes to
        // failed or not-yet-downloaded files, the upload listener to unsent or failed uploads;
        // statuses 1 and 4 get no listener.
        if (mAttach.getStatus() == 2) {
            // Download failed
            stringId = R.string.im_text_download_failed;
            // Set attach listener, when the state update the notify the related proces.
            BAFileDLManager.getInstance().addListener(mAttach.getId(), dldListener);
        } else if (mAttach.getStatus() == 1) {
            // Success of downloading
            stringId = R.string.im_text_downloaded;
        } else if (mAttach.getStatus() == 4) {
            // Success of uploading
            stringId = R.string.im_text_sent;
        } else if (mAttach.getStatus() == 5) {
            // Failed to upload
            stringId = R.string.im_text_sent_failed;
            // Set attach listener in order to handler the ui status.
            BAFileULManager.getInstance().addListener(mAttach.getId(), uldListener);
        } else if (mAttach.getStatus() == 3) {
            // File hadn't upload
            stringId = R.string.im_text_not_sent;
            // Set attach listener
            BAFileULManager.getInstance().addListener(mAttach.getId(), uldListener);
        } else {
            // Didn't download.
            stringId = R.string.im_text_not_downloaded;
            // Set attach listener, when the state update the notify the related proces.
            BAFileDLManager.getInstance().addListener(mAttach.getId(), dldListener);
        }

        // File rows get their own background because bindViews makes the container transparent for
        // tag 0.
        view.setBackgroundResource(R.drawable.im_msg_attach_file_background);

        //获取文件保护配置
        String fileprotect = BAIM.getInstance().getLoginInfo().getConfig("fileprotect");
        //控制是否可以接收文件
        String userdisableacceptfile = BAIM.getInstance().getLoginInfo().getConfig("userdisableacceptfile");
        //如果开启文件保护且接收文件控制为0，不显示下载状态，显示PC文件提示图标
        if (fileprotect.equals("1") && userdisableacceptfile.equals("0")) {
            // The status text is blanked and the PC marker shown only when fileprotect is exactly
            // "1" and userdisableacceptfile exactly "0". Any other pair of values shows the
            // transfer status instead.
            holder.fileStatus.setText("");
            holder.filePC.setVisibility(View.VISIBLE);
        } else {
            holder.fileStatus.setText(stringId);
            holder.filePC.setVisibility(View.INVISIBLE);
        }
        // Rows after the first attachment show a divider between stacked files.
        if (position != 0) {
            holder.fileDivider.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //文件保护开启且接收文件控制为0时，点击文件提示在PC上阅读
                if (fileprotect.equals("1") && userdisableacceptfile.equals("0")) {
                    BAToastUtils.showShortToast(R.string.filePCRead);
                } else {
                    // The download listener is registered again before the detail screen opens, so
                    // progress for this attachment keeps updating this row.
                    BAFileDLManager.getInstance().addListener(mAttach.getId(), dldListener);
                    Intent intent = new Intent(context, BAAttachDetailActivity.class);
                    intent.putExtra("attach", mAttach);
                    context.startActivity(intent);
                }
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    private View createScreenShotView(final BAAttach attach) {
        final BAGifImageView iv = new BAGifImageView(context);
        // Tag 2 makes bindViews drop the bubble background for pictures.
        iv.setTag(R.id.tag_msg_type, Integer.valueOf(2));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The view starts at a fixed 150dp height as a placeholder. loadImage resets it to wrap
        // content once Glide delivers the picture, and the max limits keep it within 200 by 150dp.
        params.height = BAUtil.dp2px((Activity) context, 150);
        iv.setAdjustViewBounds(true);
        iv.setMaxWidth(BAUtil.dp2px((Activity) context, 200));
        iv.setMaxHeight(BAUtil.dp2px((Activity) context, 150));
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Judge whether the picture file is exist.
        if (attach.isFileExist()) {
            Runnable loadTask = new Runnable() {
                @Override
                public void run() {
                    // On side 0, a message with the 0x1000000 flag is not drawn here. The same
                    // check guards the download-complete path below.
                    if (direction != 0 || (msg.getFlag() & 0x1000000) == 0) {
                        // Load local save image file.
                        loadImage(iv, attach);
                    }
                }
            };
            ((Activity) context).runOnUiThread(loadTask);
        } else {
            // File hadn't download.
            // First to get the file's name.
            String fileName = attach.getName();
            Log.i("hhhhh", "createScreenShotView: " + fileName);
            // Get the path of the file.
            if (fileName.endsWith("gif") || fileName.endsWith("GIF")) {
                // All three branches give the same path: the attachment folder plus the name's
                // last path segment. adapter.setAttachListPath records that path so viewImage's
                // gallery includes this picture.
                attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(attach.getName()));
                adapter.setAttachListPath(attach);
            } else if (fileName.contains(".")) {
                attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(fileName));
                adapter.setAttachListPath(attach);
            } else {
                attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(attach.getName()));
                adapter.setAttachListPath(attach);
            }
            // Download the file, And set the download status listener
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                @Override
                public void onDownloading(BAAttach attach, int progress) {
                }

                @Override
                public void onDownloadFailed(BAAttach attach, int resultCode) {
                    // Show download failed pic.
                    Runnable failedTask = new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageResource(R.drawable.im_image_load_failed);
                        }
                    };
                    ((Activity) context).runOnUiThread(failedTask);
                }

                @Override
                public void onDownloadOk(final BAAttach mattach) {
                    // File download complete show the image file.
                    Runnable loadTask = new Runnable() {
                        @Override
                        public void run() {
                            if (direction != 0 || (msg.getFlag() & 0x1000000) == 0) {
                                // After download complete, load the picture resource.
                                loadImage(iv, mattach);
                            }
                        }
                    };
                    ((Activity) context).runOnUiThread(loadTask);
                }
            });
        }
        // Set the click event.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFileExist is checked again at tap time, so a picture downloaded since the view
                // was built opens directly.
                if (attach.isFileExist()) {
                    // A picture exists, displaying the picture.
                    viewImage((ImageView) v, attach);
                } else {
                    // The image does not exist, first download the image.
                    BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                        @Override
                        public void onDownloading(BAAttach attach, int progress) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BAToastUtils.showShortToast(R.string.im_file_not_downloading);
                                }
                            });
                        }

                        @Override
                        public void onDownloadFailed(BAAttach attach, int resultCode) {
                            ((Activity) context).runOnUiThread(new Runnable() {

                                // Display the toast
                                @Override
                                public void run() {
                                    BAToastUtils.showShortToast(R.string.im_file_not_download_or_not_exist);
                                }
                            });
                        }

                        @Override
                        public void onDownloadOk(BAAttach mattach) {
                            viewImage((ImageView) v, mattach);
                        }
                    });
                }
            }
        });
        setMsgPopup(iv, null);
        return iv;
    }

    private void viewImage(ImageView v, BAAttach attach) {
        // The gallery holds every attachment in the adapter's linked list that is type 2 or has an
        // image file name, in list order. The tapped picture is then found by its path.
        ArrayList<String> images = new ArrayList<>();
        List<BAAttach> attachs = adapter.getLinkAttachList();
        for (BAAttach attachItem : attachs) {
            if (attachItem != null && MediaFile.isImageFileType(attachItem.getName()) || attachItem.getType() ==
                    2) {
                images.add(attachItem.getPath());
            }
        }
        Intent intent = new Intent(v.getContext(), BAPhotoViewActivity.class);
        int itemIndex = images.indexOf(attach.getPath());
        // current_page is one-based. With paths [a, b, c] and b tapped, indexOf gives 1, so
        // current_page is 2. A path that is not in the list gives -1, and so 0.
        intent.putExtra("current_page", itemIndex + 1);
        intent.putStringArrayListExtra("source_image", images);
        v.getContext().startActivity(intent);
    }

    private View createVoiceView(final BAAttach attach) {
        final View view;
        // Side 0 and the other side use mirrored recording layouts.
        if (direction == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.im_chat_record_view_left, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.im_chat_record_view_right, null);
        }
        final TextView lengthView = view.findViewById(R.id.tv_record_length);
        final ImageView imageView = view.findViewById(R.id.iv_record_image);
        // Set view content
        updateVoiceView(attach, view, lengthView, imageView);
        // Judge the file is exist or not
        if (!attach.isFileExist()) {
            // Until the recording is stored locally, the length is hidden and a spinner animation
            // stands in for the play icon. After the download, updateVoiceView sets the play
            // background in its place.
            lengthView.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.im_custom_progress_samll_dialog);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
            if (animationDrawable != null) animationDrawable.start();
            // Recordings are saved in the recorder folder under the name's last path segment.
            attach.setPath(BAStaticPath.RECORDER_FOLDER + attachFileName(attach.getName()));
            // Set listener
            BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                @Override
                public void onDownloading(BAAttach attach, int progress) {
                }

                // A failed download leaves the spinner running and the length hidden.
                @Override
                public void onDownloadFailed(BAAttach attach, int resultCode) {
                }

                @Override
                public void onDownloadOk(BAAttach attach) {
                    Runnable updateTask = new Runnable() {
                        @Override
                        public void run() {
                            updateVoiceView(attach, view, lengthView, imageView);
                        }
                    };
                    ((Activity) context).runOnUiThread(updateTask);
                }
            });
        }
        setMsgPopup(view, null);
        return view;
    }

    private View createVideoFileView(final BAAttach attach) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_chat_video_view, null);
        final ImageView videoImg = view.findViewById(R.id.img_chat_item_video);
        final ImageView videoStartImg = view.findViewById(R.id.img_video_start);
        final TextView videoSize = view.findViewById(R.id.tv_video_size);
        if (attach.isFileExist()) {
            // Create a thumbnail of the local video.
            final Bitmap videoBm = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
            Runnable showTask = new Runnable() {
                @Override
                public void run() {
                    final File file = new File(attach.getPath());
                    try (FileInputStream fis = new FileInputStream(file)) {
                        if (fis.available() > 0 && !BAImageUtil.isEmptyBitmap(videoBm)) {
                            videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context, videoBm));
                            videoStartImg.setVisibility(View.VISIBLE);
                        } else {
                            videoImg.setImageResource(R.drawable.im_image_load_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ((Activity) context).runOnUiThread(showTask);
        } else {
            // Video file hadn't download,show the video size.
            videoSize.setVisibility(View.VISIBLE);
            // A video that is not yet local shows its size and a load hint over a blank image. The
            // local path is set now so the download writes into the attachment folder.
            videoSize.setText(BAFileUtil.getSizeStr(attach.getSize()) + "  点击加载");
            videoImg.setImageResource(R.drawable.im_white);
            videoStartImg.setVisibility(View.VISIBLE);
            attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(attach.getName()));
        }
        // Only direction 1 gets the file background.
        if (direction == 1) {
            view.setBackgroundResource(R.drawable.im_msg_attach_file_background);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap plays the local file when present. Otherwise it starts a download whose
                // progress replaces the size label with a percentage.
                if (attach.isFileExist()) {
                    Intent intent = new Intent(context, BAPlayVideoActivity.class);
                    intent.putExtra("PLAY_SWITCH_MOVIE", attach.getPath());
                    context.startActivity(intent);
                } else {
                    startDownload();
                }
            }

            private void startDownload() {
                BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                             @Override
                             public void onDownloading(BAAttach attach, final int progress) {
                                 ((Activity) context).runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         Runnable progressTask = new Runnable() {
                                             @Override
                                             public void run() {
                                                 videoSize.setText(progress + "%  " + context.getResources().getString(R.string
                                                         .im_text_downloading));
                                             }
                                         };
                                         ((Activity) context).runOnUiThread(progressTask);
                                     }
                                 });
                             }

                             @Override
                             public void onDownloadFailed(final BAAttach attach, int resultCode) {
                                 ((Activity) context).runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         Runnable failedTask = new Runnable() {
                                             @Override
                                             public void run() {
                                                 BAToastUtils.showShortToast(R.string.im_text_download_failed);
                                                 // On failure the size label and load hint are
                                                 // restored, so another tap starts a new download.
                                                 videoSize.setText(BAFileUtil.getSizeStr(attach.getSize()) + "  点击加载");
                                             }
                                         };
                                         ((Activity) context).runOnUiThread(failedTask);
                                     }
                                 });
                             }

                             @Override
                             public void onDownloadOk(final BAAttach attach) {
                                 Runnable okTask = new Runnable() {
                                     @Override
                                     public void run() {
                                         // On success the label is hidden, and a fresh thumbnail
                                         // is shown when one can be made from the file.
                                         videoSize.setVisibility(View.GONE);
                                         videoStartImg.setVisibility(View.VISIBLE);
                                         Bitmap bitmap = BACameraUtil.getInstance().createVideoThumbnail(attach.getPath());
                                         if (!BAImageUtil.isEmptyBitmap(bitmap)) {
                                             videoImg.setImageBitmap(BAImageUtil.GetRoundedCornerBitmap(context, bitmap));
                                         }
                                     }
                                 };
                                 ((Activity) context).runOnUiThread(okTask);
                             }
                         }
                );
            }
        });
        setMsgPopup(view, null);
        return view;
    }

    private void updateVoiceView(final BAAttach attach, View view, TextView lengthView, final ImageView imageView) {
        final int duration;
        String extraData = attach.getExtraData();
        // The duration comes from the attachment's extra data when set, parsed as an int.
        // Otherwise it is read from the local recording.
        if (!TextUtils.isEmpty(extraData)) {
            duration = Integer.valueOf(extraData);
        } else {
            duration = BAUtil.getRecordFileDuration(attach.getPath());
        }

        int showDuration;
        // The width grows 2dp per unit of duration from 60dp, and the duration is capped at 90 for
        // this: 10 gives 80dp, while 120 is capped to 90 and gives 240dp. The label below still
        // shows the uncapped value.
        if (duration > 90) {
            showDuration = 90;
        } else {
            showDuration = duration;
        }
        final int width = 60 + showDuration * 2;
        view.setLayoutParams(new LinearLayout.LayoutParams(BAUtil.dp2px((Activity) context, width), LinearLayout.LayoutParams.MATCH_PARENT));
        lengthView.setVisibility(View.VISIBLE);
        // Colours, the play icon and tap-to-play are set only once the file exists. Before that,
        // the spinner set by the caller stays.
        if (attach.isFileExist()) {
            if (direction == 0) {
                lengthView.setGravity(Gravity.START);
                lengthView.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
                imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            } else {
                lengthView.setGravity(Gravity.END);
                lengthView.setTextColor(context.getResources().getColor(R.color.colorWhite));
                imageView.setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_right);
            }
            lengthView.setText(String.valueOf(duration) + "\"");
            // Play the record.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared player is initialised on each tap and then toggles playback of
                    // this path, with the direction passed along.
                    BAVoicePlayer.getInstance().init();
                    BAVoicePlayer.getInstance().startOrStopPlay(imageView, attach.getPath(), direction);
                }
            });
        }
    }

    public void bindViews(LinearLayout container) {
        // A null container is ignored, and the remembered container is left as it was.
        if (container == null) return;
        this.container = container;
        // Clears whatever the container showed before, since the same container can be bound again
        // after a rebuild.
        container.removeAllViews();
        for (View view : views) {
            try {//view重用 先移除之前的view
                // A view may still sit in an earlier container. That parent is emptied completely,
                // because a View can have only one parent and addView would fail otherwise.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                container.addView(view);
                // The background is set inside the loop, so the last view in the list decides it.
                // Tags 2, 0 and 5 give a transparent container with no padding; anything else gets
                // the bubble for this side.
                if ((view.getTag(R.id.tag_msg_type) != null) &&
                        (((Integer) view.getTag(R.id.tag_msg_type)).intValue() == 2 ||
                                ((Integer) view.getTag(R.id.tag_msg_type)).intValue() == 0 ||
                                ((Integer) view.getTag(R.id.tag_msg_type)).intValue() == 5)) {
                    //文件消息,图片消息,位置消息 无需气泡背景
                    container.setBackgroundResource(R.color.transparent);
                    container.setPadding(0, 0, 0, 0);
                } else {
                    if (direction == 0) {
                        // Set the left item view property
                        container.setBackgroundResource(R.drawable.im_chat_msg_item_content_left_normal);
                    } else {
                        container.setBackgroundResource(R.drawable.im_chat_msg_item_content_right_normal);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /** how a mention (10001) or topic (10002) part "id;name" shows: "@name" or "#name" */
    public static String shownAtSharp(int type, String info) {
        // Example: type 10001 with "u42;Bob" gives "@Bob", and any other type gives "#Bob".
        // Without a ';', indexOf returns -1 and the whole string is used.
        return (type == 10001 ? "@" : "#") + info.substring(info.indexOf(";") + 1);
    }

    /**
     * Appends the run of neighbouring text parts that starts at curIndex to sb, recursing once per
     * part, and returns the index of the last part consumed.
     */
    private int getNextTextContent(List<BAAttach> attachList, final int curIndex, SpannableStringBuilder sb) {
        // An index past the end or below zero comes back unchanged. After the list's final part
        // this yields the list size, which ends the caller's loop.
        if ((attachList == null) || (attachList.size() <= curIndex) || (curIndex < 0)) {
            return curIndex;
        }

        BAAttach attach = attachList.get(curIndex);
        int index = curIndex;
        if (attach.getType() == 10003) {
            sb.append(attach.getName());
            index = getNextTextContent(attachList, curIndex + 1, sb);
        } else if ((attach.getType() == 10001) ||
                (attach.getType() == 10002)) {
            final String info = attach.getName();
            // Mentions and topics are padded with a space on each side. For example, "hi" followed
            // by mention "u1;Bob" and text "!" builds "hi @Bob !".
            sb.append(" ");
            String str;
            if (attach.getType() == 10001) {
                str = shownAtSharp(attach.getType(), info);
                sb.append(str);
                // The span covers exactly the "@name" just appended, from sb.length() minus its
                // length up to sb.length(). A tap opens the user detail screen with the id before
                // the ';'.
                sb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        intent.putExtra("contactID", info.substring(0, info.indexOf(";")));
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLUE);
                        ds.setUnderlineText(false);
                    }

                }, sb.length() - str.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                str = shownAtSharp(attach.getType(), info);
                sb.append(str);
                // Topics get an underlined span in a fixed colour, and tapping one does nothing.
                sb.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFF05A4CB);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                    }

                }, sb.length() - str.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sb.append(" ");
            index = getNextTextContent(attachList, curIndex + 1, sb);
        } else {
            // Not a text part: step back so the caller's loop handles this attach.
            index = curIndex - 1;
        }
        return index;
    }

    public void setMsgPopup(View view, SpannableStringBuilder sb) {
        // Collects the long-press menu labels in order. Taps are later dispatched by comparing the
        // tapped label with each string resource, so labels, not positions, decide the action.
        final List<String> popupMenuItemList = new ArrayList<>();
        // Copy is offered only for text views, the only views that come with a composed text.
        if (view instanceof TextView)
            popupMenuItemList.add(context.getString(R.string.im_msg_copy));

        if (msg instanceof BAGroupMsg) {
            String managerRole = BADataHelper.isGroupManager(context, ((BAGroupMsg) msg).getGroupID(),
                    BALoginInfos.getInstance().getUserID());
            BAGroup group = BADataHelper.getGroupByID(context, ((BAGroupMsg) msg).getGroupID());
            // Group managers (role "1") and the group owner may revoke any message except a
            // two-part [10003, 10006] one. The message is also marked admin, which revokeMsg
            // passes on.
            if (managerRole.equals("1") || group.getOwnerID().equals(BALoginInfos.getInstance().getUserID())) {
                if (attachList.size() != 2 || attachList.get(0).getType() != 10003 ||
                        attachList.get(1).getType() != 10006)
                    popupMenuItemList.add(context.getString(R.string.im_msg_revoke));
                msg.setIsadmin(1);
            } else {
                // Other group members may revoke only messages they sent themselves, with the same
                // exception.
                if (msg.getFromID().equals(BALoginInfos.getInstance().getUserID())) {
                    if (attachList.size() != 2 || attachList.get(0).getType() != 10003 ||
                            attachList.get(1).getType() != 10006)
                        popupMenuItemList.add(context.getString(R.string.im_msg_revoke));
                }
            }
        } else if (msg instanceof BANormalMsg) {
            // In one-to-one chats only the sender is offered Revoke, again excluding the two-part
            // [10003, 10006] form.
            if (((BANormalMsg) msg).getFromID().equals(BALoginInfos.getInstance().getUserID())) {
                if (attachList.size() != 2 || attachList.get(0).getType() != 10003 ||
                        attachList.get(1).getType() != 10006)
                    popupMenuItemList.add(context.getString(R.string.im_msg_revoke));
            }
        }

        // Reply is offered for messages from anyone other than the current user.
        if (msg != null && !msg.getFromID().equals(BALoginInfos.getInstance().getUserID())) {
            popupMenuItemList.add(context.getString(R.string.im_msg_reply));
        }

        // Forward needs exactly one attachment. When bit 0 of the msgAce setting is set, only
        // types 10003 and 5 may be forwarded; otherwise every type except 3 may.
        if (attachList.size() == 1) {
            int type = attachList.get(0).getType();
            if ((BALoginInfos.getInstance().getMsgAce() & 1) != 0) {
                if (!isFile(type))
                    popupMenuItemList.add(context.getString(R.string.im_msg_forward));
            } else {
                if (type != 3)
                    popupMenuItemList.add(context.getString(R.string.im_msg_forward));
            }
        }

        // Delete and More are always the last two entries.
        popupMenuItemList.add(context.getString(R.string.im_text_delete));
        popupMenuItemList.add(context.getString(R.string.im_msg_more));
        // Message item popup action list window.
        final BACopyPopupList popupWindowList = new BACopyPopupList();
        final SpannableStringBuilder sbF = sb;
        popupWindowList.init(context, view, popupMenuItemList, new BACopyPopupList.OnPopupListClickListener() {
            @Override
            public void onPopupListClick(View contextView, int contextPosition, final int position) {
                // Judge popup item type.
                if (context.getString(R.string.im_msg_copy).equals(popupMenuItemList.get(position))) {
                    // Get the msg's clipboardManager and set the data value.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // sbF holds the text run passed in by createViews.
                    ClipData clip = ClipData.newPlainText("", sbF);
                    cmb.setPrimaryClip(clip);
                    // Show the copy prompt view.
                    BAToastUtils.showShortToast(context.getString(R.string.im_toast_msg_copyremind));
                } else if (context.getString(R.string.im_msg_revoke).equals(popupMenuItemList.get(position))) {
                    revokeMsg(msg);
                } else if (context.getString(R.string.im_msg_reply).equals(popupMenuItemList.get(position))) {
                    // A muted group member gets a toast instead of starting a reply.
                    if ((msg instanceof BAGroupMsg) && BADataHelper.getIsMute(context,
                            ((BAGroupMsg) msg).getGroupID(), BALoginInfos.getInstance().getUserID())) {
                        BAToastUtils.showShortToast(R.string.im_you_have_been_muted);
                        return;
                    }
                    adapter.replyMsg(msg);
                } else if (context.getString(R.string.im_msg_forward).equals(popupMenuItemList.get(position))) {
                    forwardMsg();
                } else if (context.getString(R.string.im_text_delete).equals(popupMenuItemList.get(position))) {
                    selectDeleteDialog();
                } else if (context.getString(R.string.im_msg_more).equals(popupMenuItemList.get(position))) {
                    // Switches the adapter to selection mode 2 with this message, then redraws the
                    // list.
                    adapter.setSelecteMode(2, msg);
                    adapter.notifyDataSetChanged();
                } else if (context.getString(R.string.im_msg_collection).equals(popupMenuItemList.get(position))) {
                    BACollect collect = new BACollect();
                    if (msg.getType() == 11) {
                        BAGroup group = BADataHelper.getGroupByID(context, ((BAGroupMsg) msg).getGroupID());
                        if (group.getType() == 2) {
                            collect.setSource(context.getResources().getString(R.string.im_contact_item_discuss) +
                                    "-" + group.getName());
                        } else {
                            collect.setSource(context.getResources().getString(R.string.im_contact_item_group) + "-" +
                                    group.getName());
                        }
                    } else {
                        collect.setSource(msg.getFromName());
                    }

                    collect.setSendID(msg.getFromID());
                    collect.setSendName(msg.getFromName());
                    collect.setContent(msg.getBody());
                    collect.setContentType(msg.getContentType());
                    Intent intent = new Intent();
                    context.sendBroadcast(intent);

                    adapter.setCollect(collect);
                    BAIM.getInstance().collectMsg(collect);
                }
            }
        });
        // Adds a 16 by 8dp dark-grey indicator to the popup.
        popupWindowList.setIndicatorView(popupWindowList.getDefaultIndicatorView(popupWindowList.dp2px(16), popupWindowList.dp2px(8),
                Color.DKGRAY));
    }

    public TextView createTextView() {
        TextView view = new TextView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int chatTextSize = BAConfig.getInstance().getChatTextSize();
        int size = CHAT_TEXT_SIZE_NORMAL;
        // setTextSize(float) takes sp units, so the chosen size scales with the user's font
        // setting.
        switch (chatTextSize) {
            case 1:
                size = CHAT_TEXT_SIZE_SMALLER;
                break;
            case 2:
                size = CHAT_TEXT_SIZE_BIGGER;
                break;
        }
        view.setTextSize(size);
        return view;
    }

    /**
     * Asks for the login password before a 0x20000 message's content is shown.
     */
    private void showInputPassDialog() {

        View inputView = LayoutInflater.from(context).inflate(R.layout.im_dialog_input, null);
        final BAClearEditText et = (BAClearEditText) inputView.findViewById(R.id.im_dialog_et);
        // The positive button is created with a null listener and given its own listener after
        // show(). This keeps the dialog open on an empty or wrong password, so only a match
        // dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.im_text_confirm_pass)
                .setMessage(R.string.im_text_sign_prompt).setView(inputView).setPositiveButton(R
                        .string.im_text_ensure, null).setNegativeButton(R.string.im_text_cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide the soft keyboard
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                String userInputKey = et.getText().toString();
                String userLoginKey = BALoginInfos.getInstance().getPassword();
                if (TextUtils.isEmpty(userInputKey)) {
                    BAToastUtils.showShortToast(context.getString(R.string.im_text_pwd_not_empty));
                    return;
                }

                // The input is compared with the stored login password using equals.
                if (userLoginKey.equals(userInputKey)) {
                    String s = getMsgSubject();
                    // Ext type "1" marks the message as opened. createSignView then clears views
                    // and returns null, so createViews builds the real content and bindViews puts
                    // it into the remembered container. The cast to BANormalMsg is needed for the
                    // read call.
                    msg.setMsgExtType("1");
                    msg.setSubject(s);
                    BADataHelper.updateNormalMsgExtType(context, msg.getId(), 1, msg.getExtData(), s);
                    BAIM.getInstance().setNormalMsgRead((BANormalMsg) msg);
                    createViews();
                    bindViews(container);
                    dialog.dismiss();
                } else {
                    BAToastUtils.showShortToast(context.getString(R.string.im_text_pwd_error));
                }
            }
        });
    }

    private String getMsgSubject() {
        // The subject depends only on the first attachment's type, so attachList must not be
        // empty. Types not listed give an empty string.
        String subject = "";
        BAAttach attach= attachList.get(0);
        switch (attach.getType()) {
            case 4:
                subject = context.getResources().getString(R.string.im_text_tiny_video);
                break;
            case 3:
                subject = context.getResources().getString(R.string.im_text_voice);
                break;
            case 2:
                subject = context.getResources().getString(R.string.im_text_image);
                break;
            case 1:
                subject = context.getResources().getString(R.string.im_text_folder);
                break;
            case 0:
                subject = context.getResources().getString(R.string.im_text_file);
                break;
            case 7:
                subject = "[Custom]";
                break;
            case 10003:
            case 10001:
            case 10002:
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // For text, the leading run is rebuilt with the same rules as the display, so
                // mentions appear as "@name".
                getNextTextContent(attachList, 0, sb);
                try {
                    subject = BAChatSmiley.getInstance().strToSmiley(sb).toString();
                } catch (NullPointerException npe) {
                    subject = BAChatSmiley.getInstance().strToSmiley(sb).toString();
                }
                break;
        }
        return subject;
    }

    private TextView createSignView() {
        // Only direction 0 messages that carry the 0x20000 flag get a placeholder.
        if (direction != 0 || (msg.getFlag() & 0x20000) == 0) {
            return null;
        }

        // Already opened: views is emptied so the rebuild starts clean, and returning null lets
        // createViews go on to the real content.
        if ("1".equals(msg.getMsgExtType())) {
            views.clear();
            return null;
        } else {
            TextView view = createTextView();
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setAutoLinkMask(Linkify.ALL);
            view.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
            view.setText(context.getString(R.string.im_sign_msg_hint));
            // The context is cast to BABaseChatActivity here.
            view.setMaxWidth(BAUtil.dp2px((BABaseChatActivity) context, 200));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputPassDialog();
                }
            });
            return view;
        }
    }


    private TextView createBurnView() {
        // Only direction 0 messages that carry the 0x1000000 flag are hidden behind this
        // placeholder.
        if (direction != 0 || (msg.getFlag() & 0x1000000) == 0) {
            return null;
        }
        // Attachments are read again from the database. Any type 2 part makes this return null, so
        // each picture gets its own hidden view from createBurnImgView.
        for (BAAttach attach : BADataHelper.getAttachs(context, msg.getId())) {
            if (attach.getType() == 2) {
                return null;
            }
        }
        // Ext type "12" marks the message as opened. views is cleared, and the normal content is
        // built.
        if (("12").equals(msg.getMsgExtType())) {
            views.clear();
            return null;
        } else {
            TextView view = createTextView();
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setAutoLinkMask(Linkify.ALL);
            view.setTextColor(context.getResources().getColor(R.color.colorTextFocused));
            view.setText("您有一条阅后即焚消息，点击查看");
            view.setMaxWidth(BAUtil.dp2px((BABaseChatActivity) context, 200));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String s = getMsgSubject();
                    msg.setMsgExtType("12");
                    // Opening saves ext type 12, the current time in milliseconds as ext data, and
                    // the subject, then rebuilds and rebinds.
                    msg.setExtData(System.currentTimeMillis() + "");
                    msg.setSubject(s);
                    BADataHelper.updateNormalMsgExtType(context, msg.getId(), 12, msg.getExtData(), s);
                    BAIM.getInstance().setNormalMsgRead((BANormalMsg) msg);
                    createViews();
                    bindViews(container);
                    Log.i("bachatadapter", "onClick: ");
                    // The timer and adapter.addDelMsg run only if setCountDownTimer supplied a
                    // timer.
                    if (countDownTimer != null) {
                        Log.i("bachatadapter", "onClick: ");
                        countDownTimer.start();
                        adapter.addDelMsg(msg);
                    }

                }
            });
            return view;
        }
    }

    private View createBurnImgView(final BAAttach attach) {
        // Same rule as createBurnView: direction 0 and the 0x1000000 flag.
        if (direction != 0 || (msg.getFlag() & 0x1000000) == 0) {
            return null;
        }

        // An opened picture clears views and returns null, so the loop shows it through
        // createScreenShotView.
        if (("12").equals(msg.getMsgExtType())) {
            views.clear();
            return null;
        } else {
            // Uses the same size rules as createScreenShotView, but no picture is drawn until the
            // user taps.
            final BAGifImageView iv = new BAGifImageView(context);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = BAUtil.dp2px((Activity) context, 150);
            iv.setAdjustViewBounds(true);
            iv.setMaxWidth(BAUtil.dp2px((Activity) context, 200));
            iv.setMaxHeight(BAUtil.dp2px((Activity) context, 150));
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Download the picture file if it does not exist yet.
            if (!attach.isFileExist()) {
                // First to get the file's name.
                String fileName = attach.getName();
                Log.i("hhhhh", "createScreenShotView: " + fileName);
                // Get the path of the file.
                if (fileName.endsWith("gif") || fileName.endsWith("GIF")) {
                    attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(attach.getName()));
                    adapter.setAttachListPath(attach);
                } else if (fileName.contains(".")) {
                    attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(fileName));
                    adapter.setAttachListPath(attach);
                } else {
                    attach.setPath(BAStaticPath.FILES_ATTACH_FOLDER + attachFileName(attach.getName()));
                    adapter.setAttachListPath(attach);
                }
                // Download the file, And set the download status listener
                BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                    @Override
                    public void onDownloading(BAAttach attach, int progress) {
                    }

                    @Override
                    public void onDownloadFailed(BAAttach attach, int resultCode) {
                        // Show download failed pic.
                        Runnable failedTask = new Runnable() {
                            @Override
                            public void run() {
                                iv.setImageResource(R.drawable.im_image_load_failed);
                            }
                        };
                        ((Activity) context).runOnUiThread(failedTask);
                    }

                    @Override
                    public void onDownloadOk(final BAAttach mattach) {
                    }
                });
            }
            // Set the click event.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening saves ext type 12, rebuilds, rebinds and then shows the gallery. If
                    // the file is not yet local, the same steps run on the UI thread once its
                    // download finishes.
                    if (attach.isFileExist()) {
                        // A picture exists, mark it as read and display the picture.
                            String s = getMsgSubject();
                            msg.setMsgExtType("12");
                            msg.setExtData(System.currentTimeMillis() + "");
                            msg.setSubject(s);
                            BADataHelper.updateNormalMsgExtType(context, msg.getId(), 12, msg.getExtData(), s);
                            BAIM.getInstance().setNormalMsgRead((BANormalMsg) msg);
                            createViews();
                            bindViews(container);
                            Log.i("bachatadapter", "onClick: ");
                            if (countDownTimer != null) {
                                Log.i("bachatadapter", "onClick: ");
                                countDownTimer.start();

                                adapter.addDelMsg(msg);

                            }
                            viewImage((ImageView) v, attach);
                    } else {
                        // The image does not exist, first download the image.
                        BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
                            @Override
                            public void onDownloading(BAAttach attach, int progress) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BAToastUtils.showShortToast(R.string.im_file_not_downloading);
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFailed(BAAttach attach, int resultCode) {
                                ((Activity) context).runOnUiThread(new Runnable() {

                                    // Display the toast
                                    @Override
                                    public void run() {
                                        BAToastUtils.showShortToast(R.string.im_file_not_download_or_not_exist);
                                    }
                                });
                            }

                            @Override
                            public void onDownloadOk(final BAAttach mattach) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String s = getMsgSubject();
                                        msg.setMsgExtType("12");
                                        msg.setExtData(System.currentTimeMillis() + "");
                                        msg.setSubject(s);
                                        BADataHelper.updateNormalMsgExtType(context, msg.getId(), 12, msg.getExtData(), s);
                                        BAIM.getInstance().setNormalMsgRead((BANormalMsg) msg);
                                        createViews();
                                        bindViews(container);
                                        Log.i("bachatadapter", "onClick: ");
                                        if (countDownTimer != null) {
                                            Log.i("bachatadapter", "onClick: ");
                                            countDownTimer.start();

                                            adapter.addDelMsg(msg);
                                        }
                                        viewImage((ImageView) v, mattach);
                                    }
                                });
                            }
                        });
                    }
                }
            });
            setMsgPopup(iv, null);
            return iv;
        }
    }

    public void setCountDownTimer(CountDownTimer countDownTimer) {
        // The previous timer is cancelled before it is replaced, so at most one timer is kept per
        // layout. Passing null only cancels it.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = countDownTimer;
    }

    public void revokeMsg(BAMessage msg) {
        if (msg == null) {
            return;
        }
        BARevokeMsg revokeMsg = new BARevokeMsg();
        // For a two-part [10003, 10006] message, the revoke targets the message id stored on the
        // first attachment, and msg is replaced with that message looked up from the database.
        if (this.attachList.size() == 2 && this.attachList.get(0).getType() == 10003 &&
                this.attachList.get(1).getType() == 10006) {
            revokeMsg.setMsgId(this.attachList.get(0).getMsgID());
            if (msg instanceof BAGroupMsg) {
                msg = BADataHelper.getGMsgByID(context, this.attachList.get(0).getMsgID());
            } else {
                msg = BADataHelper.getNormalMsgByID(context, this.attachList.get(0).getMsgID());
            }
        } else {
            revokeMsg.setMsgId(msg.getId());
        }

        // The 0x1000000 flag is passed on as the burn setting of the revoke.
        if ((msg.getFlag() & 0x1000000) != 0)
            revokeMsg.setBurn(true);
        else
            revokeMsg.setBurn(false);
        revokeMsg.setIsadmin(msg.getIsadmin());

        revokeMsg.setDataPath(msg.getDataPath());

        // The send date is taken from getDate(false) as a string.
        String tmp = String.valueOf(msg.getDate(false));
        revokeMsg.setSendDate(tmp + "");

        if (msg instanceof BAGroupMsg) {
            BAGroupMsg gm = (BAGroupMsg) msg;
            revokeMsg.setGroupId(gm.getGroupID());
        }

        // Collects the ids of types 0 to 4, each followed by a comma: ids "a" and "b" give "a,b,",
        // and none gives "". This walks this layout's own attachList.
        String fGuid = "";
        for (BAAttach attach : attachList) {
            if (attach.getType() == 1 || attach.getType() == 0 ||
                    attach.getType() == 2 || attach.getType() == 3 ||
                    attach.getType() == 4) {
                fGuid += attach.getId() + ",";
            }
        }
        revokeMsg.setfGuid(fGuid);

        BAIM.getInstance().revokeMsg(revokeMsg);
    }

    private void forwardMsg() {
        if (msg == null) {
            return;
        }
        // For 0x20000 messages the subject is replaced with getMsgSubject before forwarding, and
        // this change stays on msg.
        if ((msg.getFlag() & 0x20000) != 0) {
            msg.setSubject(getMsgSubject());
        }
        Intent intent = new Intent(context, SendToActivity.class);
        // The message travels to SendToActivity under the CHAT_FORWARD_MSG extra.
        intent.putExtra(CHAT_FORWARD_MSG, msg);
        context.startActivity(intent);

    }

    private void selectForwardDialog() {

        // The first two entries of this string array label the two choices.
        String[] msgForwardMode = context.getResources().getStringArray(R.array.im_forward_array);
        final BABottomPushPopupWindow forwardPopWindow = new BABottomPushPopupWindow(context);

        View forwardPopView = forwardPopWindow.initView(R.layout.im_popup_menu_two_select_item);
        TextView tvItem1 = forwardPopView.findViewById(R.id.tv_item_1);
        tvItem1.setTextSize(18);
        TextView tvItem2 = forwardPopView.findViewById(R.id.tv_item_2);
        tvItem2.setTextSize(18);
        TextView tvConfirmItem = forwardPopView.findViewById(R.id.tv_cancel_item);
        tvConfirmItem.setTextSize(18);
        tvItem1.setText(msgForwardMode[0]);
        tvItem1.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        tvItem2.setText(msgForwardMode[1]);
        tvItem2.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        tvConfirmItem.setText(R.string.im_text_cancel);
        tvConfirmItem.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        // Set listener.

        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first choice opens the organisation contact list with the message attached.
                Intent intent = new Intent(context, BAContactOrgListActivity.class);
                intent.putExtra(CHAT_FORWARD_MSG, msg);
                context.startActivity(intent);
                forwardPopWindow.dismiss();
            }
        });
        tvItem2.setOnClickListener(new View.OnClickListener() {

            // The message is forwarded to the discuss group.
            @Override
            public void onClick(View v) {
                // The group list is opened with an empty contactID, contactType 5 and the message.
                Intent intent1 = new Intent(context, BAContactGroupListActivity.class);
                intent1.putExtra("contactID", new String());
                intent1.putExtra("contactType", 5);
                intent1.putExtra(CHAT_FORWARD_MSG, msg);
                context.startActivity(intent1);
                forwardPopWindow.dismiss();
            }
        });
        tvConfirmItem.setOnClickListener(new View.OnClickListener() {

            // Cancel forwarding.
            @Override
            public void onClick(View v) {
                forwardPopWindow.dismiss();
            }
        });
        forwardPopWindow.show((Activity) context);
    }

    private void selectDeleteDialog() {

        new BABottomMenuDialog(context)
                .setCancelColor(R.color.colorPopupItemEnable)
                .addItem(context.getString(R.string.im_text_msg_delete),
                        R.color.colorPopupItemDisable, true)
                .addItem(context.getString(R.string.im_text_delete), R.color.colorPopupItemConfirm)
                .setItemOnclickListener(position -> {
                    // Only position 1 deletes. The message is removed through BAIM and then from
                    // the adapter's list.
                    if (position == 1) {
                        List<BAMessage> msgList = new ArrayList<>(1);
                        msgList.add(msg);
                        BAIM.getInstance().deleteMsgs(msgList);
                        adapter.deleteMsgList(msgList);
                    }
                }).show();
    }

    private void loadImage(final BAGifImageView view, final BAAttach attach) {
        String path = attach.getPath();
        // Paths of 4 characters or fewer load nothing. The last three characters choose the
        // loader: "gif" or "GIF" uses setImageURI on the gif view, and anything else uses Glide.
        // For example, "a/b.jpg" ends in "jpg" and goes to Glide.
        if (path.length() > 4) {
            String gif = path.substring(path.length() - 3);
            if ("gif".equals(gif) || "GIF".equals(gif)) {
                view.setImageURI(BAUtil.getUri(context, new File(attach.getPath())));
            } else {
                ImageLoaderUtils.loadMsgImage(context, view, path, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean
                            isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Undoes the 150dp placeholder height so the view fits the picture.
                        // Returning false lets Glide set the resource as usual.
                        view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Reads an app card from XML text and returns null if parsing or reading fails.
     */
    private BAApp fromBodyXml(String xmlString) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser mXmlPullParser = factory.newPullParser();
            mXmlPullParser.setInput(new StringReader(xmlString));
            int eventType = mXmlPullParser.getEventType();
            BAApp app = new BAApp();
            // Walks every event to the end of the document. Each known start tag takes its element
            // text through nextText, and unknown tags are skipped.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = mXmlPullParser.getName();
                        if (nodeName.equals("app_name")) {
                            app.setName(mXmlPullParser.nextText());
                        } else if (nodeName.equals("app_code")) {
                            app.setCode(mXmlPullParser.nextText());
                        } else if (nodeName.equals("target")) {
                            app.setUrl(mXmlPullParser.nextText());
                        } else if (nodeName.equals("icon")) {
                            app.setIcon(mXmlPullParser.nextText());
                        } else if (nodeName.equals("title")) {
                            app.setTitle(mXmlPullParser.nextText());
                        } else if (nodeName.equals("desc")) {
                            app.setDesc(mXmlPullParser.nextText());
                        } else if (nodeName.equals("target_type")) {
                            String targetType = mXmlPullParser.nextText();
                            // An empty target_type defaults to 1, which toWebActivity opens in the
                            // app's own web screen.
                            if (TextUtils.isEmpty(targetType)) {
                                app.setTargetType(1);
                            } else {
                                app.setTargetType(Integer.valueOf(targetType));
                            }
                        } else if (nodeName.equals("ext")) {
                            app.setExtData(mXmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = mXmlPullParser.next();
            }
            // Tags that are missing leave their fields unset on the returned app.
            return app;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void toWebActivity(final BAApp app) {
        // A one-element array lets the background step replace the default BAExtData that
        // onPostExecute reads. Without ext data, the empty default stays.
        final BAExtData[] data = {new BAExtData()};
        final String extData = app.getExtData();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                if (!TextUtils.isEmpty(extData)) {
                    Gson gson = new Gson();
                    data[0] = gson.fromJson(extData, BAExtData.class);
                }
                String replace = "";
                // A target_mobile in the ext JSON overrides the app's own URL. Either one goes
                // through replaceUrlParams, then "[token]" is replaced with a token fetched from
                // the server, all on the background thread.
                if (TextUtils.isEmpty(data[0].getTarget_mobile())) {
                    replace = BAUtil.replaceUrlParams(app.getUrl());
                } else {
                    replace = BAUtil.replaceUrlParams(data[0].getTarget_mobile());
                }
                replace = replace.replace("[token]", BAUtil.getTokenFormServer());
                return replace;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                waitingDialog.dismiss();
                int targetType = 1;
                // target_type_mobile from the ext data overrides the app's target type. Type 1
                // opens the in-app web screen, or the article screen with title, desc and icon
                // when the app URL contains getSharedArticleDetail; type 2 hands the URL to
                // ACTION_VIEW; any other value shows a toast.
                if (TextUtils.isEmpty(data[0].getTarget_type_mobile())) {
                    targetType = app.getTargetType();
                } else {
                    targetType = Integer.valueOf(data[0].getTarget_type_mobile());
                }
                if (targetType == 1) {
                    Intent intent = new Intent();
                    if (app.getUrl().contains("getSharedArticleDetail")) {
                        intent.setClass(context, BAOfficialWebActivity.class);
                        intent.putExtra("articleTitle", app.getTitle());
                        intent.putExtra("articleDesc", app.getDesc());
                        intent.putExtra("articleIcon", app.getIcon());
                    } else {
                        intent.setClass(context, BAWebActivity.class);
                    }
                    intent.setData(Uri.parse(s));
                    context.startActivity(intent);
                } else if (targetType == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(s));
                    context.startActivity(intent);
                } else {
                    BAToastUtils.showShortToast(R.string.im_forbid_show_user_infos);
                }
            }
        }.execute();
    }

    public List<View> getViews() {
        return views;
    }

    public void setViewsEnabled(boolean enabled) {
        // Applies the same enabled state to every view built by createViews.
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Returns the listener from the last file row built, or null while no file row exists.
     */
    public BIFileULDListener getUldListener() {
        return uldListener;
    }

    public BIFileDldListener getDldListener() {
        return dldListener;
    }

    private boolean isFile(int type) {
        // Used by the forward rule in setMsgPopup: every type other than 10003 and 5 counts as a
        // file here.
        return type != 10003 && type != 5;
    }

    /**
     * Returns the last path segment of name, so "dir/sub/pic.jpg" becomes "pic.jpg". "." and ".."
     * become "_", so a name cannot point at a folder, and null is returned as is.
     */
    private static String attachFileName(String name) {
        if (name == null) {
            return name;
        }
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return "_";
        }
        return fileName;
    }
}
