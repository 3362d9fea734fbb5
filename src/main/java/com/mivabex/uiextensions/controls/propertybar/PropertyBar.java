package com.mivabex.uiextensions.controls.propertybar;

import android.graphics.RectF;
import android.view.View;

/**
 * The popup where a tool's or an annotation's properties are picked: colour, opacity, line width,
 * font, icon, in tabs. A property is named by its flag (1 colour, 2 opacity, 4 line width, 8 font
 * name, 16 font size, 64 note icon, 256 scale, 512 scale switch, PROPERTY_FILEATTACH attachment
 * icon).
 */
public interface PropertyBar {
    long PROPERTY_FILEATTACH = 268435456L;

    /** Palettes of the tools. */
    int[] PB_COLORS_TEXT = {0xFF000000, 0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFFFF8C00, 0xFF800080, 0xFF808080, 0xFFFFFFFF};
    int[] PB_COLORS_PENCIL = {0xFF000000, 0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFFFF8C00, 0xFF800080, 0xFF00FFFF, 0xFFFF00FF, 0xFFFFFF00, 0xFF000080, 0xFF8B4513, 0xFF2F4F4F};
    int[] PB_COLORS_HIGHLIGHT = {0xFFFFFF00, 0xFF7FFF00, 0xFF00FFFF, 0xFFFF69B4, 0xFFFFA500, 0xFFADD8E6};
    int[] PB_COLORS_UNDERLINE = {0xFF0000FF, 0xFFFF0000, 0xFF008000, 0xFF000000, 0xFFFF8C00, 0xFF800080};
    int[] PB_COLORS_STRIKEOUT = {0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFF000000, 0xFFFF8C00, 0xFF800080};
    int[] PB_COLORS_SQUIGGLY = {0xFF008000, 0xFFFF0000, 0xFF0000FF, 0xFF000000, 0xFFFF8C00, 0xFF800080};
    int[] PB_COLORS_CARET = {0xFF800080, 0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFF000000, 0xFFFF8C00};
    int[] PB_COLORS_SQUARE = {0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFF000000, 0xFFFF8C00, 0xFF800080};
    int[] PB_COLORS_CIRCLE = {0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFF000000, 0xFFFF8C00, 0xFF800080};
    /** The typewriter's default colour is its tenth (TypewriterModule reads index 9). */
    int[] PB_COLORS_TYPEWRITER = {0xFF000000, 0xFFFF0000, 0xFF0000FF, 0xFF008000, 0xFFFF8C00, 0xFF800080,
            0xFF808080, 0xFF00BFFF, 0xFFA52A2A, 0xFFE60012};
    int[] PB_COLORS_FILEATTACHMENT = {0xFF1E6FD9, 0xFFFF0000, 0xFF008000, 0xFF000000, 0xFFFF8C00, 0xFF800080};
    /** Opacities in percent; the last is the default. */
    int[] PB_OPACITYS = {25, 50, 75, 100};
    float[] PB_FONTSIZES = {6f, 8f, 10f, 12f, 14f, 16f, 18f, 20f, 24f, 36f, 48f, 72f};
    String[] PB_FONTNAMES = {"Courier", "Helvetica", "Times", "\u5b8b\u4f53", "\u9ed1\u4f53", "\u6977\u4f53"};
    /** Note icon names (as a PDF names them) and the matching icon types. */
    String[] ICONNAMES = {"Comment", "Key", "Note", "Help", "NewParagraph", "Paragraph", "Insert"};
    int[] ICONTYPES = {1, 2, 3, 4, 5, 6, 7};
    /**
     * File attachment icon names by the class of the attached file: automatic, the file classes of
     * the attachment tool (video ... archive), other; the property bar lists them in this order.
     */
    String[] FILE_ATTACHMENT_ICON_NAMES_BY_CLASS = {"Auto", "Video", "Audio", "PDF", "OFD", "Text", "Word",
            "Excel", "PPT", "Image", "HTML", "3D", "Archive", "Other"};
    /** Stamp names, as a PDF names them. */
    String[] STAMP_SUBJECTS = {"Approved", "Completed", "Confidential", "Draft", "Emergency", "Expired", "Final",
            "Received", "Reviewed", "Revised", "Verified", "Void", "Accepted", "Initial", "Rejected", "SignHere",
            "Witness", "DynaApproved", "DynaConfidential", "DynaReceived", "DynaReviewed", "DynaRevised"};

    /** Told when the user picks a value of a property. */
    interface PropertyChangeListener {
        void onValueChanged(long property, int value);

        void onValueChanged(long property, float value);

        void onValueChanged(long property, String value);
    }

    /** Told when the bar is dismissed. */
    interface DismissListener {
        void onDismiss();
    }

    void addContentView(View view);

    void setArrowVisible(boolean isVisible);

    void setTopTitleVisible(boolean isVisible);

    void setPhoneFullScreen(boolean phoneFullScreen);

    int getCurrentTabIndex();

    /** Shows the property sections of the flags, and no others. */
    void reset(long tabFlags);

    void addTab(String title, int resid_img, String tag, int index);

    void addTab(String title, int index);

    void setCurrentTab(int index);

    void addCustomItem(long item, View itemView, int tabIndex, int index);

    void setPropertyChangeListener(PropertyChangeListener listener);

    PropertyChangeListener getPropertyChangeListener();

    boolean isShowing();

    void dismiss();

    View getContentView();

    int getItemIndex(long item);

    void setProperty(long property, int value);

    void setProperty(long property, String value);

    void setProperty(long property, float value);

    void setColors(int[] colors);

    /** A folder of extra fonts offered besides the built-in ones. */
    void setExtendFontPath(String path);

    /** The font file to use for the chosen font name. */
    void setFinalFontFile(String fontFile);

    void setDismissListener(DismissListener listener);

    void show(RectF rectF, boolean showMask);

    void update(RectF rectF);

    // ----- pdfline: the listener of the chosen values, as the 3D annotation handler names it
    interface i1illllll1Jlllllllll1lllllll extends PropertyChangeListener {
    }
}
