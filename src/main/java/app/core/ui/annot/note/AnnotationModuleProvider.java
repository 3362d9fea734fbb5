package app.core.ui.annot.note;

import android.graphics.RectF;

import com.mivabex.sdk.common.DateTime;

/**
 * The properties of an annotation that is about to be added: where it sits, its style and text,
 * and the module that makes it.
 */
public interface AnnotationModuleProvider {

    int getPageIndex();

    RectF getBounds();

    int getColor();

    float getOpacity();

    int getBorderWidth();

    DateTime getModifiedDate();

    String getAuthor();

    String getSubject();

    String getContents();

    String getIntent();

    int getType();

    String getModuleName();

    String getIcon();
}
