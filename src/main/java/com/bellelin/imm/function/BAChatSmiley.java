/*
 * Turns smiley text codes in chat text into inline images and supplies the smiley drawables for a
 * picker. The constructor loads one drawable per id in mSmileIDs and reads the code strings from
 * the smiley_array resource. It pairs the i-th code with the i-th drawable in a map and compiles
 * one regex that matches any code. strToSmiley then uses the regex to find codes and the map to
 * pick each image. The steps in the constructor must keep their order, because the map and the
 * regex read fields filled by earlier steps.
 */
package com.bellelin.imm.function;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bellelin.imm.R;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.util.VerticalImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BAChatSmiley {

    private static BAChatSmiley instance;
    public static final int DEFAULT_SMILEY_TEXTS = R.array.smiley_array;

    private final HashMap<String, Drawable> smileyToRes;
    private final Pattern pattern;
    private final String[] smileyTexts;
    /**
     * 获取上下文
     */
    private final Context context = IMLibsUtils.getContext();

    /**
     * 表情图片数组
     */
    public final int[] mSmileIDs = new int[]{
            R.drawable.im_smiley_0, R.drawable.im_smiley_1, R.drawable.im_smiley_2, R.drawable.im_smiley_3,
            R.drawable.im_smiley_4, R.drawable.im_smiley_5, R.drawable.im_smiley_6, R.drawable.im_smiley_7,
            R.drawable.im_smiley_8, R.drawable.im_smiley_9, R.drawable.im_smiley_10, R.drawable.im_smiley_11,
            R.drawable.im_smiley_12, R.drawable.im_smiley_13, R.drawable.im_smiley_14, R.drawable.im_smiley_15,
            R.drawable.im_smiley_16, R.drawable.im_smiley_17, R.drawable.im_smiley_18, R.drawable.im_smiley_19,
            R.drawable.im_smiley_20, R.drawable.im_smiley_21, R.drawable.im_smiley_22, R.drawable.im_smiley_23,
            R.drawable.im_smiley_24, R.drawable.im_smiley_25, R.drawable.im_smiley_26, R.drawable.im_smiley_27,
            R.drawable.im_smiley_28, R.drawable.im_smiley_29, R.drawable.im_smiley_30, R.drawable.im_smiley_31,
            R.drawable.im_smiley_32, R.drawable.im_smiley_33, R.drawable.im_smiley_34, R.drawable.im_smiley_35,
            R.drawable.im_smiley_36, R.drawable.im_smiley_37, R.drawable.im_smiley_38, R.drawable.im_smiley_39,
            R.drawable.im_smiley_40, R.drawable.im_smiley_41, R.drawable.im_smiley_42, R.drawable.im_smiley_43,
            R.drawable.im_smiley_44, R.drawable.im_smiley_45, R.drawable.im_smiley_46, R.drawable.im_smiley_47,
            R.drawable.im_smiley_48, R.drawable.im_smiley_49, R.drawable.im_smiley_50, R.drawable.im_smiley_51,
            R.drawable.im_smiley_52, R.drawable.im_smiley_53, R.drawable.im_smiley_54, R.drawable.im_smiley_55,
            R.drawable.im_smiley_56, R.drawable.im_smiley_57
    };

    private List<Drawable> smileyList;

    /**
     * Creates the instance on the first call; later calls return the stored one, unless the public
     * constructor has replaced it.
     */
    public static BAChatSmiley getInstance() {
        if (null == instance) {
            synchronized (BAChatSmiley.class) {
                if (null == instance) {
                    instance = new BAChatSmiley();
                }
            }
        }
        return instance;
    }

    public List<Drawable> getSmileyList() {
        return smileyList;
    }

    /**
     * Returns null rather than throwing for an index outside 0 to getSmileyCount() - 1; with 58
     * ids that range is 0 to 57.
     */
    public Drawable getSmileyImage(int position) {
        if (position >= 0 && position < getSmileyCount()) {
            return smileyList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 初始化表情图片
     */
    private void initSmileyImage() {
        smileyList = new ArrayList<Drawable>();

        int size = mSmileIDs.length;
        Drawable dr;
        for (int i = 0; i < size; i++) {
            dr = context.getResources().getDrawable(mSmileIDs[i]);
            smileyList.add(dr);
        }

    }

    /**
     * Loads each drawable again from resources on every call instead of returning smileyList,
     * whose entries strToSmiley resizes with setBounds.
     */
    public List<Drawable> getSmileyListCopy() {
        List<Drawable> listCopy = new ArrayList<Drawable>();

        Drawable dr;
        for (int id : mSmileIDs) {
            dr = context.getResources().getDrawable(id);
            listCopy.add(dr);
        }
        return listCopy;
    }

    public int getSmileyCount() {
        return smileyList.size();
    }

    /**
     * initSmileyImage must run before buildSmileyToRes, which reads smileyList, and smileyTexts
     * must be set before both builders. Assigning instance here makes any directly constructed
     * object the shared one.
     */
    public BAChatSmiley() {

        initSmileyImage();

        smileyTexts = context.getResources().getStringArray(DEFAULT_SMILEY_TEXTS);
        smileyToRes = buildSmileyToRes();
        pattern = buildPattern();
        instance = this;
    }

    /**
     * Pairs codes and images by position, so the string array must have no more entries than
     * mSmileIDs or smileyList.get(i) throws; if a code appears twice, the later drawable wins.
     */
    private HashMap<String, Drawable> buildSmileyToRes() {

        HashMap<String, Drawable> smileyToRes = new HashMap<String, Drawable>(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            smileyToRes.put(smileyTexts[i], smileyList.get(i));
        }
        return smileyToRes;
    }

    /**
     * Quotes each code so regex symbols in it are taken literally, joins the codes with '|' and
     * swaps the trailing '|' for ')'; codes "a" and "b" give (\Qa\E|\Qb\E). Alternatives are tried
     * left to right, so when one code is a prefix of another, the one earlier in the array is
     * matched.
     */
    private Pattern buildPattern() {
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * Renders the code at that array position as an image span; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public CharSequence getSmileyByIndex(int index) {
        return strToSmiley(smileyTexts[index]);
    }

    public CharSequence strToSmiley(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            Drawable dr = smileyToRes.get(matcher.group());
            // Sizes the shared drawable to its minimum width and height, since the span takes its
            // size from these bounds.
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            // Each code found becomes one span over exactly its characters; text between codes is
            // left as it is, and text with no codes comes back without spans.
            builder.setSpan(new VerticalImageSpan(dr, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest value instead of truncating: 10.3 dp at density 2.0
        // gives 20.6 + 0.5 = 21.1, cast to 21.
        return (int) (dpValue * scale + 0.5f);
    }
}
