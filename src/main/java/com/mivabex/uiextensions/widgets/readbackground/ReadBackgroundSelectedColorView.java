/*
 * Builds a colour selection panel with one custom swatch, four preset swatches and an embedded
 * colour picker. The current choice is shown by drawing a highlight background behind the matching
 * swatch's parent. The constructor inflates the views, adds the picker and attaches the click
 * listeners, in that order. The type field decides whether the custom colour is saved under a
 * background or a text preference key, and the static access helpers let outside listener classes
 * read and change the current colour, the custom colour and the highlight.
 */
package com.mivabex.uiextensions.widgets.readbackground;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivabex.sdk.utils.SpHelper;
import com.mivabex.uiextensions.R;

import app.ui.internal.settings.readbackground.ColorPickListener;
import app.ui.internal.settings.readbackground.BlackColorClickListener;
import app.ui.internal.settings.readbackground.CurrentColorClickListener;
import app.ui.internal.settings.readbackground.GrayColorClickListener;
import app.ui.internal.settings.readbackground.DarkGrayColorClickListener;
import app.ui.internal.settings.readbackground.WhiteColorClickListener;
import app.ofd.freetext.util.DisplayUtils;

public class ReadBackgroundSelectedColorView {
    public Context context;
    /**
     * Current selection, stored with alpha forced to 0xFF by initColor and read through
     * getCurColor and accessCurColor.
     */
    public int curColor;
    /**
     * Opaque form of the last custom colour, which highlightColor compares against first.
     */
    public int customColor;
    public ImageView customColorView;
    public ImageView defaultColorView1;
    public ImageView defaultColorView2;
    public ImageView defaultColorView3;
    public ImageView defaultColorView4;
    public ReadBackgroundColorPicker colorPicker;
    public View contentView;
    public RelativeLayout pickerLayout;
    /**
     * In setCustomColor, 0 selects the background-colour preference key and any other value
     * selects the text-colour key.
     */
    public int type;

    public ReadBackgroundSelectedColorView(Context context,int type) {
        this.context = context;
        this.type=type;
        // findViews must run first, because initPicker needs pickerLayout and setListeners needs
        // the swatch views.
        findViews(context);
        initPicker(context);
        setListeners();
    }

    public static void accessHighlightColor(ReadBackgroundSelectedColorView view, int color) {
        view.highlightColor(color);
    }

    public static void accessHighlightIndex(ReadBackgroundSelectedColorView view, int index) {
        view.highlightIndex(index);
    }

    public static void accessSetCustomColor(ReadBackgroundSelectedColorView view, int color) {
        view.setCustomColor(color);
    }

    public static int accessCurColor(ReadBackgroundSelectedColorView view) {
        return view.curColor;
    }

    public static ReadBackgroundColorPicker accessColorPicker(ReadBackgroundSelectedColorView view) {
        return view.colorPicker;
    }

    /**
     * Sets the current colour without changing the highlight and returns the same value.
     */
    public static int assignCurColor(ReadBackgroundSelectedColorView view, int curColor) {
        view.curColor = curColor;
        return curColor;
    }

    public View getContentView(){
        return contentView;
    }

    public int getCurColor(){
        return curColor;
    }

    /**
     * Alpha is forced to opaque, so 0x00FFFFFF becomes 0xFFFFFFFF, which equals Color.WHITE and
     * highlights the first preset unless the custom colour is also white. The picker gets the raw
     * custom colour, while the swatch shows its opaque form.
     */
    public void initColor(int curColor,int customColor){
        this.curColor=curColor|0XFF000000;
        this.setCustomColor(customColor);
        colorPicker.setColor(customColor);
        highlightColor(this.curColor);
    }

    /**
     * Index 0 is the custom swatch and 1 to 4 are the presets in layout order. Any other index
     * leaves every highlight cleared.
     */
    public final void highlightIndex(int index) {


        clearBackgrounds();

        if (index == 0) {
            ((View) customColorView.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (index == 1) {
            ((View) defaultColorView1.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (index == 2) {
            ((View) defaultColorView2.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (index == 3) {
            ((View) defaultColorView3.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (index == 4) {
            ((View) defaultColorView4.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        }

    }

    public final void findViews(Context context) {
        // Chooses the tablet or phone layout, and whichever is chosen must contain all six ids
        // looked up below.
        if (DisplayUtils.isTablet(this.context)) {
            contentView = View.inflate(context, R.layout.read_select_color_layout_pad, null);
        } else {
            contentView = View.inflate(context, R.layout.read_select_color_layout_phone, null);
        }

        customColorView = (ImageView) contentView.findViewById(R.id.read_custom_color_custom_view);
        defaultColorView1 = (ImageView) contentView.findViewById(R.id.read_custom_color_def_view1);
        defaultColorView2 = (ImageView) contentView.findViewById(R.id.read_custom_color_def_view2);
        defaultColorView3 = (ImageView) contentView.findViewById(R.id.read_custom_color_def_view3);
        defaultColorView4 = (ImageView) contentView.findViewById(R.id.read_custom_color_def_view4);
        pickerLayout = (RelativeLayout) contentView.findViewById(R.id.read_select_color_picker_layout);


    }

    public final void initPicker(Context context) {
        colorPicker = new ReadBackgroundColorPicker(context);
        pickerLayout.addView(colorPicker);
        // Colour changes in the picker go to a ColorPickListener that holds this view.
        colorPicker.setOnColorChangedListener(new ColorPickListener(this));
    }

    public final void setListeners() {
        customColorView.setOnClickListener(new CurrentColorClickListener(this));

        defaultColorView1.setOnClickListener(new WhiteColorClickListener(this));

        defaultColorView2.setOnClickListener(new GrayColorClickListener(this));

        defaultColorView3.setOnClickListener(new DarkGrayColorClickListener(this));

        defaultColorView4.setOnClickListener(new BlackColorClickListener(this));

    }

    public final void setCustomColor(int color) {
        // The raw colour, without forced alpha, is what gets saved, and it is written on every
        // call, including the one from initColor.
        SpHelper.getHelper(context).writeIntToPreference(this.type==0?"colorpicker_custom_background_color":"colorpicker_custom_text_color", color);

        this.customColor = color | 0XFF000000;
        this.customColorView.setImageDrawable(new ColorDrawable(this.customColor));
    }


    public final void highlightColor(int color) {

        clearBackgrounds();

        // The custom colour is checked first, so if it equals a preset colour the custom swatch is
        // the one highlighted. A colour that matches none of the five leaves nothing highlighted.
        if (color == customColor) {
            ((View) customColorView.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (color == Color.WHITE) {
            ((View) defaultColorView1.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (color == 0XFFD8D8D8) {
            ((View) defaultColorView2.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (color == 0XFFB0B0B0) {
            ((View) defaultColorView3.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        } else if (color == 0XFF000000) {
            ((View) defaultColorView4.getParent()).setBackgroundResource(R.drawable.pb_color_bg);
        }

    }

    /**
     * Highlights are drawn on each swatch's parent view, so every parent is reset to transparent
     * before one is marked.
     */
    public final void clearBackgrounds() {

        ((View) customColorView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ((View) defaultColorView1.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ((View) defaultColorView2.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ((View) defaultColorView3.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ((View) defaultColorView4.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }


}
