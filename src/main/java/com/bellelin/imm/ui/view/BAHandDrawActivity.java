/*
 * Lets the user draw over the image named by the "image_path" extra, pick a pen color from a row
 * of generated swatches, undo strokes, save the result, or send it back to the caller. The drawing
 * surface is a BABorderView created in code and added to the ll_container layout. A receiver
 * registered in onCreate and removed in onDestroy closes the color row when an ACTION_LINE_TOUCH
 * broadcast with "isTouch" true arrives. Sending returns the saved image path with ENSURE_BACK
 * false; confirming the back dialog returns ENSURE_BACK true with no path. The chosen swatch
 * position lives in index and is passed to the view as the pen type.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BABorderView;
import com.bellelin.imm.ui.widget.BAMarkPath;
import com.bellelin.imm.util.BitmapUtils;

public class BAHandDrawActivity extends BABaseActivity {
    private Button penBtn;
    private LinearLayout penColorLayout;


    public static final int PICTURE_REQUEST_GALLERY = 0x200;// 从相册获取图片
    public final static String HAND_IMAGE_PATH = "hand_image_path";
    public final static String ENSURE_BACK = "ensure_back";
    private BABorderView mBABorderView;
    public static final String ACTION_LINE_TOUCH = "com.bellelin.imm.lineTouch";
    /**
     * Position in BAMarkPath.m_penColors of the selected color; it starts at 0 and that swatch
     * gets the ring.
     */
    private int index = 0;
    /**
     * Keeps register from adding the receiver twice and onDestroy from unregistering one that was
     * never registered, which Android rejects with an IllegalArgumentException.
     */
    private boolean isRegister = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_hand_draw_activity);
        ButterKnife.bind(this);

        initTitleView(findViewById(R.id.view_chant_title));
        titleName.setText(R.string.handDraw);

        Context ctx = getApplicationContext();
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_container);
        penColorLayout = (LinearLayout)findViewById(R.id.layout);
        penBtn = (Button)findViewById(R.id.pen);
        // Must run after penColorLayout is looked up, since it adds the swatch buttons into that
        // layout.
        invalidate();

        mBABorderView = new BABorderView(ctx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.END_OF);
        ll.addView(mBABorderView, layoutParams);

        String bitMapPath = getIntent().getStringExtra("image_path");
        // Decoded by BitmapUtils with a 720 by 720 target size.
        final Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(bitMapPath,720,720);
        mBABorderView.setImageView(bitmap);
        // The same bitmap is set again from a Runnable posted to the view, which runs on the UI
        // thread after onCreate returns and the view is attached.
        mBABorderView.post(new Runnable() {
            @Override
            public void run() {
                mBABorderView.setImageView(bitmap);
            }
        });

        register();
    }

    private void register(){
        if(isRegister){
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LINE_TOUCH);
        registerReceiver(receiver,intentFilter);

        isRegister = true;
    }

    @Override
    protected void onDestroy() {
        if (isRegister) {
            unregisterReceiver(receiver);
            isRegister = false;
        }
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with isTouch true act, and only when the color row is open: they
            // close it and reset the pen button.
            if (ACTION_LINE_TOUCH.equals(intent.getAction()) && intent.getBooleanExtra("isTouch",false)==true) {
                if(penColorLayout.getVisibility()==View.VISIBLE){
                    penColorLayout.setVisibility(View.GONE);
                    penBtn.setBackgroundResource(R.drawable.im_pen_btn_normal);
                }
            }
        }
    };

    /**
     * Dispatches by view id to undo, send, save or color selection; any other id does nothing.
     */
    @OnClick({4891, 4537, 4496, 4378})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.undo_path) {
            undoPath();
        }
        else if(viewId == R.id.send_result){
            sendResultImage();
        }
        else if(viewId == R.id.save_result){
            saveResultImage();
        }
        else if(viewId == R.id.pen){
            colorSelect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An image picked from the gallery replaces the current one; a null result is ignored.
        if (requestCode == PICTURE_REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            Bitmap bitmap = BitmapUtils.getBitmapPathFromData(data,getApplicationContext());

            mBABorderView.setImageView(bitmap);

        }
    }

    public void undoPath(){
        mBABorderView.undo();
    }

    /**
     * Shows the result bitmap on the view as the cutout, then saves it under the "save" name.
     */
    public void saveResultImage(){
        Bitmap bitmap = mBABorderView.getResultBitmap();
        mBABorderView.setCutoutImage(bitmap);

        BitmapUtils.saveBitmap(bitmap,"save",getApplicationContext(),false);
    }

    /**
     * The path returned under HAND_IMAGE_PATH is read from BitmapUtils after saveBitmap runs, so
     * the save must come first.
     */
    public void sendResultImage(){
        Bitmap bitmap = mBABorderView.getResultBitmap();
        mBABorderView.setCutoutImage(bitmap);

        BitmapUtils.saveBitmap(bitmap,"send",getApplicationContext(),true);
        String imagePath = BitmapUtils.getImagePath();
        Intent intent = new Intent();
        intent.putExtra( HAND_IMAGE_PATH, imagePath );
        intent.putExtra( ENSURE_BACK, false );
        setResult( RESULT_OK, intent );
        finish();
    }

    /**
     * Toggles the color row between VISIBLE and GONE and swaps the pen button background to match;
     * a row that is INVISIBLE is left unchanged.
     */
    public void colorSelect(){
        if (penColorLayout.getVisibility() == View.VISIBLE) {
            penColorLayout.setVisibility(View.GONE);
            penBtn.setBackgroundResource(R.drawable.im_pen_btn_normal);
        } else if (penColorLayout.getVisibility() == View.GONE) {
            penColorLayout.setVisibility(View.VISIBLE);
            penBtn.setBackgroundResource(R.drawable.im_pen_btn_pressed);
        }
    }

    @Override
    public void onBackPressed() {
        // Confirming returns RESULT_OK with ENSURE_BACK true, so callers must check that flag, not
        // the result code, to tell leaving apart from sending.
        new AlertDialog.Builder(this).setTitle(R.string.im_text_reminder).setMessage("确认退出？").setNegativeButton(R.string.im_text_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra( ENSURE_BACK, true);
                setResult( RESULT_OK, intent );
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * Builds one 60 by 60 swatch per pen color: a filled circle of radius 25 at the center (30,
     * 30), plus, for the selected index, a half-transparent green ring of radius 28 with stroke
     * width 2.
     */
    private void invalidate(){
        final int length = BAMarkPath.m_penColors.length;
        for(int i = 0; i<length;i++){
            final ImageButton imageButton = new ImageButton(this);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // 创建位图
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_4444);
            // 创建画布
            Canvas canvas = new Canvas(bitmap);
            if (index == i){
                //画绿色的空心圆
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(128, 0, 253, 77));
                paint.setStrokeWidth(2.0f);
                canvas.drawCircle(30, 30, 28.0f, paint);
            }

            paint.setColor(BAMarkPath.m_penColors[i]);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(30, 30, 25.0f, paint);
            // A weight of 1 spreads the swatches evenly across the row.
            imageButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1));
            imageButton.setImageBitmap(bitmap);
            imageButton.setBackgroundColor(5395026);
            penColorLayout.addView(imageButton);

            final int finalIndex = i;
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rebuilding the whole row moves the selection ring to the tapped swatch
                    // before the pen type is set on the view.
                    index = finalIndex;
                    penColorLayout.removeAllViews();
                    invalidate();

                    mBABorderView.setPenType(index);
                }
            });
        }
    }
}
