/*
 * Sets up the file-attachment annotation tool on an OFD view control. loadModule builds the tool
 * handler and a property bar, then an annotation view state that links back to this module and the
 * tool handler. It then restores the saved color and opacity and registers the draw and recovery
 * listeners, which unloadModule unregisters again. Most other methods forward to the tool handler
 * or the view state, so they need loadModule to have run first; before that, those fields are
 * null. The setters keep color, opacity and icon both in this module's fields and in the tool
 * handler.
 */
package app.ui.annot.menu.attach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

import annot.info.AbstractAnnotModule;
import app.ofd.freetext.util.PrefsHelper;
import app.reader.ui.annot.AnnotHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileAttachmentModule extends AbstractAnnotModule
{
    /**
     * Both listeners are built once, at construction, with a reference to this module. Because the
     * same instances are registered in loadModule and unregistered in unloadModule, unregistering
     * finds the objects that were registered.
     */
    public OFDViewCtrl.IDrawEventListener drawEventListener = new NoteDrawListener(this);
    public OFDViewCtrl.IRecoveryEventListener recoveryEventListener = new AnnotRecoveryListener(this);
    public Context context;
    public OFDViewCtrl ofdViewCtrl;
    public FileAttachmentToolHandler toolHandler;
    public AnnotViewState annotViewState;
    public PropertyBarImpl propertyBar;
    public ViewGroup parent;
    /**
     * Log tag used by loadModule, unloadModule and showPropertyBar.
     */
    public static String MODULE_TAG = "FileAttachmentModule";
    public int color;
    public int opacity;
    public String iconType;
    public AttachmentCallback callback;


    public FileAttachmentModule(Context context, ViewGroup parent, OFDViewCtrl ofdViewCtrl) {
        this.context = context;
        this.ofdViewCtrl = ofdViewCtrl;
        this.parent = parent;
    }

    // Static access to the annotation handler for the listener classes
    public static AnnotViewState getAnnotViewState(FileAttachmentModule module) {
        // Returns the same field as getHelper and getAnnotHandler, which stays null until
        // loadModule runs.
        return module.annotViewState;
    }

    // the annotation handler, for the module's draw and recovery listeners
    public static AnnotViewState getHelper(FileAttachmentModule module) {
        return module.annotViewState;
    }

    /** A tap on the page with the tool: the file to attach there is picked in the file browser. */
    public void onCommit() {
        // Opens the browser at the tool handler's touchPoint field, passing an empty attachment
        // list and a null callback.
        toolHandler.showFileBrowserAt(ofdViewCtrl, toolHandler.touchPoint, false, new ArrayList<RD_AttachmentItem>(), null);
    }

    /** Whether the file is small enough to be attached. */
    public boolean checkSize(String filePath) {
        return toolHandler.checkSize(filePath);
    }

    public FileAttachmentToolHandler getToolHandler() {
        return toolHandler;
    }
    @Override
    public AnnotHandler getAnnotHandler() {
        return annotViewState;
    }
    public AttachmentCallback getCallback(){
        return callback;
    }

    public int getCurrentColor() {
        // Reads the color from the tool handler rather than from the color field, although
        // setColor keeps the two equal.
        return toolHandler.getColor();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        toolHandler.setOpacity(opacity);
    }

    public boolean isContinuousCreate() {
        return toolHandler.getIsContinuousCreate();
    }

    @Override
    public String getName() {
        return "File attachment Module";
    }

    @Override
    public boolean loadModule() {
        LogUtil.d(MODULE_TAG, "loadModule() is Called!");
        // The tool handler must exist before initPropertyBar runs further down, because that
        // method calls into it.
        toolHandler = new FileAttachmentToolHandler(context, ofdViewCtrl, this, parent);
        propertyBar = new PropertyBarImpl(context, ofdViewCtrl, parent);
        toolHandler.setPropertyBar(propertyBar);
        annotViewState = new AnnotViewState(context, ofdViewCtrl, this, parent);
        annotViewState.setBaseModule(this);
        annotViewState.setToolHandler(toolHandler);
        annotViewState.setAnnotMenu(new annot.menu.AnnotMenuImpl(context, parent, ofdViewCtrl));
        // The view state gets its own, separate PropertyBarImpl, not the instance kept in the
        // propertyBar field.
        annotViewState.setPropertyBar(new PropertyBarImpl(context, ofdViewCtrl, parent));
        // Restores the saved settings only after the tool handler has its property bar.
        initPropertyBar(propertyBar);
        ofdViewCtrl.registerRecoveryEventListener(recoveryEventListener);
        ofdViewCtrl.registerDrawEventListener(drawEventListener);
        return true;
    }

    @Override
    public boolean unloadModule() {
        LogUtil.d(MODULE_TAG, "unloadModule() is Called!");
        ofdViewCtrl.unregisterRecoveryEventListener(recoveryEventListener);
        ofdViewCtrl.unregisterDrawEventListener(drawEventListener);
        return true;
    }

    @Override
    public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
        toolHandler.setColorChangeListener(listener);
        annotViewState.setColorChangeListener(listener);
    }

    @Override
    public void setContinueCreate(boolean isContinueAdd) {
        toolHandler.setIsContinuousCreate(isContinueAdd);
    }

    @Override
    public void showPropertyBar(View itemView) {
        LogUtil.d(MODULE_TAG, "showPropertyBar() is called!");
        toolHandler.setToolBarView(itemView);
        toolHandler.showPropertyBar(1L);
    }

    // Loads the saved color and opacity, falling back to defaults when unset
    public final void initPropertyBar(PropertyBarImpl propertyBar) {
        // A stored 0 counts as unset, so a saved color of 0 can never be restored and becomes the
        // first palette color. Likewise, a saved opacity of 0 becomes 100, while a saved 60 stays
        // 60.
        color = PrefsHelper.getInt(context,"REVIEW_FILE_ATTACH_COLOR_SETTING", 0);
        if( color==0 )
            color = PropertyBar.PB_COLORS_FILEATTACHMENT[0];
        opacity = PrefsHelper.getInt(context,"REVIEW_FILE_ATTACH_OPACITY_SETTING", 0);
        if(opacity==0)
            opacity = 100;
        iconType = PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS[0];
        // The icon is reset to the first name, index 0, on every load; it is not read from
        // preferences.
        propertyBar.setFileAttachmentType(0);
        toolHandler.setIconType(iconType);
        setColor(color);
        setOpacity(opacity);
        setIconName(iconType);
    }

    public void setIconName(String iconName) {
        this.iconType = iconName;
        toolHandler.setIconType(iconName);
        // Finds the index of the name in the icon list. If the name appears more than once, the
        // last match wins because the loop does not break. If it does not appear, the property bar
        // keeps its previous type. A null iconName throws at equals.
        List<String> listArt = Arrays.asList(PropertyBar.FILE_ATTACHMENT_ICON_NAMES_BY_CLASS);
        for( int i=0; i<listArt.size(); i++ ) {
            if( iconName.equals(listArt.get(i)) ) {
                this.propertyBar.setFileAttachmentType(i);
            }
        }
    }

    public void dismissCallback(){
        // When no callback has been set, this does nothing.
        if(callback != null){
            callback.onDismiss();
        }
    }

    public void setColor(int color) {
        this.color = color;
        toolHandler.setColor(color);
    }

    public void showFileBrowser(ArrayList<RD_AttachmentItem> attachmentItems, RD_AttachmentMode.ItemCallback itemCallback){
        toolHandler.showFileBrowser(attachmentItems, itemCallback);
    }

    public void setItemCallback(RD_AttachmentMode.ItemCallback itemCallback){
        annotViewState.setItemCallback(itemCallback);
    }

    public boolean isFileNameUsed(String fileName){
        return toolHandler.isFileNameUsed(fileName);
    }


    public void setCallback(AttachmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Listener given to setCallback and held in the callback field. In this class, only onDismiss
     * is ever called, through dismissCallback.
     */
    public static interface AttachmentCallback{

        public void onDismiss();

        public void onAttachmentRemoved(String filePath);

        public void onAttachmentAdded(String filePath);

        public void onError(String filePath, OFDException exception);

        /** An attachment's file was written out to filePath (to be opened). */
        public void onFileDownloaded(String filePath);
    }

    /** Told whether an attachment's file could be written out. */
    public static interface callback {
        public void onSuccess(String filePath);

        public void onFailure(String message, OFDException exception);
    }

}
