/*
 * Provides an ink-signature drawing feature for an OFD view controller. loadModule creates the
 * shared InkPathUtils, the InkSignToolHandler that draws strokes, and an AnnotRemoveTask, links
 * them to each other, and registers them as recovery and draw listeners; unloadModule detaches
 * them again. Pen color, thickness and opacity come from saved preferences, with defaults when
 * nothing is stored. Most operations forward to the tool handler, so loadModule must run before
 * calls such as showPropertyBar, undo or startSignature, which use the handler without a null
 * check. Undo and redo combine the handler's own history with the flag stacks of the base class.
 */
package com.mivabex.uiextensions.inksign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.UIExtensionsManager;
import com.mivabex.uiextensions.annots.AbstractToolHandler;
import com.mivabex.uiextensions.annots.stamp.StampModule;
import com.mivabex.uiextensions.controls.propertybar.PropertyBar;
import com.mivabex.uiextensions.controls.propertybar.imp.PropertyBarImpl;

import annot.info.AbstractAnnotModule2;
import app.annotation.AnnotRemoveTask;
import app.annotation.InkPathUtils;
import app.annotation.InkSignRecoveryListener;
import app.annotation.InkSignToolHandler;
import annot.menu.AnnotMenuImpl;
import app.ofd.freetext.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

public class InkSignModule extends AbstractAnnotModule2 {
  public Context context;
  public ViewGroup container;
  public OFDViewCtrl viewCtrl;
  public InkSignModuleOperator operator;

  public String docPath = null;
  public String certPath = null;
  public String certPassword = null;
  public int color;
  public int opacity;
  public float thickness;
  /**
   * Resolution used for image export; setDpi and exportInk2Image both overwrite it.
   */
  public int dpi = 72;

  public String picPath;
  public String tempOutPutPath;

  public InkPathUtils mUtil;
  public InkSignToolHandler mSignToolHandler;//签名类
  public AnnotRemoveTask mSignHandler;
  public InkSignature mInkSignature;

  public InkSignModuleInter inkSignModuleInter;

  /**
   * While true, exportInk2Image only logs an error and exports nothing, so callers must call
   * setSyncModel(false) first.
   */
  public boolean syncModel = true;
  public boolean pressureSync = true;

  public static String TAG = "InkSignModule";

  public InkSignModule(Context context, ViewGroup parent, OFDViewCtrl ctrl) {
    this.context = context;
    this.container = parent;
    viewCtrl = ctrl;
  }

  public InkSignModule(Context context, ViewGroup parent, OFDViewCtrl ctrl, String tempOutPutPath,String path) {
    this.context = context;
    this.container = parent;
    viewCtrl = ctrl;
    docPath = path;
    // File.mkdir creates only the last path segment, so the parent folders of tempOutPutPath must
    // already exist.
    File file = new File(tempOutPutPath);
    if(!file.exists()){
      file.mkdir();
    }
    this.tempOutPutPath = tempOutPutPath;
  }
  @Override
  public String getName() {
    return "InkSign Module";
  }

  public void setAuthor() {

  }

  @Override
  public boolean loadModule() {
    // Objects are created only when null, so repeated loads reuse the same util, handler and
    // remove task, while each load attaches a new property bar and annot menu.
    if (mUtil == null) {
      mUtil = new InkPathUtils();
    }
    if (mSignToolHandler == null) {
      mSignToolHandler = new InkSignToolHandler(context, container, viewCtrl, mUtil, this);
    }
    mSignToolHandler.setPropertyBar(new PropertyBarImpl(context, viewCtrl, container, mSignToolHandler));
    if (mSignHandler == null) {
      mSignHandler = new AnnotRemoveTask(context, container, viewCtrl, mSignToolHandler, mUtil);
    }
    // The handler and the remove task reference each other, and both use the same mUtil.
    mSignToolHandler.removeTask = mSignHandler;
    mSignHandler.setAnnotMenu(new AnnotMenuImpl(context, container, viewCtrl));

    viewCtrl.registerRecoveryEventListener(recoveryListener);
    viewCtrl.registerDrawEventListener(mSignToolHandler);
    // A stored 0 counts as unset: color 0 falls back to pencil palette entry 9, thickness 0.0 to
    // 1.0, and opacity 0 to 100, so a real zero value is never restored.
    int colorSetting = PrefsHelper.getInt(context,"INK_SIGN_COLOR_SETTING",0);
    float thicknessSetting = PrefsHelper.getFloat(context,"INK_SIGN_LINE_WITH_SETTING",0.0f);
    int opacitySetting = PrefsHelper.getInt(context,"INK_SIGN_OPACITY_SETTING",0);
    if(colorSetting != 0){
      color = colorSetting;
    } else {
      color = PropertyBar.PB_COLORS_PENCIL[9];
    }
    if(thicknessSetting != 0){
      thickness = thicknessSetting;
    } else {
      thickness = 1.0f;
    }
    if(opacitySetting != 0){
      opacity = opacitySetting;
    } else {
      opacity = 100;
    }
    // Pushes the resolved values into the handler's paint and its own color, opacity and thickness
    // state.
    mSignToolHandler.setPaint(color, opacity);
    mSignToolHandler.setColor(color);
    mSignToolHandler.setOpacity(opacity);
    mSignToolHandler.setThickness(thickness);
    return true;
  }


  /**
   * The field initializer runs at construction, so the same listener instance is registered in
   * loadModule and unregistered in unloadModule.
   */
  public OFDViewCtrl.IRecoveryEventListener recoveryListener = new InkSignRecoveryListener(this);

  @Override
  public boolean unloadModule() {
    if (mSignToolHandler != null) {
      // Queued handler messages are cancelled before the listeners are detached.
      mSignToolHandler.cancelPendingMessages();
    }
    viewCtrl.unregisterRecoveryEventListener(recoveryListener);
    viewCtrl.unregisterDrawEventListener(mSignToolHandler);
    return true;
  }
  public void updateDocumentPath(String path) {
    docPath = path;
  }

  public void setSyncModel(boolean model) {
    syncModel = model;
  }

  public boolean isSyncModel() {
    return syncModel;
  }

  public void setPressureSync(boolean sync) {
    pressureSync = sync;
  }

  public boolean isPressureSync() {
    return pressureSync;
  }

  /**
   * Unlike setColor and the related setters, these two use mSignToolHandler without a null check.
   */
  public void setPressureEnable(boolean enable) {
    mSignToolHandler.setPressureEnable(enable);
  }

  public boolean isPressureEnable() {
    return mSignToolHandler.pressureMode;
  }

  /**
   * Changes only the handler; the color, opacity and thickness fields keep the values resolved in
   * loadModule.
   */
  public void setColor(int color) {
    if (mSignToolHandler != null) {
      mSignToolHandler.setColor(color);
    }
  }

  public void setOpacity(int opacity) {
    if (mSignToolHandler != null) {
      mSignToolHandler.setOpacity(opacity);
    }
  }

  public void setThickness(float thickness) {
    if (mSignToolHandler != null) {
      mSignToolHandler.setThickness(thickness);
    }
  }

  @Override
  public void showPropertyBar(View v) {
    LogUtil.d("jucf","showPropertyBar() is called!");
    mSignToolHandler.setToolBarView(v);
    mSignToolHandler.showPropertyBar(1L);
  }

  public String getmTempOutPutPath() {
    return tempOutPutPath;
  }

  /**
   * As in the constructor, only the last folder of the path is created when it is missing.
   */
  public void setmTempOutPutPath(String mTempOutPutPath) {
    File file = new File(mTempOutPutPath);
    if(!file.exists()){
      file.mkdir();
    }
    this.tempOutPutPath = mTempOutPutPath;
  }

  public String getmDocPath() {
    return docPath;
  }

  public void setmDocPath(String docPath) {
    this.docPath = docPath;
  }

  public String getmPicPath() {
    return picPath;
  }

  public void setmPicPath(String mPicPath) {
    this.picPath = mPicPath;
  }

  @Override
  public void setColorChangeListener(AbstractToolHandler.ColorChangeListener listener) {
    mSignToolHandler.setColorChangeListener(listener);
  }

  public void setOpacityChangeListener(AbstractToolHandler.OpacityChangeListener listener) {
    mSignToolHandler.setOpacityChangeListener(listener);
  }

  public void setThicknessChangeListener(AbstractToolHandler.ThicknessChangeListener listener) {
    mSignToolHandler.setThicknessChangeListener(listener);
  }

  /**
   * Each call replaces mInkSignature. A certificate path set through setCert selects certificate
   * signing with its password; otherwise plain signing is used. Both variants use the handler's
   * current paint.
   */
  public void startSignature(String  cb){
    LogUtil.d(TAG,"startSignature is called!");
    if(certPath == null){
      LogUtil.d(TAG,"mCertPath is null!");
      mInkSignature = new InkSignature(viewCtrl, this,context,docPath, mSignToolHandler.mPaint);
      mInkSignature.startSignature(cb);
    } else {
      LogUtil.d(TAG,"mCertPath is not null!");
      mInkSignature = new InkSignature(viewCtrl, this,context,docPath, certPath,certPassword,mSignToolHandler.mPaint);
      mInkSignature.startCertSignature(cb);
    }
  }
  /**
   * Always uses plain signing, even when a certificate has been set, and passes no callback
   * string.
   */
  public void startSignature(){
    LogUtil.d(TAG,"startSignature is called!");
    mInkSignature = new InkSignature(viewCtrl, this,context,docPath, mSignToolHandler.mPaint);
    mInkSignature.startSignature();
  }

  public void setCert(String certPath, String certPassword) {
    this.certPath = certPath;
    this.certPassword = certPassword;
  }

  public void clear(){//清空所有内容
    LogUtil.d(TAG,"clear() is called!");
    mSignToolHandler.clearUI();
  }

  /**
   * When no operator is set, one flag moves from the redo stack to the undo stack so the
   * base-class history follows the handler. When an operator is set, the stacks are left
   * unchanged.
   */
  @Override
  public void redo(){
    mSignToolHandler.redo();
    if (getInkSignModuleOperator() == null && !redoFlag.isEmpty()) {
      addUndoFlag(redoFlag.pop());
    }
  }

  @Override
  public void undo(){
    LogUtil.d(TAG, "undo() is called!");
    mSignToolHandler.undo();
    if (getInkSignModuleOperator() == null && !undoFlag.isEmpty()) {
      addRedoFlag(undoFlag.pop());
    }
  }

  @Override
  public boolean canUndo(){
    return mSignToolHandler.canUndo() || super.canUndo();
  }

  @Override
  public boolean canRedo(){
    return mSignToolHandler.canRedo() || super.canRedo();
  }


  @Override
  public void clearData() {
    clear();
  }

  public void setDpi(int dpi){
    this.dpi = dpi;
  }

  /**
   * Treats picPath as a folder, creating it if it is missing. Both picPath and dpi are stored on
   * this module before the handler exports to them.
   */
  public void exportInk2Image(String picPath, int dpi){
    LogUtil.d(TAG,"exportInk2Image is called!");
    if(isSyncModel()){
      LogUtil.e(TAG,"请使用异步模式调用此函数，isSyncModel="+ syncModel);
    } else {
      this.picPath = picPath;
      this.dpi = dpi;
      File file = new File(this.picPath);
      if(!file.exists()){
        file.mkdir();
      }
      mSignToolHandler.exportInkToImage(this.picPath,dpi);
    }
  }

  public int getDpi(){
    return this.dpi;
  }

  public AnnotRemoveTask getSignHandler() {
    return mSignHandler;
  }

  public InkSignToolHandler getSignToolHandler() {
    return mSignToolHandler;
  }

  /**
   * When an operator is registered, undo and redo stop moving flags between the base-class stacks.
   */
  public interface InkSignModuleOperator {
    public void onUndoClear();
    public void onRedoClear();
    public void onAddLine();
  }

  public void setInkSignModuleOperator(InkSignModuleOperator operator) {
    this.operator = operator;
  }

  public InkSignModuleOperator getInkSignModuleOperator() {
    return operator;
  }

  /**
   * The module only stores this callback; it does not call it in this class.
   */
  public interface InkSignModuleInter {
    public void onImageCreated(int index, ArrayList<String> array);
  }

  public void setInkSignModuleInter(InkSignModuleInter inter) {
    this.inkSignModuleInter = inter;
  }

  public InkSignModuleInter getInkSignModuleInter() {
    return inkSignModuleInter;
  }
  public int getCurrentColor(){
    return mSignToolHandler.getColor();
  }

  /**
   * Sets the radius on the stamp module, not on this one. The view's UI manager must be a
   * UIExtensionsManager that holds a module named "Stamp Module".
   */
  public void setCtlPtRadius(float radius) {
    StampModule module = (StampModule) ((UIExtensionsManager) viewCtrl.getUIExtensionsManager()).getModuleByName("Stamp Module");
    module.setCtlPtRadius(radius);
  }
}
